package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.Player;
import app.models.Position;
import bb.play.messages.AbstractContext;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;
import bb.util.RatingNormalizer;

/**
 * AbstractPlay: tracks pitchers, batters and runners to resolve a play
 * in a baseball game.
 * 
 */
public abstract class AbstractPlay extends AbstractContext {
	
	/**
	 * The target defaults to First until a play sets it. Plays reset it to null after each throw.
	 */
	protected Position targetPosition;
	protected Position secondaryPosition;
	protected int randomRoll;
	protected int chance;
	protected Player advancingRunner;
	protected BattedBallType contactType;
	protected ContactStrength contactStrength;
	protected Position hitPosition;
	private ReportCallbacks gameLog;
	protected BattedBallType[] contactTypes;
	protected ContactStrength[] contactStrengths;
	protected Position[] fielderPositions;
	private boolean outRecorded;
	{
	    targetPosition = Position.First;
	    secondaryPosition = null;
	    randomRoll = -1;
	    
	    chance = -1;
	    advancingRunner = null;
	    contactType = null;
	    contactStrength = null;
	    hitPosition = null;
	    gameLog = null;
	  	// Each pick indexes its array with nextRandomBelow(length), so the array contents alone
	  	// decide which values are possible.
	  	contactTypes = new BattedBallType[] { BattedBallType.PU, BattedBallType.GB, BattedBallType.LD, BattedBallType.FB };
		contactStrengths = new ContactStrength[] { ContactStrength.Soft, ContactStrength.Med, ContactStrength.Hard };
		// The catcher is left out of the default fielder list.
		fielderPositions = new Position[] { Position.Pitcher, Position.First, Position.Second, Position.Third, Position.Short,
			    Position.Left, Position.Center, Position.Right };
		outRecorded = false;
	}
	
	private boolean doublePlay = false;
	
	public final boolean isDoublePlay() {
		return doublePlay;
	}
	
	public final void markDoublePlay(boolean yes) {
		this.doublePlay = yes;
	}

	public final boolean isOutRecorded() {
		return outRecorded;
	}

	public final void setOutRecorded(boolean outRecorded) {
		this.outRecorded = outRecorded;
	}

	protected GameState gameState = null;
	
	/**
	 * Create a AbstractPlay that can be used to integrate the various play API methods.
	 *  
	 * @param gameLog the game report receiver
	 * @param playContext the PlayContext for this play
	 * @param gameState the GameState for the current game
	 */
	protected AbstractPlay(ReportCallbacks gameLog, PlayContext playContext, GameState gameState) {
		super();
		this.gameLog = gameLog;
		this.gameState = gameState;
	}
	
	@Override
	public final BattedBallType getContactType() {
		return this.contactType;
	}
	
	@Override
	public final ContactStrength getContactStrength() {
		return this.contactStrength;
	}
	
	@Override
	public final Position getHitPosition() {
		return this.hitPosition;
	}
	
	@Override
	public final Player getHitFielder() {
		return this.gameState.getFielding().getPlayerAtPosition(this.hitPosition);
	}
	
	@Override
	public final Player getTargetFielder() {
		return this.gameState.getFielding().getPlayerAtPosition(this.targetPosition);
	}
	
	@Override
	public final Player getSecondaryFielder() {
		return this.gameState.getFielding().getPlayerAtPosition(this.secondaryPosition);
	}
	
	@Override
	public final Player getBatter() {
		return this.gameState.getBatting().getCurrentBatter();
	}
	
	@Override
	public final Player getPitcher() {
		return this.gameState.getFielding().getPitcher();
	}
	
	@Override
	public final Player getRunnerOnFirst() {
		return this.gameState.getFirst();
	}
	
	@Override
	public final Player getRunnerOnSecond() {
		return this.gameState.getSecond();
	}
	
	@Override
	public final Player getRunnerOnThird() {
		return this.gameState.getThird();
	}
	
	@Override
	public final Player getCatcher() {
		return this.gameState.getFielding().getPlayerAtPosition(Position.Catcher);
	}
	
	@Override
	public final int getOutCount() {
		return this.gameState.getOuts();
	}
	
