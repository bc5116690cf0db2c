/*
 * Builds and resolves a single. The constructor picks a batted-ball type from a weighted array,
 * then a contact strength and a fielder position from lists that match that type. resolvePlay logs
 * the play and rolls whether the lead runner takes an extra base, which needs the ball to reach
 * the outfield. It then moves the runners, puts the batter on first, and records the batter's and
 * pitcher's stats and a hit for the batting team. toString reports an outfield or an infield
 * single, depending on the chosen position.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.PitchingEvent;
import app.models.Player;
import app.models.Position;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/**
 * A single hit advance action.
 */
public final class SingleHitAdvance extends AbstractPlay {

	/**
	 * Constructor.
	 * @param reportCallbacks Report callbacks for this play.
	 * @param ctx			  Play context.
	 * @param gameState		  The current game state.
	 */
	public SingleHitAdvance(final ReportCallbacks reportCallbacks,
							final PlayContext ctx,
							final GameState gameState) {
		super(reportCallbacks, ctx, gameState);
		// The fifteen entries set the mix given to pickContactType: one GB, ten LD and four FB.
		contactTypes = new BattedBallType[] { BattedBallType.GB, BattedBallType.LD, BattedBallType.LD,
				BattedBallType.LD, BattedBallType.LD, BattedBallType.LD, BattedBallType.LD,
				BattedBallType.LD, BattedBallType.LD, BattedBallType.LD, BattedBallType.LD,
				BattedBallType.FB, BattedBallType.FB, BattedBallType.FB, BattedBallType.FB };
		contactType = pickContactType();
		// Ground balls are soft and go to an infield position, so their message is the infield
		// single unless the picked position is Left, Center or Right.
		if (contactType == BattedBallType.GB) {
			contactStrengths = new ContactStrength[] { ContactStrength.Soft };
			contactStrength = pickContactStrength();
			fielderPositions = getInfieldPositions();
			hitPosition = pickFielderPosition();
		} else if (contactType == BattedBallType.LD) {
			// Line drives are hard and go to the outfield.
			contactStrengths = new ContactStrength[] { ContactStrength.Hard };
			contactStrength = pickContactStrength();
			fielderPositions = getOutfieldPositions();
			hitPosition = pickFielderPosition();
		} else if (contactType == BattedBallType.FB) {
			// Fly balls here are soft but still land in the outfield.
			contactStrengths = new ContactStrength[] { ContactStrength.Soft };
			contactStrength = pickContactStrength();
			fielderPositions = getOutfieldPositions();
			hitPosition = pickFielderPosition();
		}
	}

	/**
	 * Resolve the single hit advance.
	 */
	@Override
	public final void resolvePlay() {
		GameState state = gameState;
		// Team index is 0 when team A bats and 1 otherwise; recordHit takes it at the end.
		int team = state.isTeamABatting() ? 0 : 1;
		getGameLog().addPlayByPlay(toString());
		state.getBatting().getCurrentBatter()
				.getFieldingStats().setResponsiblePitcher(state.getFielding().getPitcher());

		/* DETERMINE IF RUNNERS ADVANCE EXTRA BASE */
		final Player advRunner = state.getSecond() != null ? state.getSecond() : state.getFirst();
		// The lead runner is the one on second if there is one, else the one on first; with both
		// bases empty it is null.
		advancingRunner = advRunner;
		// Extra bases are taken only when roll < chance, a runner is on first or second, and the
		// ball reached the outfield. For example, chance 400 and roll 250 send the runners the
		// extra base, scoring the runner from second.
		this.randomRoll = BaseballUtils.nextRandomBelow(999);
		this.chance = BaseballUtils.getExtraBaseChance(advRunner, getHitPosition(), state);
		if (this.randomRoll < this.chance
				&& (state.getFirst() != null || state.getSecond() != null)
				&& isOutfieldPosition(getHitPosition())) {
			getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.runnersTakeExtra, this));
			advanceRunnersScoringFromSecond();
		} else {
			// The "do not take extra" message is logged only when a runner could have tried;
			// otherwise runners move up one base silently.
			if ((state.getFirst() != null || state.getSecond() != null)
					&& isOutfieldPosition(getHitPosition())) {
				getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.runnersDoNotTakeExtra, this));
			}
			advanceAllRunnersOneBase();
		}

		// The batter is placed on first only after the runners have been moved.
		state.setFirst(state.getBatting().getCurrentBatter());
		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.s);
		state.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.ab);
		state.getFielding().getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.s);
		gameState.getScoreboard().recordHit(team);
	}

	/* GENERATE MESSAGE STRING */
	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Left, Center and Right give the plain single message; every other position gives the
		// infield single.
		return getHitPosition() == Position.Right || getHitPosition() == Position.Center
				|| getHitPosition() == Position.Left ? Messages.getInstance().get(
				MessageKey.aSingle, this) : Messages.getInstance().get(
				MessageKey.anInfieldSingle, this);
	}
}
