package baseball.play;

import bb.Main;
import app.models.LineupModel;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import app.ui.ReportCallbacks;
import app.ui.ViewMode;
import bb.util.BaseballUtils;

import javax.swing.JOptionPane;

/**
 * Engine for stepping through the phases of a baseball game. Provides finely
 * detailed interaction with the view.
 */
public final class PlayEngine extends Thread {
	/**
	 * The run loop alternates Pitch and Swing phases until the inning is over or the session is
	 * cancelled. pause and cancel are set from outside and checked between steps.
	 */
	private volatile boolean paused = false;
	private volatile boolean cancelled = false;

	private ViewMode phase = ViewMode.Pitch;
	private ReportCallbacks view = null;
	private AbstractPlay currentPlay = null;
	private PlayContext context = null;

	/**
	 * Construct a new engine instance.
	 * 
	 * @param w
	 *            View interface.
	 * @param ctx
	 *            Context information about the current play.
	 */
	public PlayEngine(final ReportCallbacks w, final PlayContext ctx) {
		setPhase(ViewMode.Pitch);
		this.view = w;
		this.context = ctx;
	}

	/** Cancel the current engine session. */
	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * Get current view phase.
	 * 
	 * @return phase of play.
	 */
	public ViewMode getPhase() {
		return phase;
	}

	/**
	 * Set phase of play.
	 * 
	 * @param phase
	 *            phase of play.
	 */
	public void setPhase(final ViewMode phase) {
		this.phase = phase;
	}

	/** Pause the current engine session. */
	public void pause() {
		paused = true;
	}

	/** Resume the current engine session. */
	public void resumePlay() {
		paused = false;
	}

