/*
 * Modal, undecorated 400x40 window holding a progress bar whose range, text and value are set
 * through updateProgress.
 */
package app.ui;

import bb.Main;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public final class ProgressDialog extends JDialog {

    private JProgressBar progressBar = new JProgressBar();

    /**
     * Creates an undecorated modal dialog holding a progress bar.
     * @param title
     */
    public ProgressDialog(final String title) {
        super(Main.instance, title);
        setModal(true);

        setLayout(new BorderLayout());
        add(progressBar, BorderLayout.CENTER);

        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        setSize(400, 40);
        // Must come before the window is shown, since setUndecorated throws once it is
        // displayable.
        setUndecorated(true);

        setLocationRelativeTo(getRootPane());
    }

    /**
     * A value of 0 switches the bar to indeterminate and ignores the other arguments. Any other
     * value sets the range to 0..maximum and paints the message on the bar.
     */
    public final void updateProgress(final int ndx, final int maximum,
            final int value, final String message) {
        if (value == 0) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setMinimum(0);
            progressBar.setMaximum(maximum);
            progressBar.setIndeterminate(false);
            progressBar.setString(message);
            progressBar.setValue(value);
        }
    }
}
