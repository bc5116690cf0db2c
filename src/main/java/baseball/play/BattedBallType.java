package baseball.play;

/**
 * Enumeration of the types of batted balls in this application:
 * pop up, ground ball, line drive and fly ball.
 * 
 */
public enum BattedBallType {
	/**
	 * pickContactType draws from its own array, not values(), so a new constant is never picked.
	 */
	PU, GB, LD, FB
}
