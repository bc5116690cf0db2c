/*
 * Resolves a home run: the constructor always picks hard contact to an outfielder, whether the
 * ball is a line drive or a fly ball. resolvePlay logs the play, scores every runner on base and
 * then the batter, and charges the batter a home run and an at-bat, the pitcher a home run, and
 * the batting team a hit on the scoreboard.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/** Resolve a home run. */
public final class HomeRunPlay extends AbstractPlay {

	/**
	 * Construct a new home run.
	 * 
	 * @param w
	 *            Callback interface to view.
	 * @param ctx
	 *            Contextual play information.
	 * @param game
	 *            Game state information.
	 */
	public HomeRunPlay(final ReportCallbacks w, final PlayContext ctx, final GameState game) {
		super(w, ctx, game);

		this.contactTypes = new BattedBallType[] { BattedBallType.LD, BattedBallType.FB };
		this.contactType = pickContactType();

		if (contactType == BattedBallType.LD) {
			contactStrengths = new ContactStrength[] { ContactStrength.Hard };
			contactStrength = pickContactStrength();
			fielderPositions = getOutfieldPositions();
			hitPosition = pickFielderPosition();
		} else if (contactType == BattedBallType.FB) {
			contactStrengths = new ContactStrength[] { ContactStrength.Hard };
			contactStrength = pickContactStrength();
			fielderPositions = getOutfieldPositions();
			hitPosition = pickFielderPosition();
		}

	}

	/** {@inheritDoc} */
	@Override
	public void resolvePlay() {
		final GameState game = this.gameState;
		// 0 for team A, 1 for team B, as the scoreboard index.
		final int team = game.isTeamABatting() ? 0 : 1;

		game.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(game.getFielding().getPitcher());
		this.getGameLog().addPlayByPlay(this.toString());

		// Runners score before the batter, so the runs are logged and credited in base order.
		scoreAllRunners();
		BaseballUtils.scoreRun(game.getBatting().getCurrentBatter(), game);

		game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.hr);
		game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.ab);
		game.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.hr);

		this.gameState.getScoreboard().recordHit(team);
	}

	/** Represent play as a string. */
	@Override
	public String toString() {
		return Messages.getInstance().get(MessageKey.aHomeRun, this);

	}

}
