package baseball.play;

import app.models.GameState;
import app.models.LineupModel;
import app.models.PitchingEvent;
import app.models.Player;
import bb.play.messages.AbstractContext;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/** Context of a play. */
public final class PlayContext extends AbstractContext {

	/**
	 * Supplies the values the messages read through the AbstractContext getters.
	 */
	private GameState gameState = null;

	/**
	 * Construct a new play.
	 * 
	 * @param gameState
	 *            Game information.
	 */
	public PlayContext(final GameState gameState) {
		this.gameState = gameState;
	}

	/**
	 * Game state information.
	 * 
	 * @return state.
	 */
	public GameState getGame() {
		return gameState;
	}

	/**
	 * Inform user that a new batter is stepping up.
	 * 
	 * @param w
	 *            Callback.
	 */
	public void announceBatter(final ReportCallbacks w) {
		final GameState game = this.gameState;

		final Player currentBatter = game.getBatting().getCurrentBatter();

		w.addPlayByPlay(Messages.getInstance().get(MessageKey.batterUp, this));
		// The singular form is used only for exactly one out; zero and two outs take the plural.
		w.addPlayByPlayLine(game.getOuts() == 1 ? Messages.getInstance().get(MessageKey.numberOfOutsSingular, this) : Messages.getInstance().get(MessageKey.numberOfOutsPlural, this));

		// display runners on base
		if (game.getThird() != null || game.getSecond() != null || game.getFirst() != null) {
			// The indent and the closing line break appear only when at least one runner is on.
			// Runners are listed from third down to first.
			w.addPlayByPlay("  ");
		}

		if (game.getThird() != null) {
			w.addPlayByPlay(Messages.getInstance().get(MessageKey.onThird, this));
		}
		if (game.getSecond() != null) {
			w.addPlayByPlay(Messages.getInstance().get(MessageKey.onSecond, this));
		}
		if (game.getFirst() != null) {
			w.addPlayByPlay(Messages.getInstance().get(MessageKey.onFirst, this));
		}
		if (game.getThird() != null || game.getSecond() != null || game.getFirst() != null) {
			w.addPlayByPlayLine("");
		}

	}

