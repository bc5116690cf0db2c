/*
 * Resolves one ball put in play. The constructor randomly draws a contact type, then a strength
 * and a fielder position from choice arrays narrowed for that type, and marks the play as an out.
 * resolvePlay then branches on contact type, strength, outs and occupied bases. Each fielding
 * attempt goes through rollFieldingError from AbstractPlay, which may turn the out into an error.
 * Runners are moved directly in the shared GameState, and the play-by-play is written to the game
 * log. Messages are formatted with this object as the context, so targetPosition,
 * secondaryPosition and advancingRunner are set before each message and the target fields are
 * cleared afterwards.
 */
package baseball.play;

import app.models.BattingEvent;
import app.models.GameState;
import app.models.Player;
import app.models.Position;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/**
 * BallInPlay: extends AbstractPlay to resolve a batted ball put in play.
 *
 */
public class BallInPlay extends AbstractPlay {
		
	/**
	 * Create a ball in play object.
	 * 
	 * @param gameLog the game report receiver
	 * @param playContext the PlayContext for this play
	 * @param gameState the GameState for the current game
	 */
	public BallInPlay(ReportCallbacks gameLog, PlayContext playContext, GameState gameState) {
		super(gameLog, playContext, gameState);
		// pickContactType draws uniformly from the four types set up in AbstractPlay. Each branch
		// below replaces this object's contactStrengths or fielderPositions array before drawing,
		// so the later pick calls choose only from the narrowed values.
		contactType = this.pickContactType();
		if (contactType == BattedBallType.PU) {
			// A pop up is always Soft and goes to one of the six infield positions, the catcher
			// included.
			contactStrengths = new ContactStrength[] { ContactStrength.Soft };
			fielderPositions = getInfieldPositions();
			contactStrength = this.pickContactStrength();
			hitPosition = this.pickFielderPosition();
		}
		if (contactType == BattedBallType.LD) {
			// A line drive is always Hard. Its fielder is drawn from the inherited eight
			// positions, pitcher through right field, which leave out the catcher.
			contactStrengths = new ContactStrength[] { ContactStrength.Hard };
			contactStrength = this.pickContactStrength();
			hitPosition = this.pickFielderPosition();
		}
		if (contactType == BattedBallType.GB) {
			// A ground ball's strength is drawn first from all three values because it decides the
			// fielders: Soft allows all six infield positions, while Med or Hard allows only the
			// five without the catcher.
			contactStrength = this.pickContactStrength();
			if (contactStrength == ContactStrength.Soft) {
				fielderPositions = getInfieldPositions();
			} else {
				fielderPositions = new Position[] { Position.Pitcher, Position.First,
						Position.Second, Position.Third, Position.Short };
			}
			hitPosition = this.pickFielderPosition();
		}
		if (contactType == BattedBallType.FB) {
			// A fly ball goes only to left, center or right, with any of the three strengths.
			fielderPositions = getOutfieldPositions();
			contactStrength = this.pickContactStrength();
			hitPosition = this.pickFielderPosition();
		}
		// Every ball in play starts as an out. rollFieldingError clears this flag when an error puts
		// the batter on first.
		this.setOutRecorded(true);
	}
	
