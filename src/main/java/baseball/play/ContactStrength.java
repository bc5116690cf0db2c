package baseball.play;

/**
 * Enumeration of the contact strength of a batted ball.
 * 
 */
public enum ContactStrength {
	/**
	 * Soft hit ball. Pop-ups always get this strength.
	 */
	Soft, 
	/** Medium hit ball.  **/
	Med, 
	/** Hard hit ball. **/
	Hard
}
