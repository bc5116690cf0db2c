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
	 * Flag: a squeeze for a bunt request, a double steal for a steal request.
	 */
	private boolean squeezeOrDoubleSteal;

	/**
	 * The prospective pinch hitter or pinch runner.
	 */
	private Player substitute;

	/**
	 * The base to pinch run for on a pinch run action.
	 */
	private Position pinchBase;

	/**
	 * The next desired action for the user's player.
	 */
	private volatile PlayerAction pendingAction;

	/**
	 * Callbacks to the view.
	 */
	private ReportCallbacks view;

	/**
	 * The current Game model.
	 */
	private GameState gameState;

	/**
	 * Constructor.
	 * @param callbacks The game callbacks.
	 * @param gameState The GameState we're playing.
	 */
	public PlayerActionThread(final ReportCallbacks callbacks,
							  final GameState gameState) {

		/* Initial values... */
		this.squeezeOrDoubleSteal = false;
		this.substitute = null;
		this.pinchBase = null;

		/* Wait until an action is requested. */
		this.pendingAction = PlayerAction.wait;
		this.view = null;
		this.view = callbacks;
		this.gameState = gameState;

	}

	/**
	 * Request a bunt for the human team.
	 * @param squeeze If the bunt is a squeeze play or not.
	 */
	public final void requestBunt(final boolean squeeze) {
		this.squeezeOrDoubleSteal = squeeze;
		pendingAction = PlayerAction.bunt;
	}

	/**
	 * Request a steal for the human team.
	 * @param doubleSteal If the steal is a double steal or not.
	 */
	public final void requestSteal(final boolean doubleSteal) {
		this.squeezeOrDoubleSteal = doubleSteal;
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
		this.substitute = hitter;
		pendingAction = PlayerAction.pinchhit;
	}

	/**
	 * Request a pinch runner for the human team.
	 * @param runner   The player pinch running.
	 * @param runBase  The base to run for.
	 */
	public final void requestPinchRun(final Player runner, final Position runBase) {
		// The pinch runner shares the substitute field. Only one action is pending at a time, so
		// a new request replaces an unperformed one. The action is set last, so the worker that
		// sees it sees its arguments too.
		this.substitute = runner;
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
					view.performBunt(squeezeOrDoubleSteal);
					// The action is cleared after it is performed, so it runs once. If perform
					// throws, this line is skipped and the same action is retried on the next
					// pass.
					pendingAction = null;
					view.enableGui();
				} else if (pendingAction == PlayerAction.walk) {
					view.performIntentionalWalk();
					pendingAction = null;
					view.enableGui();
				} else if (pendingAction == PlayerAction.steal) {
					view.performSteal(squeezeOrDoubleSteal);
					pendingAction = null;
					view.enableGui();
				} else if (pendingAction == PlayerAction.pinchhit) {
					view.performPinchHit(substitute);
					pendingAction = null;
					view.enableGui();
				} else if (pendingAction == PlayerAction.pinchrun) {
					view.performPinchRun(substitute, pinchBase);
					pendingAction = null;
					view.enableGui();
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