	/**
	 * Resolve a Ball-in-play at-bat using the GameState data for this play.
	 */
	@Override
	public final void resolvePlay() {
		boolean sacrificeFly = false;  /* set on a sacrifice fly, which is not charged as an at-bat */
		GameState cur = this.gameState;
		Player hitFielder = cur.getFielding().getPlayerAtPosition(this.getHitPosition());
		Player batter = cur.getBatting().getCurrentBatter();
		// A null fielder means the fielding lineup has no player at the drawn position. The
		// position, the lineup and its validation result are printed before the assert.
		if (hitFielder == null) {
			System.out.println(this.getHitPosition());
			System.out.println(cur.getFielding());
			StringBuffer fromState = new StringBuffer();
			boolean b = cur.getFielding().validate(fromState, cur.getFielding().getPitcher());
			System.out.println(b);
			System.out.println(fromState.toString());
		}
		assert (hitFielder != null);
		// This is stored on the batter's stats before the outcome is decided, so it is set whether
		// he is retired or reaches on an error.
		cur.getBatting().getCurrentBatter().getFieldingStats().setResponsiblePitcher(cur.getFielding().getPitcher());
		// toString formats the outContact message from this context, so the opening play-by-play
		// line reflects the drawn type, strength and position.
		this.getGameLog().addPlayByPlay(this.toString());
		
		if (this.getContactType() == BattedBallType.GB) {
			/* 2 out(s), someone on? */
			if (cur.getOuts() == 2) {
				// With two outs no path here moves the other runners unless an error is rolled.
				// Either the batter is thrown out at first, or a hard ball to short or second
				// retires the runner from first at second.
				if (! cur.hasRunners()) {
					fieldGroundBall();
				} else if (cur.getFirst() != null) {
					BallInPlay context = this;
					if (( this.getContactStrength() == ContactStrength.Hard) && 
							( this.getHitPosition() == Position.Short 
							|| this.getHitPosition() == Position.Second)) {
						Player hitPlayer = cur.getFielding().getPlayerAtPosition(context.getHitPosition());
						Player targetPlayer = cur.getFielding().getPlayerAtPosition(Position.Second);
						// The target position must be set before rollFieldingError and the message
						// format read the target fielder. It is reset to null afterwards.
						context.targetPosition = Position.Second;
						if (! context.rollFieldingError(hitPlayer)) {
							cur.setFirst(null);
							String report = null;
							// The unassisted phrase is used when the fielder is also the player at
							// the target base; for example, the second baseman fields a hard
							// grounder and steps on second himself.
							if (hitPlayer == targetPlayer) {
								report = Messages.getInstance().get(MessageKey.getsLeadRunnerUnassisted, context);
							} else {
								report = Messages.getInstance().get(MessageKey.getsLeadRunner, context);
							}
							context.getGameLog().addPlayByPlay(report);
						}
						context.targetPosition = null;
					} else {
						this.fieldGroundBall();
					}
				} else { /* not runner on 1st */
					this.fieldGroundBall();
				}
			} else { /* not 2 outs */
				if (! cur.hasRunners()) {
					this.fieldGroundBall();
				} else if (cur.getFirst() != null) {
					// With fewer than two outs and a runner on first, a soft grounder retires the
					// batter and moves every runner up one base. For example, with runners on
					// first and third, the runner on third scores and the runner from first
					// reaches second.
					if (this.getContactStrength() == ContactStrength.Soft) {
						this.fieldGroundBallWithAdvances();
					} else {
						/* not a soft ground ball */
						if (this.getHitPosition() != Position.First) {
							/* hit position != First */
							if (cur.getOuts() == 1) {
								BallInPlay context = this;
								Player hitPlayer = cur.getFielding().getPlayerAtPosition(
										context.getHitPosition());
								cur.getFielding().getPlayerAtPosition(Position.First);
								Player shortStop = cur.getFielding().getPlayerAtPosition(Position.Short);
								cur.getFielding().getPlayerAtPosition(Position.Second);
								
								// The lead throw goes to second base when the shortstop fields the
								// ball and to the shortstop otherwise. secondaryPosition First
								// marks the relay that retires the batter.
								context.targetPosition = (hitPlayer == shortStop) ? Position.Second : Position.Short;
								context.secondaryPosition = Position.First;
								if (! context.rollFieldingError(hitPlayer)) {
									// With one out the double play removes only the runner from
									// first; runners on second or third stay where they are.
									String report = Messages.getInstance().get(MessageKey.doublePlay, context);
									context.getGameLog().addPlayByPlay(report);
									context.markDoublePlay(true);
									cur.setFirst(null);
								}
								context.targetPosition = null;
								context.secondaryPosition = null;
								
							} else if (cur.getOuts() == 0 && cur.getThird() == null) {
								// This case has no outs and third base empty. The same double play
								// is turned, and a runner on second then moves to third.
								BallInPlay context = this;
								Player hitPlayer = cur.getFielding().getPlayerAtPosition(
										context.getHitPosition());
								cur.getFielding().getPlayerAtPosition(Position.First);
								Player shortStop = cur.getFielding().getPlayerAtPosition(Position.Short);
								cur.getFielding().getPlayerAtPosition(Position.Second);
								
								context.targetPosition = (hitPlayer == shortStop) ? Position.Second : Position.Short;
								context.secondaryPosition = Position.First;
								if (! context.rollFieldingError(hitPlayer)) {
									String report = Messages.getInstance().get(MessageKey.doublePlay, context);
									context.getGameLog().addPlayByPlay(report);
									context.markDoublePlay(true);
									if (cur.getSecond() != null) {
										context.advancingRunner = cur.getSecond();
										context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, context));
										cur.setThird(cur.getSecond());
										cur.setSecond(null);
									}
									cur.setFirst(null);
								}
								context.targetPosition = null;
								context.secondaryPosition = null;
								
							} else {
								BallInPlay context = this;
								Player hitPlayer = cur.getFielding().getPlayerAtPosition(context.getHitPosition());
								cur.getBatting().getCurrentBatter();
								Player targetPlayer = null;
								// The lead forced runner decides the throw: with the bases loaded
								// the throw goes to the catcher, with first and second to third,
								// and with first alone to second.
								if (cur.getFirst() != null) {
									if (cur.getSecond() != null) {
										if (cur.getThird() != null) {
											targetPlayer = cur.getFielding().getPlayerAtPosition(Position.Catcher);
											context.targetPosition = Position.Catcher;
										} else {
											targetPlayer = cur.getFielding().getPlayerAtPosition(Position.Third);
											context.targetPosition = Position.Third;
										}
									} else {
										targetPlayer = cur.getFielding().getPlayerAtPosition(Position.Second);
										context.targetPosition = Position.Second;
									}
								}
								if (! context.rollFieldingError(hitPlayer)) {
									// The lead runner is out only when the throw holds; on an error
									// he moves up with the others.
									if (context.targetPosition == Position.Catcher) {
										cur.setThird(null);
									} else if (context.targetPosition == Position.Third) {
										cur.setSecond(null);
									} else {
										cur.setFirst(null);
									}
									String report = null;
									if (hitPlayer == targetPlayer) {
										report = Messages.getInstance().get(MessageKey.getsLeadRunnerUnassisted, context);
									} else {
										report = Messages.getInstance().get(MessageKey.getsLeadRunner, context);
									}
									context.getGameLog().addPlayByPlay(report);
									context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.fieldersChoice, context));
									// After the lead runner is removed, the others move up one
									// base and the batter takes first. For example, with runners
									// on first and third, the throw to second removes the runner
									// from first, the runner on third scores, and the batter ends
									// on first.
									if (cur.getThird() != null) {
										context.advancingRunner = cur.getThird();
										context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, context));
										BaseballUtils.scoreRun(cur.getThird(), cur);
										cur.setThird(null);
									}
									if (cur.getSecond() != null) {
										context.advancingRunner = context.gameState.getSecond();
										context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, context));
										cur.setThird(cur.getSecond());
										cur.setSecond(null);
									}
									if (cur.getFirst() != null) {
										context.advancingRunner = cur.getFirst();
										context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, context));
										cur.setSecond(cur.getFirst());
										cur.setFirst(null);
									}
									// The batter is placed last so that first base has already
									// been emptied by the advances above.
									cur.setFirst(cur.getBatting().getCurrentBatter());
								} 
								context.targetPosition = null;
								context.secondaryPosition = null;
							}
						} else { 
							/* first baseman handled ball. */
							BallInPlay context = this;
							// Here the first baseman fields a Med or Hard grounder with a runner
							// on first. The out is at first, and only forced runners advance.
							Player hitPlayer = cur.getFielding().getPlayerAtPosition(context.getHitPosition());
							Player targetPlayer = cur.getFielding().getPlayerAtPosition(Position.First);
							context.targetPosition = Position.First;
							String report = null;
							if (! context.rollFieldingError(hitPlayer)) {
								context.advancingRunner = cur.getBatting().getCurrentBatter();
								report = Messages.getInstance().get(selectGroundBallPhrase(hitPlayer, targetPlayer), context);
								this.getGameLog().addPlayByPlay(report);
								// Runners move along the forced chain only: the runner on third
								// scores just when second is also occupied. With runners on first
								// and third, the runner on third stays put while the runner from
								// first moves to second.
								if (cur.getFirst() != null) {
									if (cur.getSecond() != null) {
										if (cur.getThird() != null) {
											context.advancingRunner = cur.getThird();
											context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, context));
											BaseballUtils.scoreRun(cur.getThird(), cur);
											cur.setThird(null);
										}
										context.advancingRunner = cur.getSecond();
										context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, context));
										cur.setThird(cur.getSecond());
										cur.setSecond(null);
									}
									context.advancingRunner = cur.getFirst();
									context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, context));
									cur.setSecond(cur.getFirst());
									cur.setFirst(null);
								}
							}
							context.targetPosition = null;
						}
					}
				} else { /* runners on, none on first */
					// With runners on but nobody on first, a soft grounder scores or advances them
					// all, while a Med or Hard one retires the batter and they hold.
					if (this.getContactStrength() == ContactStrength.Soft) {
						this.fieldGroundBallWithAdvances();
					} else {
						this.fieldGroundBall();
					}
				}
			}
		} else if ((this.getContactType() == BattedBallType.FB || this.getContactType() == BattedBallType.LD) && 
				this.getContactStrength() != ContactStrength.Soft 
				&& isOutfieldPosition(this.getHitPosition()) 
				&& (cur.getThird() != null)
				&& this.gameState.getOuts() < 2) {
			// Sacrifice fly case: a Med or Hard fly ball or line drive to the outfield with a
			// runner on third and fewer than two outs. On an error, rollFieldingError has already
			// moved the runners and sacrificeFly stays false.
			if (! rollFieldingError(hitFielder)) {
				BallInPlay context = this;
				cur.getFielding().getPlayerAtPosition(context.getHitPosition());
				Player sacrificeBatter = cur.getBatting().getCurrentBatter();
				String report = Messages.getInstance().get(MessageKey.makesTheCatchFB, context);
				this.getGameLog().addPlayByPlay(report);
				if (cur.getThird() != null) {
					// The sacrifice fly is credited to the batter. Setting sacrificeFly below
					// skips the at-bat charge.
					sacrificeBatter.getFieldingStats().addBatterEvent(BattingEvent.sf);
					context.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.isTaggingUp, context));
					BaseballUtils.scoreRun(cur.getThird(), cur);
					cur.setThird(null);
				}
				// Only a caught sacrifice fly sets this. For example, with a runner on third and
				// one out, the run scores, the batter is credited with sf, and no at-bat is
				// charged.
				sacrificeFly = true;
			}
		} else if (this.getContactType() == BattedBallType.FB) {
			// The remaining fly balls, pop ups and line drives are outs unless the error roll
			// succeeds, and runners do not move on a catch.
			if (! rollFieldingError(hitFielder)) {
				BallInPlay context = this;
				String report = Messages.getInstance().get(MessageKey.makesTheCatchFB, context);
				this.getGameLog().addPlayByPlay(report);
			}
		} else if (this.getContactType() == BattedBallType.PU) {
			/* is this ball caught? */
			if (! rollFieldingError(hitFielder)) {
				BallInPlay context = this;
				String report = Messages.getInstance().get(MessageKey.makesTheCatchPU, context);
				this.getGameLog().addPlayByPlay(report);
			}
		} else if (this.getContactType() == BattedBallType.LD) {
			/* is this ball caught? */
			if (! rollFieldingError(hitFielder)) {
				BallInPlay context = this;
				String report = Messages.getInstance().get(MessageKey.makesTheCatchLD, context);
				this.getGameLog().addPlayByPlay(report);
			}
		} 
		// Every other outcome, errors included, charges the batter an at-bat.
		if (! sacrificeFly) {
			batter.getFieldingStats().addBatterEvent(BattingEvent.ab);
		}
	}
	
	@Override
	public final String toString() {
		String report = null;

		// The message is built from this object as context, so it reflects whatever contact,
		// fielder and runner fields are set at the moment of the call.
		report = Messages.getInstance().get(MessageKey.outContact, this);
		return report;
	}
	
	/**
	 * Batter thrown out at first and runners hold. On an error, rollFieldingError puts the batter on
	 * first and moves the runners.
	 */
	private void fieldGroundBall() {
		GameState cur = this.gameState;
		Player hitPlayer = cur.getFielding().getPlayerAtPosition(this.getHitPosition());
		Player targetPlayer = cur.getFielding().getPlayerAtPosition(Position.First);
		String report = null;
		// The target is set before the roll so that any message formatted from this context during
		// the roll or afterwards can reach the fielder at first. It is cleared at the end so a
		// later message does not pick up a stale base.
		targetPosition = Position.First;
		if (! this.rollFieldingError(hitPlayer)) {
			// advancingRunner is set to the batter so the ground-ball phrase can name him. On this
			// path the runners hold.
			this.advancingRunner = cur.getBatting().getCurrentBatter();
			report = Messages.getInstance().get(selectGroundBallPhrase(hitPlayer, targetPlayer), this);
			this.getGameLog().addPlayByPlay(report);
		}
		targetPosition = null;
	}
	
	/**
	 * This makes the same out at first as fieldGroundBall, but after a successful play every
	 * runner moves up one base. Third is handled first, so no two runners ever share a base.
	 */
	private void fieldGroundBallWithAdvances() {
		GameState cur = this.gameState;
		Player hitPlayer = cur.getFielding().getPlayerAtPosition(this.getHitPosition());
		Player targetPlayer = cur.getFielding().getPlayerAtPosition(Position.First);
		String report = null;
		targetPosition = Position.First;
		if (! this.rollFieldingError(hitPlayer)) {
			this.advancingRunner = cur.getBatting().getCurrentBatter();
			report = Messages.getInstance().get(selectGroundBallPhrase(hitPlayer, targetPlayer), this);
			this.getGameLog().addPlayByPlay(report);
			if (cur.getThird() != null) {
				this.advancingRunner = cur.getThird();
				this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.scoresFromThird, this));
				BaseballUtils.scoreRun(cur.getThird(), cur);
				cur.setThird(null);
			}
			if (cur.getSecond() != null) {
				this.advancingRunner = cur.getSecond();
				this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToThird, this));
				cur.setThird(cur.getSecond());
				cur.setSecond(null);
			}
			if (cur.getFirst() != null) {
				this.advancingRunner = cur.getFirst();
				this.getGameLog().addPlayByPlay(Messages.getInstance().get(MessageKey.advancesToSecond, this));
				cur.setSecond(cur.getFirst());
				cur.setFirst(null);
			}
		}
		targetPosition = null;
	}
	
	/**
	 * Chooses the ground-ball message key by contact strength, with the unassisted variant when
	 * the fielder is himself the player at the target base. For example, a first baseman who
	 * fields a Hard grounder and takes the out at first gets fieldsGroundBallUnassistedHard.
	 */
	private MessageKey selectGroundBallPhrase(Player hitPlayer, Player targetPlayer) {
		MessageKey selection = null;

		if (this.getContactStrength() == ContactStrength.Hard) {
			if (hitPlayer == targetPlayer) {
				selection = MessageKey.fieldsGroundBallUnassistedHard;
			} else {
				selection = MessageKey.fieldsGroundBallHard;
			}
		} else if (this.getContactStrength() == ContactStrength.Med) {
			if (hitPlayer == targetPlayer) {
				selection = MessageKey.fieldsGroundBallUnassistedMed;
			} else {
				selection = MessageKey.fieldsGroundBallMed;
			}
		} else if (this.getContactStrength() == ContactStrength.Soft) {
			if (hitPlayer == targetPlayer) {
				selection = MessageKey.fieldsGroundBallUnassistedSoft;
			} else {
				selection = MessageKey.fieldsGroundBallSoft;
			}
		} 
		return selection;
	}
}
