/*
 * Resolves a walk by forcing runners only as far as needed. The nested checks move the runner on
 * third only when first and second are also occupied, and the runner on second only when first is
 * occupied. The batter then takes first. A walk is recorded for both batter and pitcher, with no
 * at-bat.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/**
 * A walk advance.
 */
public final class WalkAdvance extends AbstractPlay {

	/**
	 * Constructor.
	 * @param reportCallbacks Report callbacks for this play.
	 * @param ctx			  Play context.
	 * @param gameState		  The current game state.
	 */
	public WalkAdvance(final ReportCallbacks reportCallbacks,
					   final PlayContext ctx,
					   final GameState gameState) {
		super(reportCallbacks, ctx, gameState);
	}

	/**
	 * Resolve the walk.
	 */
	@Override
	public final void resolvePlay() {
		final GameState state = gameState;
		state.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(state.getFielding().getPitcher());
		getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.walk, this));

		// With runners on first and third, third stays put, first moves to second, and the batter
		// takes first.
		if (state.getFirst() != null) {
			if (state.getSecond() != null) {
				if (state.getThird() != null) {
					advancingRunner = state.getThird();
					getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, this));
					BaseballUtils.scoreRun(state.getThird(), state);
					state.setThird(null);
				}
				// advancingRunner is updated before each message so the message names the runner
				// being moved.
				advancingRunner = state.getSecond();
				getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, this));
				state.setThird(state.getSecond());
				state.setSecond(null);
			}
			advancingRunner = state.getFirst();
			getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, this));
			state.setSecond(state.getFirst());
			state.setFirst(null);
		}

		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.bb);
		state.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.bb);
		// The batter is placed last, after first has been vacated.
		state.setFirst(state.getBatting().getCurrentBatter());
	}
}