	/**
	 * Resolve the play.
	 * 
	 * @param w
	 *            Callback.
	 * @param play
	 *            Play to resolve.
	 * @return negated result of validating the fielding lineup.
	 */
	public boolean resolvePlay(final ReportCallbacks w, final AbstractPlay play) {

		if (play != null) {
			// A play with an out credits the pitcher one out, or two on a double play.
			if (play.isOutRecorded()) {
				this.gameState.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.out);
				if (play.isDoublePlay()) {
					this.gameState.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.out);

				}

				// This branch is reached when these outs end the side: two outs already, or one
				// out plus a double play.
				if (gameState.getOuts() == 2 || (gameState.getOuts() == 1 && play.isDoublePlay())) {
					if (gameState.getOuts() == 1) {
						this.gameState.addTwoOuts();
					} else {
						// Steal attempts pass false to addOut; all other plays pass true.
						if (play instanceof StealAttempt) {
							this.gameState.addOut(false);
						} else {
							this.gameState.addOut(true);
						}
					}
					// The side-retired messages print only while isGameOver is still false after
					// the outs are added.
					if (!gameState.isGameOver()) {
						w.addPlayByPlayLine(Messages.getInstance().get(MessageKey.sideRetired, this));
						w.addPlayByPlayLine(Messages.getInstance().get(MessageKey.inning, this));
						w.addPlayByPlayLine(Messages.getInstance().get(MessageKey.scoreUpdate, this));
					}
				} else {
					if (play.isDoublePlay()) {
						gameState.addTwoOuts();
					} else {
						if (play instanceof StealAttempt) {
							this.gameState.addOut(false);
						} else {
							this.gameState.addOut(true);
						}
					}
				}
			} else if (!(play instanceof StealAttempt)) {
				// Any play without an out, other than a steal attempt, is booked through
				// recordHit.
				this.gameState.recordHit();
			}
		}

		// check the fielding lineup
		final LineupModel lineup = this.gameState.getFielding();
		// Returns true when validation fails, so that PlayEngine has the fielding side act.
		return !lineup.validate(new StringBuffer(), lineup.getPitcher());
	}

	/**
	 * Throw the pitch to initiate a play.
	 * 
	 * @param w
	 *            Callback.
	 * @return Pitch event that occurred.
	 */
	public AbstractPlay throwPitch(final ReportCallbacks w) {
		// One roll both selects the pitch result and is echoed in parentheses after it.
		final int random = BaseballUtils.nextRandom();
		w.addPlayByPlay(Messages.getInstance().get(MessageKey.thePitch, this));

		final String pitch = w.getScoreboard().getCombinedCard().describe(random);

		AbstractPlay play = null;

		final GameState state = this.gameState;
		final PlayContext ctx = this;
		final ReportCallbacks callbacks = w;
		final String code = pitch;
		if (code.equals("SO")) {
			play = new StrikeoutPlay(callbacks, ctx, state);
		} else if (code.equals("OUT")) {
			play = new BallInPlay(callbacks, ctx, state);
		} else if (code.equals("BB")) {
			play = new WalkAdvance(callbacks, ctx, state);
		} else if (code.equals("1B")) {
			play = new SingleHitAdvance(callbacks, ctx, state);
		} else if (code.equals("2B")) {
			play = new DoubleHitPlay(callbacks, ctx, state);
		} else if (code.equals("3B")) {
			play = new TripleAdvance(callbacks, ctx, state);
		} else if (code.equals("HR")) {
			play = new HomeRunPlay(callbacks, ctx, state);
		}

		// Waits until the selector is no longer busy, so the roll and the play text appear after
		// its display has finished.
		w.getScoreboard().getCombinedCard().applyEvent(random, w);

		while (!w.getScoreboard().getCombinedCard().isComplete()) {
			Thread.yield();
		}

		w.addPlayByPlayLine(" (" + random + ").");
		play.resolvePlay();

		return play;
	}

	/**
	 * Perform an intentional walk.
	 * 
	 * @param w
	 *            Callback.
	 * @return walk event.
	 */
	public AbstractPlay startIntentionalWalk(final ReportCallbacks w) {
		final AbstractPlay play = new IntentionalWalkPlay(w, this, gameState);
		play.resolvePlay();

		return play;
	}

	/**
	 * Initiate a new steal attempt.
	 * 
	 * @param w
	 *            Callback.
	 * @param doubleSteal
	 *            true if double steal.
	 * @return steal attempt event.
	 */
	public AbstractPlay startStealAttempt(final ReportCallbacks w, final boolean doubleSteal) {
		final StealAttempt play = new StealAttempt(w, this, gameState);
		// Must be set before resolvePlay, which resolves the steal at once.
		play.doubleSteal = doubleSteal;
		play.resolvePlay();

		return play;
	}

	/**
	 * Initiate a new bunt attempt.
	 * 
	 * @param w
	 *            Callback.
	 * @param squeeze
	 *            true if squeeze play.
	 * @return bunt attempt.
	 */
	public AbstractPlay startBuntPlay(final ReportCallbacks w, final boolean squeeze) {
		final BuntPlay play = new BuntPlay(w, this, gameState);
		// Must be set before resolvePlay, which reads the squeeze request.
		play.setSqueeze(squeeze);
		play.resolvePlay();

		return play;
	}

	/** Batter. */
	@Override
	public Player getBatter() {
		return this.gameState.getBatting().getCurrentBatter();
	}

	/** Current pitcher. */
	@Override
	public Player getPitcher() {
		return this.gameState.getFielding().getPitcher();
	}

	/** Occupying first base. */
	@Override
	public Player getRunnerOnFirst() {
		return this.gameState.getFirst();
	}

	/** Occupying second base. */
	@Override
	public Player getRunnerOnSecond() {
		return this.gameState.getSecond();
	}

	/** Occupying third base. */
	@Override
	public Player getRunnerOnThird() {
		return this.gameState.getThird();
	}

	/** Outs in current inning. */
	@Override
	public int getOuts() {
		return this.gameState.getOuts();
	}

	/** Current phase of game (top/bottom). */
	@Override
	public String getInningDescription() {
		// The inning counter is in half-innings: odd values are the top, even the bottom. For
		// example, 5 gives ceil(2.5) = 3, "Top of the 3rd", and 6 gives "Bottom of the 3rd".
		final int inning = (int) Math.ceil(this.gameState.getInning() / 2.0d);
		final String topOrBottom = (this.gameState.getInning() % 2 == 0 ? "Bottom" : "Top");

		final String inningSuffix = BaseballUtils.ordinalSuffix(inning);

		// return "Top of the 3rd"
		return topOrBottom + " of the " + inning + inningSuffix;
	}

	/** Team B. */
	@Override
	public String getTeamBName() {
		return this.gameState.getTeamB().getTeam().toString();
	}

	/** Team A. */
	@Override
	public String getTeamAName() {
		return this.gameState.getTeamA().getTeam().toString();
	}

	/** Team B score. */
	@Override
	public int getTeamBRuns() {
		// Scoreboard index 1 is team B and 0 is team A, the same indexes the plays use when
		// recording.
		return this.gameState.getScoreboard().getBatterCount(1);
	}

	/** Team A score. */
	@Override
	public int getTeamARuns() {
		return this.gameState.getScoreboard().getBatterCount(0);
	}

	/** Today's stats for batter. */
	@Override
	public String getBatterTodayStats() {
		return BaseballUtils.describeTodayHitting(gameState.getBatting().getCurrentBatter());
	}

	/** Today's stats for game. */
	@Override
	public String getBatterGameEntry() {
		return BaseballUtils.describeGameEntry(gameState, gameState.getBatting().getCurrentBatter());
	}
}
