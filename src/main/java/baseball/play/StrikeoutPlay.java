package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;

/**
 * A strikeout.
 */
public final class StrikeoutPlay extends AbstractPlay {

	/**
	 * Constructor.
	 * @param reportCallbacks Report callbacks for this play.
	 * @param ctx			  Play context.
	 * @param gameState		  The current game state.
	 */
	public StrikeoutPlay(final ReportCallbacks reportCallbacks,
						 final PlayContext ctx,
						 final GameState gameState) {
		super(reportCallbacks, ctx, gameState);
		// The out is flagged at construction, so the play counts as an out before resolvePlay
		// runs.
		setOutRecorded(true);
	}

	/**
	 * Resolve the strikeout.
	 */
	@Override
	public final void resolvePlay() {
		final GameState state = gameState;
		getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.strikeout, this));
		// A strikeout counts as an at-bat, and no runner moves.
		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.so);
		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.ab);
		// The batter's stats record the pitcher faced, as in the other plays.
		state.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(state.getFielding().getPitcher());
		state.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.so);
	}
}
