package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.Player;
import app.models.Position;
import app.models.Settings;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;
import bb.util.RatingNormalizer;

/** Resolve a bunt play. */
public final class BuntPlay extends AbstractPlay {

	/**
	 * Read only when runners are on first and third with fewer than two outs; in every other base
	 * state resolvePlay decides the squeeze by itself. Set it before resolvePlay.
	 */
	private boolean squeezeRequested = false;

	/**
	 * Create a new play.
	 * 
	 * @param w
	 *            Callback interface to view.
	 * @param ctx
	 *            Context information for this play.
	 * @param game
	 *            Game information for this play.
	 */
	public BuntPlay(final ReportCallbacks w, final PlayContext ctx, final GameState game) {
		super(w, ctx, game);

		// A bunt is always a soft grounder to an infielder. The candidate arrays must be assigned
		// before the pick calls, which choose from them.
		contactType = BattedBallType.GB;
		contactStrengths = new ContactStrength[] { ContactStrength.Soft };
		fielderPositions = getInfieldPositions();
		contactStrength = pickContactStrength();
		hitPosition = pickFielderPosition();
	}

	/**
	 * Squeeze play?
	 * 
	 * @param value
	 *            true if squeeze play.
	 */
	public void setSqueeze(final boolean value) {
		this.squeezeRequested = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resolvePlay() {
		final GameState game = this.gameState;
		Player runnerTarget = null;
		final Player fielder = game.getFielding().getPlayerAtPosition(this.getHitPosition());
		final Player first = game.getFielding().getPlayerAtPosition(Position.First);
		final Player batter = game.getBatting().getCurrentBatter();

		game.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(game.getFielding().getPitcher());
		this.getGameLog().addPlayByPlay(this.toString());

		// The same roll decides both whether the bunt is a sacrifice and, later, how it is
		// resolved.
		randomRoll = BaseballUtils.nextRandom();
		chance = RatingNormalizer.buntChance(batter);

		// squeezeRequested only matters in the first-and-third case below.
		boolean squeeze = false;
		// A squeeze is only considered with fewer than two outs and a runner on. The penalty
		// lowers the success threshold, e.g. a chance of 70 and a penalty of 10 leaves 60.
		if (game.getOuts() < 2 && game.hasRunners()) {
			if (game.basesLoaded()) {
				// squeeze attempt
				chance = RatingNormalizer.buntChance(batter) - Settings.getInt("generalplay.hitting.penaltyForSqueeze");
				squeeze = true;
			} else if (game.isFirstOpen() || game.isOnlyThirdOccupied()) {
				// squeeze attempt
				chance = RatingNormalizer.buntChance(batter) - Settings.getInt("generalplay.hitting.penaltyForSqueeze");
				squeeze = true;
			} else if (game.isFirstAndThirdOccupied()) {
				// With runners on first and third the squeeze happens only when it was requested
				// through setSqueeze.
				if (this.squeezeRequested) {
					// squeeze requested with runners on first and third
					chance = RatingNormalizer.buntChance(batter) - Settings.getInt("generalplay.hitting.penaltyForSqueeze");
					squeeze = true;
				}
			} else {
				chance = RatingNormalizer.buntChance(batter);
			}
		} else {
			chance = RatingNormalizer.buntChance(batter);
		}

		// The sacrifice is credited before rollFieldingError runs.
		if (randomRoll < chance) {
			// sac bunt
			game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.sh);
		}

		final Player catcher = game.getFielding().getPlayerAtPosition(Position.Catcher);

		// The bunt outcome below applies only when rollFieldingError returns false. That roll
		// replaces randomRoll, so the bunt's own roll is put back for the outcome.
		final int buntRoll = randomRoll;
		final boolean reachedOnError = rollFieldingError(fielder);
		randomRoll = buntRoll;
		if (reachedOnError && randomRoll >= chance) {
			// reached on an error without a sacrifice: an at-bat, as in BallInPlay
			batter.getFieldingStats().addBatterEvent(BattingEvent.ab);
		}
		if (!reachedOnError) {
			if (randomRoll < chance) {
				if (squeeze) {
					// On a successful squeeze, all runners move up and the batter takes first.
					// The early return skips setOutRecorded, so no out is charged.
					this.targetPosition = Position.Catcher;
					this.advancingRunner = gameState.getThird();
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.buntPlayAtPlate, this));
					advanceAllRunnersOneBase();
					game.setFirst(game.getBatting().getCurrentBatter());
					return;
				}

				if (first == fielder) {
					this.targetPosition = Position.First;
					// ground out first unassisted
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.goodBuntGBUnassisted, this));
				} else {
					this.targetPosition = Position.First;
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.goodBuntGB, this));
				}
				// batter is out

				if (game.isFirstAndThirdOccupied()) {
					// With first and third occupied the runner on third is not forced, so
					// forceAdvanceToSecond is used instead of advancing every runner.
					forceAdvanceToSecond();
				} else {
					advanceAllRunnersOneBase();
				}
				this.setOutRecorded(true);
			} else {
				// A failed bunt counts as an at-bat, not a sacrifice.
				game.getBatting().getCurrentBatter().getFieldingStats().addBatterEvent(BattingEvent.ab);
				// lead runner is put out
				final Player runnerFielder = game.getFielding().getPlayerAtPosition(this.getHitPosition());

				// Only the lead runner is removed, checked from third down to first.
				// targetPosition is the base the throw goes to.
				if (game.getThird() != null) {
					game.setThird(null);
					this.targetPosition = Position.Catcher;
					runnerTarget = game.getFielding().getPlayerAtPosition(Position.Catcher);
					this.setOutRecorded(true);
				} else if (game.getSecond() != null) {
					game.setSecond(null);
					this.targetPosition = Position.Third;
					runnerTarget = game.getFielding().getPlayerAtPosition(Position.Third);
					this.setOutRecorded(true);
				} else if (game.getFirst() != null) {
					game.setFirst(null);
					this.targetPosition = Position.Second;
					runnerTarget = game.getFielding().getPlayerAtPosition(Position.Second);
					this.setOutRecorded(true);
				}

				// When the fielding player also covers the target base, the play is logged as
				// unassisted.
				if (runnerFielder == runnerTarget) {
					// poor bunt, fielder makes the play unassisted
					this.getGameLog().addPlayByPlay(
							Messages.getInstance().get(MessageKey.poorBuntGetsLeadRunnerUnassisted, this));
				} else {
					// poor bunt, lead runner out
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.poorBuntGetsLeadRunner, this));
				}

				// Second is emptied before first moves into it, so no runner is overwritten.
				if (game.getSecond() != null) {
					this.advancingRunner = game.getSecond();
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, this));
					game.setThird(game.getSecond());
					game.setSecond(null);
				}
				if (game.getFirst() != null) {
					this.advancingRunner = game.getFirst();
					this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, this));
					game.setSecond(game.getFirst());
					game.setFirst(null);
				}
				// The batter reaches first only after that base has been vacated.
				game.setFirst(game.getBatting().getCurrentBatter());

			}
		}

	}

	/** Represent play as a string. */
	@Override
	public String toString() {
		return String.format(Messages.getInstance().get(MessageKey.buntContact, this));
	}

}