	@Override
	public final String getInningLabel() {
		// The inning counter counts half innings, with odd values meaning the top. For example, 5
		// gives ceil(2.5) = 3 and "Top of the 3" plus its suffix; 6 gives "Bottom of the 3" plus
		// its suffix.
		int inn = (int) Math.ceil((double)this.gameState.getInning() / 2.0);
		boolean top = false;
		if (this.gameState.getInning() % 2 != 0.0) {
			top = true;
		}
		String tb = "Bottom";
		if (top) {
			tb = "Top";
		}
		String ordinal = BaseballUtils.ordinalSuffix(inn);
		return tb + " of the " +  inn + ordinal;
	}
	
	@Override
	public final String getPitcherName() {
		return this.getPitcher().getLastName();
	}
	
	@Override
	public final String getCatcherName() {
		return this.getCatcher().getLastName();
	}
	
	@Override
	public final int getRandomRoll() {
		return this.randomRoll;
	}
		
	@Override
	public final int getThrowTime() {
		return this.chance;
	}
		
	@Override
	public final Player getAdvancingRunner() {
		return this.advancingRunner;
	}
		
	@Override
	public final String getBatterDescription() {
		return BaseballUtils.describeTodayHitting(this.gameState.getBatting().getCurrentBatter());
	}
	
	@Override
	public final String getBatterStats() {
		return BaseballUtils.describeGameEntry(this.gameState, this.gameState.getBatting().getCurrentBatter());
	}
	
	/** 
	 * Get the Game Log for this AbstractPlay context. 
	 * 
	 * @return the ReportCallbacks object for this context
	 */	
	public final ReportCallbacks getGameLog() {
		return this.gameLog;
	}
	
	public final BattedBallType pickContactType() {
		int idx = BaseballUtils.nextRandomBelow(this.contactTypes.length);
		return this.contactTypes[idx];
	}
	
	public final ContactStrength pickContactStrength() {
		int idx = BaseballUtils.nextRandomBelow(this.contactStrengths.length);
		return this.contactStrengths[idx];
	}
	
	public final Position pickFielderPosition() {
		int idx = BaseballUtils.nextRandomBelow(this.fielderPositions.length);
		return this.fielderPositions[idx];
	}
	
	/**
	 * Get the list of outfield positions.
	 * 
	 * @return an array of the outfield positions
	 */
	public static Position[] getOutfieldPositions() {
		return new Position[] { Position.Left, Position.Center, Position.Right };
	}
	
	/**
	 * Get the list of infield positions.
	 * 
	 * @return an array of the infield positions
	 */
	public static Position[] getInfieldPositions() {
		// Unlike the default fielder list, this list includes the catcher.
		return new Position[] { Position.Pitcher, Position.First, Position.Catcher, Position.Second,  Position.Third, Position.Short };
	}
	
	/**
	 * Return true if the Position is in the outfield.
	 * 
	 * @param test the position to test
	 * @return true if the position is an outfield position.
	 */
	public final boolean isOutfieldPosition(Position test) {
		// Anything other than the six infield positions, null included, counts as outfield.
		boolean infield = false;
		if (test == Position.Catcher || test == Position.Pitcher || test == Position.First
				|| test == Position.Second || test == Position.Third || test == Position.Short) {
			infield = true;
		}
		return ! infield;
	}

