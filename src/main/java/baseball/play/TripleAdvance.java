/*
 * Models a triple. The constructor always picks hard contact to an outfield position, as either a
 * line drive or a fly ball. resolvePlay logs the hit, scores every runner, puts the batter on
 * third, records the triple, an at-bat and the pitcher's event, and adds a hit for the batting
 * team.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;

/**
 * A triple advance.
 */
public final class TripleAdvance extends AbstractPlay {

	/**
	 * Constructor.
	 * @param reportCallbacks Report callbacks for this play.
	 * @param ctx			  Play context.
	 * @param gameState		  The current game state.
	 */
	public TripleAdvance(final ReportCallbacks reportCallbacks, 
						 final PlayContext ctx,
						 final GameState gameState) {
		super(reportCallbacks, ctx, gameState);
		// Both branches below set the same strength and position list, so only the batted-ball
		// type differs.
		contactTypes = new BattedBallType[] { BattedBallType.LD, BattedBallType.FB };
		contactType = pickContactType();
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

	/**
	 * Resolve the triple.
	 */
	@Override
	public final void resolvePlay() {
		final GameState state = gameState;
		// Team index is 0 for team A and 1 otherwise, as recordHit expects.
		final int team = state.isTeamABatting() ? 0 : 1;
		getGameLog().addPlayByPlay(toString());
		state.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(state.getFielding().getPitcher());
		// Runners are scored before the batter is placed on third.
		scoreAllRunners();
		state.setThird(state.getBatting().getCurrentBatter());
		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.t);
		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.ab);
		state.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.t);
		gameState.getScoreboard().recordHit(team);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// The message key does not depend on the hit position.
		return Messages.getInstance().get(MessageKey.aTriple, this);
	}
}
