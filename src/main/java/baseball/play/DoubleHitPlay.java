/*
 * Resolves a double: the constructor picks a line drive or fly ball, a matching contact strength
 * and an outfield fielder, and resolvePlay then moves runners, puts the batter on second and
 * records the hit. Only the runner on first gets a roll for an extra base, and that roll decides
 * between two runner helpers. The batter is placed on second only after the runners have moved.
 * The batter is charged a double and an at-bat, the pitcher a double, and the batting team's
 * scoreboard entry a hit.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/** Resolve a double. */
public final class DoubleHitPlay extends AbstractPlay {

	/**
	 * Construct a new double.
	 * 
	 * @param w
	 *            Callback interface to view.
	 * @param ctx
	 *            Contextual play information.
	 * @param game
	 *            Game state information.
	 */
	public DoubleHitPlay(final ReportCallbacks w, final PlayContext ctx, final GameState game) {
		super(w, ctx, game);

		this.contactTypes = new BattedBallType[] { BattedBallType.LD, BattedBallType.FB };
		this.contactType = pickContactType();

		// A line drive is always hard, while a fly ball may be medium or hard; both go to an
		// outfielder.
		if (contactType == BattedBallType.LD) {
			contactStrengths = new ContactStrength[] { ContactStrength.Hard };
			contactStrength = pickContactStrength();
			fielderPositions = getOutfieldPositions();
			hitPosition = pickFielderPosition();
		} else if (contactType == BattedBallType.FB) {
			contactStrengths = new ContactStrength[] { ContactStrength.Med, ContactStrength.Hard };
			contactStrength = pickContactStrength();
			fielderPositions = getOutfieldPositions();
			hitPosition = pickFielderPosition();
		}

	}

	/** {@inheritDoc} */
	@Override
	public void resolvePlay() {
		final GameState game = this.gameState;
		// Scoreboard index: 0 when team A bats, 1 for team B.
		final int team = game.isTeamABatting() ? 0 : 1;

		this.getGameLog().addPlayByPlay(this.toString());

		game.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(game.getFielding().getPitcher());

		// do runners advance an extra base?
		randomRoll = BaseballUtils.nextRandomBelow(999);
		// The chance comes from the runner on first and the fielder the ball went to. For example,
		// with a chance of 300, a roll of 120 sends the runners two bases and a roll of 450 does
		// not.
		chance = BaseballUtils.getExtraBaseChance(game.getFirst(), this.getHitPosition(), game);

		// Set before the messages so they name the runner on first.
		advancingRunner = game.getFirst();

		// With first empty the roll is ignored and the else branch runs without its message.
		if (game.getFirst() != null && randomRoll < chance) {
			// advance two bases

			this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.runnersTakeExtra, this));

			scoreAllRunners();
		} else {

			if (game.getFirst() != null) {
				this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.runnersDoNotTakeExtra, this));
			}

			advanceRunnersScoringFromSecond();
		}

		// Done after the runner helpers, so they never see the batter on second.
		game.setSecond(game.getBatting().getCurrentBatter());

		game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.d);
		game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.ab);
		game.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.d);

		this.gameState.getScoreboard().recordHit(team);
	}

	/** Represent play as a string. */
	@Override
	public String toString() {
		return Messages.getInstance().get(MessageKey.aDouble, this);
	}

}