	/**
	 * Advance the current runner on first to second.
	 */
	public final void forceAdvanceToSecond() {
		// The caller must ensure a runner is on first. Second base is overwritten.
		GameState cur = this.gameState;
		this.advancingRunner = cur.getFirst();
		this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, this));
		cur.setSecond(cur.getFirst());
		cur.setFirst(null);
	}
	
	/**
	 * Advance all runners one base: any on third score, any on second go to third,
	 * any on first go to second.
	 */
	public final void advanceAllRunnersOneBase() {
		// Every runner moves, forced or not, starting from third so no base is overwritten.
		GameState cur = this.gameState;
		
		if (cur.getThird() != null) {
			this.advancingRunner = cur.getThird();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, this));
			BaseballUtils.scoreRun(cur.getThird(), cur);
			cur.setThird(null);
		}
		if (cur.getSecond() != null) {
			this.advancingRunner = cur.getSecond();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, this));
			cur.setThird(cur.getSecond());
			cur.setSecond(null);
		}
		if (cur.getFirst() != null) {
			this.advancingRunner = cur.getFirst();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, this));
			cur.setSecond(cur.getFirst());
			cur.setFirst(null);
		}
	}

	/**
	 * Advance all runners two bases: any on third score, any on second score,
	 * any on first go to third.
	 */
	public final void advanceRunnersScoringFromSecond() {
		GameState cur = this.gameState;
		if (cur.getThird() != null) {
			this.advancingRunner = cur.getThird();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, this));
			BaseballUtils.scoreRun(cur.getThird(), cur);
			cur.setThird(null);
		}
		if (cur.getSecond() != null) {
			this.advancingRunner = cur.getSecond();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromSecond, this));
			BaseballUtils.scoreRun(cur.getSecond(), cur);
			cur.setSecond(null);
		}
		if (cur.getFirst() != null) {
			this.advancingRunner = cur.getFirst();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, this));
			cur.setThird(cur.getFirst());
			cur.setFirst(null);
		}
	}
	
	/**
	 * Score all runners: any on third, second or first score.
	 */
	public final void scoreAllRunners() {
		GameState cur = this.gameState;
		
		if (cur.getThird() != null) {
			this.advancingRunner = cur.getThird();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, this));
			BaseballUtils.scoreRun(cur.getThird(), cur);
			cur.setThird(null);
		}
		if (cur.getSecond() != null) {
			this.advancingRunner = cur.getSecond();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromSecond, this));
			BaseballUtils.scoreRun(cur.getSecond(), cur);
			cur.setSecond(null);
		}
		if (cur.getFirst() != null) {
			this.advancingRunner = cur.getFirst();
			this.gameLog.addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromFirst, this));
			BaseballUtils.scoreRun(cur.getFirst(), cur);
			cur.setFirst(null);
		}
	}
	
	/**
	 * Resolve this play; implemented by the concrete play classes.
	 */
	public abstract void resolvePlay();
		
	/* Roll for a fielding error by hitPlayer. On an error the runners advance one base,
	 * the batter reaches first and true is returned.
	 */
	protected final boolean rollFieldingError(Player hitPlayer) {
		String report = null;
		boolean result = false;
		
		int savedChance = this.chance;
		GameState cur = this.gameState;
		final Player batPlayer = cur.getBatting().getCurrentBatter();
		final int index = (cur.isTeamABatting()) ? 0 : 1;

		randomRoll = BaseballUtils.nextRandomBelow(1000);
		RatingNormalizer normalizer = Player.getRegistry();
		this.chance = normalizer.fieldingRate(hitPlayer, this.hitPosition);
		batPlayer.getFieldingStats().setReachedOnError(false);
		if (randomRoll < this.chance) {
			batPlayer.getFieldingStats().setReachedOnError(true);
			cur.incrementErrors();
			result = true;
			report = Messages.getInstance().get(MessageKey.oneBaseError, this);
			this.getGameLog().addPlayByPlay(report);
			// Runners move up before the batter is put on first, so first is vacant when he
			// arrives.
			this.advanceAllRunnersOneBase();
			cur.setFirst(cur.getBatting().getCurrentBatter());
			this.outRecorded = false;
			cur.getScoreboard().recordError(index);
			hitPlayer.getFieldingStats().addBatterEvent(BattingEvent.e);
		}
		// The previous chance is restored. Only the messages formatted inside this call see
		// the fielding rate.
		this.chance = savedChance;
		return result;
	}
	
	/* Roll for a throwing error by the catcher; on an error the runners advance one base
	 * and true is returned.
	 */
	protected final boolean rollCatcherThrowingError(Player currentRunner, Player catchingPlayer) {
		// This uses the same roll, against the catcher's rating at catcher. It does not place the
		// batter and does not restore chance.
		boolean result = false;
		String report = null;
		GameState cur = this.gameState;
		final int index = (cur.isTeamABatting()) ? 0 : 1;

		// Set before the roll so the error message names this runner.
		this.advancingRunner = currentRunner;
		randomRoll = BaseballUtils.nextRandomBelow(1000);
		RatingNormalizer normalizer = Player.getRegistry();
		this.chance = normalizer.fieldingRate(catchingPlayer, Position.Catcher);
		if (randomRoll < this.chance) {
			result = true;
			report = Messages.getInstance().get(MessageKey.catcherThrowError, this);
			this.getGameLog().addPlayByPlay(report);
			this.advanceAllRunnersOneBase();
			this.outRecorded = false;
			cur.getScoreboard().recordError(index);
			catchingPlayer.getFieldingStats().addBatterEvent(BattingEvent.e);
		}

		return result;
	}
}
