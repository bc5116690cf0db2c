/*
 * Runnable that scrolls a report manager's HTML view back to the top.
 */
package app.ui;

final class ScrollToTopTask implements Runnable {
    private ReportManagerDialog dialog;

    ScrollToTopTask(ReportManagerDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        dialog.reportScroll.getVerticalScrollBar().setValue(0);
    }
}
