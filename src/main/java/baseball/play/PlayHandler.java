package baseball.play;

import app.ui.ReportCallbacks;

/** Controller acting for one side of the game. */
public interface PlayHandler {

	/**
	 * Act for the batting side before the swing.
	 * 
	 * @param w
	 *            Callbacks to view.
	 * @return handler result.
	 */
	boolean handleFirst(ReportCallbacks w);

	/**
	 * Act for the fielding side before the pitch.
	 * 
	 * @param w
	 *            Callbacks to view.
	 */
	void handleSecond(ReportCallbacks w);

	/**
	 * Act for the fielding side after the lineup changed or a play left fielding to do.
	 * 
	 * @param w
	 *            Callbacks to view.
	 */
	void handleThird(ReportCallbacks w);
}
