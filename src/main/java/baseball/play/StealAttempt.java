/*
 * Resolves a stolen-base attempt against the current base state. resolvePlay chooses a path from
 * which of first and second are occupied and from the doubleSteal flag. Each path rolls for a jump
 * with rollGoodJump, then calls rollCatcherThrowingError. The attempt itself is settled only when
 * the jump is good and that call returns false: the roll is compared with RatingNormalizer's
 * success rate. A success moves runners up and records a stolen base; a failure removes a runner,
 * records a caught stealing and flags an out. The shared fields advancingRunner, randomRoll,
 * chance and targetPosition are set before each message lookup, which receives this play.
 */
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

/**
 * A steal attempt.
 */
public final class StealAttempt extends AbstractPlay {

	/**
	 * Flag: Do both players attempt to steal?
	 */
	boolean doubleSteal = false;

	/**
	 * Constructor.
	 * @param reportCallbacks Report callbacks for this play.
	 * @param ctx			  Play context.
	 * @param gameState		  The current game state.
	 */
	public StealAttempt(final ReportCallbacks reportCallbacks,
						final PlayContext ctx,
						final GameState gameState) {
		// Unlike the hit plays, no contact type, strength or fielder is picked here.
		super(reportCallbacks, ctx, gameState);
	}

	/**
	 * Resolve the steal.
	 */
	@Override
	public final void resolvePlay() {
		final GameState state = gameState;
		// randomRoll is a shared field that rollGoodJump also overwrites; each comparison below
		// reads whatever value it holds at that moment.
		this.randomRoll = BaseballUtils.nextRandomBelow(1000);

		// Only the catcher is passed on, to the throwing-error roll.
		final Player catcher = state.getFielding().getPlayerAtPosition(Position.Catcher);
		final Player second = state.getFielding().getPlayerAtPosition(Position.Second);
		final Player third = state.getFielding().getPlayerAtPosition(Position.Third);

		// The runner on first tries for second only when second is empty; third is not checked.
		if (state.getFirst() != null && state.getSecond() == null) {

			/* Steal to second. */
			if (rollGoodJump(state.getFirst())) {
				if (!rollCatcherThrowingError(state.getFirst(), catcher)) {
					advancingRunner = state.getFirst();
					// false selects the rate for stealing second.
					this.chance = RatingNormalizer.stealSuccessRate(state.getFirst(), false);
					// For example, chance 700 and roll 420 is a success, while roll 700 or above
					// fails.
					if (this.randomRoll < this.chance) {
						/* Success. */
						getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.stealSuccess, this));
						state.getFirst().getFieldingStats().addBatterEvent(BattingEvent.sb);
						// Second is filled from first before first is cleared, so the runner is
						// not lost.
						state.setSecond(state.getFirst());
						state.setFirst(null);
						setOutRecorded(false);
					} else {
						/* Failure. */
						getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.stealFail, this));
						state.getFirst().getFieldingStats().addBatterEvent(BattingEvent.cs);
						state.setFirst(null);
						// A failed attempt removes the runner and flags the out.
						setOutRecorded(true);
					}
				}
			}

		} else if (state.getFirst() == null && state.getSecond() != null) {

			/* Steal to third. */
			if (rollGoodJump(state.getSecond())) {
				// With second occupied and first empty, the runner on second tries for third.
				if (!rollCatcherThrowingError(state.getSecond(), catcher)) {
					advancingRunner = state.getSecond();
					// true selects the rate for stealing third.
					this.chance = RatingNormalizer.stealSuccessRate(state.getSecond(), true);
					if (this.randomRoll < this.chance) {
						/* Success. */
						getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.stealSuccess, this));
						state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.sb);
						state.setThird(state.getSecond());
						state.setSecond(null);
						setOutRecorded(false);
					} else {
						/* Failure. */
						getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.stealFail, this));
						state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.cs);
						state.setSecond(null);
						setOutRecorded(true);
					}
				}
			}

		} else if (!doubleSteal) {

			/* Steal to third. */
			if (rollGoodJump(state.getSecond())) {
				// Reached when first and second are both occupied or both empty and no double
				// steal was asked for. Only the runner on second tries for third, and first stays
				// put.
				if (!rollCatcherThrowingError(state.getSecond(), catcher)) {
					advancingRunner = state.getSecond();
					this.chance = RatingNormalizer.stealSuccessRate(state.getSecond(), true);
					if (this.randomRoll < this.chance) {
						/* Success. */
						getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.stealSuccess, this));
						state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.sb);
						state.setThird(state.getSecond());
						state.setSecond(null);
						setOutRecorded(false);
					} else {
						/* Failure. */
						getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.stealFail, this));
						state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.cs);
						state.setSecond(null);
						setOutRecorded(true);
					}
				}
			}

		} else if (doubleSteal) {

			/*
			 * This is a whole different case, where both guys are attempting
			 * steals.
			 */

			/* Which one is attempted? */
			boolean attemptThirdSteal = false;
			// Values 0 to 899, 900 of the 1000 possible, resolve the attempt of the runner on
			// second; the rest resolve the runner on first.
			int stealGuyRoll = BaseballUtils.nextRandomBelow(1000);
			if (stealGuyRoll < 900) {

				/* Second guy attempts. */
				attemptThirdSteal = true;
				if (rollGoodJump(state.getSecond())) {
					if (!rollCatcherThrowingError(state.getSecond(), catcher)) {
						advancingRunner = state.getSecond();
						// attemptThirdSteal is true on this path, so the third-base rate is used;
						// on the other path it stays false.
						this.chance = RatingNormalizer.stealSuccessRate(state.getSecond(),
								attemptThirdSteal);
						if (this.randomRoll < this.chance) {
							/* Success. */
							this.targetPosition = Position.Third;
							getGameLog()
									.addPlayByPlay(Messages.getInstance().get(MessageKey.doubleStealSuccess, this));
							state.getFirst().getFieldingStats().addBatterEvent(BattingEvent.sb);
							state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.sb);
							// Runners shift from the lead back: second to third, then first to
							// second, then first is cleared, so neither runner is overwritten.
							state.setThird(state.getSecond());
							state.setSecond(state.getFirst());
							state.setFirst(null);
							setOutRecorded(false);
						} else {
							/* Failure. */
							this.targetPosition = Position.Third;
							this.targetPosition = Position.Third;
							getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.doubleStealFail, this));
							state.getFirst().getFieldingStats().addBatterEvent(BattingEvent.sb);
							state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.cs);
							// The runner thrown out at third is removed by overwriting second with
							// the runner from first; third is left unchanged.
							state.setSecond(state.getFirst());
							state.setFirst(null);
							setOutRecorded(true);
						}
					}
				}
			} else {

				/* First guy attempts. */
				if (rollGoodJump(state.getFirst())) {
					if (!rollCatcherThrowingError(state.getFirst(), catcher)) {
						advancingRunner = state.getFirst();
						// attemptThirdSteal is still false here, so the second-base rate is used.
						this.chance = RatingNormalizer.stealSuccessRate(state.getFirst(),
								attemptThirdSteal);
						if (this.randomRoll < this.chance) {
							/* Success. */
							this.targetPosition = Position.Second;
							getGameLog()
									.addPlayByPlay(Messages.getInstance().get(MessageKey.doubleStealSuccess, this));
							state.getFirst().getFieldingStats().addBatterEvent(BattingEvent.sb);
							state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.sb);
							state.setThird(state.getSecond());
							state.setSecond(state.getFirst());
							state.setFirst(null);
							setOutRecorded(false);
						} else {
							/* Failure. */
							this.targetPosition = Position.Second;
							getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.doubleStealFail, this));
							state.getFirst().getFieldingStats().addBatterEvent(BattingEvent.cs);
							state.getSecond().getFieldingStats().addBatterEvent(BattingEvent.sb);
							// When the runner from first is thrown out, the runner from second
							// still takes third, and both first and second are cleared.
							state.setThird(state.getSecond());
							state.setSecond(null);
							state.setFirst(null);
							setOutRecorded(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Roll for a good or bad jump.
	 * @param runner The runner attempting the steal.
	 * @return {@code true} for a good jump.
	 */
	private boolean rollGoodJump(final Player runner) {
		// The roll is compared against the generalplay.running.chanceForGoodJump setting. With a
		// setting of 600, a roll of 599 is a good jump and 600 is a bad one. Both outcomes are
		// logged and stored in the game state's ready flag.
		boolean goodJump = false;
		this.advancingRunner = runner;
		this.randomRoll = BaseballUtils.nextRandomBelow(1000);
		this.chance = Settings.getInt("generalplay.running.chanceForGoodJump");
		if (this.randomRoll < this.chance) {
			/* Good jump! */
			getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.goodJump, this));
			// The ready flag records the jump result on the game state.
			gameState.setReady(true);
			goodJump = true;
		} else {
			/* Bad jump. */
			getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.badJump, this));
			gameState.setReady(false);
			goodJump = false;
		}
		return goodJump;
	}
}
