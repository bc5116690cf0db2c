package baseball.play;

import app.ui.HelpDialog;
import bb.util.BaseballUtils;

import java.awt.Cursor;
import java.net.URL;
import java.util.Stack;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Event listener for the Play Help windows.
 */
public final class HelpLinkListener implements HyperlinkListener {

	/**
	 * The help dialog being navigated.
	 */
	private HelpDialog dialog;

	/**
	 * Previously visited pages.
	 */
	private Stack history = new Stack();

	/**
	 * Construct the listener.
	 * 
	 * @param dialog
	 *            The HelpDialog to update.
	 */
	public HelpLinkListener(HelpDialog dialog) {
		// The dialog is kept so its cursor, help pane and Back button can be updated on each
		// event.
		this.dialog = dialog;
	}

	/**
	 * Handles the HyperlinkEvent.
	 * 
	 * @param event
	 *            Hyperlink event.
	 */
	@Override
	public final void hyperlinkUpdate(HyperlinkEvent event) {
		HyperlinkEvent.EventType eventType;
		// Only ENTERED and EXITED change the cursor; every other event type follows the link.
		if ((eventType = event.getEventType()) == HyperlinkEvent.EventType.ENTERED) {
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else if (eventType == HyperlinkEvent.EventType.EXITED) {
			dialog.setCursor(Cursor.getDefaultCursor());
		} else {
			try {
				// The current page is pushed before the new one loads, so Back can return to it.
				history.push(dialog.getHelpPane().getPage());
				dialog.getHelpPane().setPage(event.getURL());
				dialog.setBackEnabled(history.size() > 0);
			} catch (Exception ex) {
				BaseballUtils
						.showErrorDialog(
								ex,
								String
										.format(
												"Help item (%s) could not be found.",
												event.getURL()));
				// Undo the push made above, so history holds only pages that were actually left.
				history.pop();
				dialog.setBackEnabled(history.size() > 0);
			}
		}
	}

	/**
	 * Move back one page.
	 */
	public final void goBack() {
		try {
			if (history.size() > 0) {
				// The page being left is not pushed, so there is no forward history.
				URL url = (URL) history.pop();
				dialog.getHelpPane().setPage(url);
				dialog.setBackEnabled(history.size() > 0);
			}
		} catch (Exception ex) {
			BaseballUtils.showErrorDialog(ex, "Error navigating to previous page.");
		}
	}
}