	/**
	 * Set the current play to be resolved by the engine.
	 * 
	 * @param play
	 *            play type.
	 */
	public void setPlay(final AbstractPlay play) {
		this.currentPlay = play;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		this.context.announceBatter(this.view);

		// MAIN LOOP
		for (; !this.context.getGame().isGameOver() && !cancelled;) {
			// waitWhilePaused can return because of a cancel, so cancelled is checked again right
			// after each call.
			waitWhilePaused();
			if (cancelled)
				break;
			try {
				if (getPhase() == ViewMode.Swing) {
					boolean computerBatting = false;
					// A side is computer-controlled when its handler is present.
					if ((this.context.getGame().getBatting() == this.context.getGame().getTeamB()
							&& this.context.getGame().getTeamBHandler() != null) || (this.context.getGame().getBatting() == this.context.getGame().getTeamA() && this.context.getGame().getTeamAHandler() != null)) {
						computerBatting = true;
					}

					if (!computerBatting) {
						// human has to move the players into position
						synchronized (this) {
							// allow user to arrange their own lineup before
							// throwing any pitches.
							final LineupModel before = this.context.getGame().getFielding();
							this.view.enableGui();
							// Blocks until another thread notifies this engine; wait needs the
							// monitor, hence the synchronized block.
							this.wait();

							// now... has someone done something to the lineup?
							if (before == this.context.getGame().getFielding()) {
								// still the same. Pass on the throw.

							} else {
								// The lineup counts as changed only when the fielding object
								// itself was replaced, since this is a reference comparison.
								if (isComputerFielding()) {
									getDefender().updateLineup(view);
								} else {
									final LineupModel lineup = this.context.getGame().getFielding();
									// The retry prompt appears when validate returns false.
									final boolean valid = !lineup.validate(new StringBuffer(), lineup.getPitcher());
									if (valid) {
										view.openDefenseSubstitutions();
									}
								}
							}
						}
					} else {
						waitWhilePaused();
						if (cancelled)
							break;
						final LineupModel before = this.context.getGame().getFielding();
						(((this.context.getGame().getBatting() == this.context.getGame().getTeamB() && this.context.getGame().getTeamBHandler() != null) ? this.context.getGame().getTeamBHandler() : this.context.getGame().getTeamAHandler()))
								.manageOffense(view);

						if (before == this.context.getGame().getFielding()) {
							// lineup unchanged. Continue to next cycle
						} else {
							if (isComputerFielding()) {
								waitWhilePaused();
								if (cancelled)
									break;
								getDefender().updateLineup(view);
							} else {
								final LineupModel lineup = this.context.getGame().getFielding();
								final boolean valid = !lineup.validate(new StringBuffer(), lineup.getPitcher());
								if (valid) {
									view.openDefenseSubstitutions();
								}
							}
						}
					}
					// A handler may have moved the phase on; if so, start the loop again without
					// pitching.
					if (getPhase() != ViewMode.Swing) {
						continue;
					}

					// throwPitch already resolves the play, and resolvePlay then books outs or a
					// hit.
					this.view.disableGui();

					// throw the pitch
					currentPlay = this.context.throwPitch(view);
					waitWhilePaused();
					if (cancelled)
						break;
					boolean showedRetry = false;
					// A true result means the fielding lineup failed validation. A computer
					// defense repairs it; otherwise the user is prompted and the next batter is
					// not announced.
					if (this
							.context
							.resolvePlay(
									view,
									currentPlay)) {
						if (isComputerFielding()) {
							waitWhilePaused();
							if (cancelled)
								break;
							getDefender().updateLineup(view);
						} else {
							view.openDefenseSubstitutions();
							showedRetry = true;
						}
					}

					// The next batter is announced and the phase reset only while the inning
					// continues.
					if (!this.context.getGame().isGameOver()) {
						waitWhilePaused();
						if (cancelled)
							break;
						if (!showedRetry) {
							this.context.announceBatter(view);
						}

						// begin cycle again
						setPhase(ViewMode.Pitch);
					}
				} else {
					// A human fielding side waits to be notified, and a computer side acts through
					// manageDefense. Either way Swing follows.
					if (!isComputerFielding()) {
						synchronized (this) {
							// allow user to arrange their own lineup before
							// throwing any pitches.
							this.view.enableGui();
							this.wait();
						}
					} else {
						waitWhilePaused();
						if (cancelled)
							break;
						getDefender().manageDefense(view);
					}

					this.view.disableGui();
					setPhase(ViewMode.Swing);
				}
			} catch (final Exception ex) {
				// Any exception lands here. Answering No cancels the session; otherwise the loop
				// repeats from the same phase.
				BaseballUtils.showErrorDialog(ex, "Serious error in engine thred.");
				ex.printStackTrace();

				// Ask user if this should be ended...
				final int choice = JOptionPane.showConfirmDialog(Main.instance, "Attempt to recover?", "Engine Error!", JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.NO_OPTION) {
					// no... leave loop
					this.cancelled = true;
					view.enableExitOnly();
				}

			} // end catch
		} // end inning loop

		// with inning over, display the result
		if (this.context.getGame().isGameOver()) {
			this.view.addPlayByPlayLine(Messages.getInstance().get(MessageKey.gameOver, this.context));
			this.view.enableExitOnly();
		}

	} // end run

	/**
	 * True when the fielding side is computer-controlled.
	 */
	private boolean isComputerFielding() {
		return ((this.context.getGame().getFielding() == this.context.getGame().getTeamB() && this.context.getGame().getTeamBHandler() != null) || (this.context.getGame().getFielding() == this.context.getGame().getTeamA() && this.context.getGame().getTeamAHandler() != null));
	}

	/**
	 * Get the appropriate defense controller.
	 * 
	 * @return controller.
	 */
	private PlayHandler getDefender() {
		// Falls back to the team A handler. The callers invoke this only when isComputerFielding is true, so a
		// handler is present.
		return (((this.context.getGame().getFielding() == this.context.getGame().getTeamB() && this.context.getGame().getTeamBHandler() != null) ? this.context.getGame().getTeamBHandler() : this.context.getGame().getTeamAHandler()));
	}

	/**
	 * Polls every two seconds while paused, refreshing the view. An interrupted sleep is printed
	 * and polling goes on. On exit the advance control is disabled if cancelled and enabled
	 * otherwise.
	 */
	private void waitWhilePaused() {
		while (paused && !this.cancelled) {
			try {
				this.view.enableExitOnly();
				Thread.sleep(2000);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			Thread.yield();
		}
		if (cancelled) {
			this.view.enableGui();
		} else {
			this.view.disableGui();
		}
	}
}
