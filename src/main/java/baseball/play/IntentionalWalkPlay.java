/*
 * Resolves an intentional walk: the batter always takes first, and only runners forced by that
 * move up one base. The nested checks apply the force chain, so a runner on third scores only with
 * the bases loaded. The batter is charged a walk without an at-bat, and the pitcher a walk.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/** Resolve an intentional walk. */
public final class IntentionalWalkPlay extends AbstractPlay {

	/**
	 * Construct a new walk.
	 * 
	 * @param w
	 *            Callback interface to view.
	 * @param ctx
	 *            Contextual play information.
	 * @param game
	 *            Game state information.
	 */
	public IntentionalWalkPlay(final ReportCallbacks w, final PlayContext ctx, final GameState game) {
		super(w, ctx, game);
	}

	/** {@inheritDoc} */
	@Override
	public void resolvePlay() {
		final GameState game = this.gameState;

		game.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(game.getFielding().getPitcher());
		this.getGameLog().addPlayByPlay(this.toString());

		// Nothing moves unless first is occupied; for example, runners on second and third both
		// stay.
		if (game.getFirst() != null) {
			if (game.getSecond() != null) {
				// Bases loaded: the runner on third scores before second moves up, so third is
				// empty first.
				if (game.getThird() != null) {
					this.advancingRunner = game.getThird();
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, this));
					BaseballUtils.scoreRun(game.getThird(), game);

					game.setThird(null);
				}
				this.advancingRunner = game.getSecond();
				this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, this));

				game.setThird(game.getSecond());
				game.setSecond(null);
			}

			// Reached whether or not second was occupied, since first is always forced here.
			this.advancingRunner = game.getFirst();
			this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, this));
			game.setSecond(game.getFirst());
			game.setFirst(null);
		}

		game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.bb);
		game.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.bb);

		// Last, after first has been emptied.
		game.setFirst(game.getBatting().getCurrentBatter());

	}

	/** Represent play as a string. */
	@Override
	public String toString() {
		return Messages.getInstance().get(MessageKey.intentionalWalk, this);

	}

}
