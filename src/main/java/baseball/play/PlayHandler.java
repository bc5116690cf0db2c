package baseball.play;

import app.ui.ReportCallbacks;

/** Controller acting for one side of the game. */
public interface PlayHandler {

	/**
	 * Act for the batting side before the swing.
	 * 
	 * @param callbacks
	 *            Callbacks to view.
	 * @return handler result.
	 */
	boolean manageOffense(ReportCallbacks callbacks);

	/**
	 * Act for the fielding side before the pitch.
	 * 
	 * @param callbacks
	 *            Callbacks to view.
	 */
	void manageDefense(ReportCallbacks callbacks);

	/**
	 * Act for the fielding side after the lineup changed or a play left fielding to do.
	 * 
	 * @param callbacks
	 *            Callbacks to view.
	 */
	void updateLineup(ReportCallbacks callbacks);
}
