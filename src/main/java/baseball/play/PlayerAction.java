package baseball.play;

/**
 * These action may be requested of the user's players.
 */
public enum PlayerAction {

	/**
	 * Bunt action.
	 */
	bunt,

	/**
	 * Walk request.
	 */
	walk,

	/**
	 * Steal request.
	 */
	steal,

	/**
	 * Pinch run request.
	 */
	pinchrun,

	/**
	 * Pinch hit request.
	 */
	pinchhit,

	/**
	 * Wait for player input.
	 */
	wait
}
