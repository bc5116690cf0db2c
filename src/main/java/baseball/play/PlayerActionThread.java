package baseball.play;

import app.models.GameState;
import app.models.Player;
import app.models.Position;
import app.ui.ReportCallbacks;
import bb.util.BaseballUtils;

/**
 * <p>
 * This class handles real time action <a
 * href="play.PlayerAction.html"><code>PlayerAction</code></a> objects that are
 * to be executed on the user's player.
 * </p>
 */
public final class PlayerActionThread extends Thread {

	/**
	 * Flag: is a forced play?
	 */
	private boolean forced;

	/**
	 * The prospective pinch hitter.
	 */
	private Player pinchHitter;

	/**
	 * The base to pinch run for on a pinch run action.
	 */
	private Position pinchBase;

	/**
	 * The next desired action for the user's player.
	 */
	private volatile PlayerAction pendingAction;

	/**
	 * The game.
	 */
	private ReportCallbacks game;

	/**
	 * The current Game model.
	 */
	private GameState gameState;

	/**
	 * Constructor.
	 * @param callbacks The game callbacks.
	 * @param gmState   The GameState we're playing.
	 */
	public PlayerActionThread(final ReportCallbacks callbacks,
							  final GameState gmState) {

		/* Initial values... */
		this.forced = false;
		this.pinchHitter = null;
		this.pinchBase = null;

		/* Wait until an action is requested. */
		this.pendingAction = PlayerAction.wait;
		this.game = null;
		this.game = callbacks;
		this.gameState = gmState;

	}

	/**
	 * Request a bunt for the human team.
	 * @param isForced If the play is a forced play or not.
	 */
	public final void requestBunt(final boolean isForced) {
		this.forced = isForced;
		pendingAction = PlayerAction.bunt;
	}

	/**
	 * Request a steal for the human team.
	 * @param isForced If the play is a forced play or not.
	 */
	public final void requestSteal(final boolean isForced) {
		this.forced = isForced;
		pendingAction = PlayerAction.steal;
	}

	/**
	 * Request a walk for the human team.
	 */
	public final void requestWalk() {
		pendingAction = PlayerAction.walk;
	}

	/**
	 * Request a pinch hitter for the human team.
	 * @param hitter The player pinch hitting.
	 */
	public final void requestPinchHit(final Player hitter) {
		this.pinchHitter = hitter;
		pendingAction = PlayerAction.pinchhit;
	}

	/**
	 * Request a pinch runner for the human team.
	 * @param runner   The player pinch running.
	 * @param runBase  The base to run for.
	 */
	public final void requestPinchRun(final Player runner, final Position runBase) {
		// The pinch runner shares the pinchHitter field. Only one action is pending at a time, so
		// a new request replaces an unperformed one. The action is set last, so the worker that
		// sees it sees its arguments too.
		this.pinchHitter = runner;
		this.pinchBase = runBase;
		pendingAction = PlayerAction.pinchrun;
	}

	/**
	 * Iterates through pending actions.
	 */
	@Override
	public final void run() {
		// The thread ends when the inning is over, and requests made after that are never
		// performed.
		while (!gameState.isGameOver()) {
			try {
				if (pendingAction == PlayerAction.bunt) {
					game.performBunt(forced);
					// The action is cleared after it is performed, so it runs once. If perform
					// throws, this line is skipped and the same action is retried on the next
					// pass.
					pendingAction = null;
					game.enableGui();
				} else if (pendingAction == PlayerAction.walk) {
					game.performIntentionalWalk();
					pendingAction = null;
					game.enableGui();
				} else if (pendingAction == PlayerAction.steal) {
					game.performSteal(forced);
					pendingAction = null;
					game.enableGui();
				} else if (pendingAction == PlayerAction.pinchhit) {
					game.performPinchHit(pinchHitter);
					pendingAction = null;
					game.enableGui();
				} else if (pendingAction == PlayerAction.pinchrun) {
					game.performPinchRun(pinchHitter, pinchBase);
					pendingAction = null;
					game.enableGui();
				} else {
					// With nothing pending, the loop spins and yields to other threads.
					Thread.yield();
				}

			} catch (Exception e) {
				// The error is shown and the loop keeps running.
				BaseballUtils.showErrorDialog(e, "Error in user thread.");
			}
		}
	}

}
