package app.ui;

import app.models.ScheduledGame;
import baseball.play.PlayEngine;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * The Class FastPlayWorker has the job of advancing through the games that the
 * user wants to fast play as a SwingWorker thread.
 */
final class FastPlayWorker extends SwingWorker {

    /** The cancelled. */
    private volatile boolean cancelled = false;

    /** The dialog being served. */
    private FastPlayDialog dialog = null;

    /**
     * Instantiates a new fast play worker.
     * 
     * @param owner
     *            the dialog
     */
    FastPlayWorker(FastPlayDialog owner) {
        // The worker reads and updates this dialog's fields directly throughout the run.
        dialog = owner;
    }

    /**
     * Cancel.
     */
    public final void cancel() {
        // Checked only before each game starts, so the current game is played to the end and
        // saved.
        cancelled = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.SwingWorker#doInBackground()
     */
    @Override
    protected final Object doInBackground() {
        try {

            // The dialog listens to the game only for the length of the run. It is removed in
            // finally.
            dialog.game.addListener(dialog);
            List<ScheduledGame> gamesToPlay = FastPlayDialog.getGamesToPlay(dialog);
            for (int i = 0; i < gamesToPlay.size(); i++) {
                if (cancelled) {
                    break;
                }

                // skip the games that have already been played.
                if (gamesToPlay.get(i).isPlayed()) {
                    // Skipped games are not simulated, and the progress bar only moves on the next
                    // played game.
                    continue;
                }

                String title = gamesToPlay.get(i).toString();
                SwingUtilities.invokeLater(() -> dialog.statusLabel.setText(title));

                // if dh is used.
                boolean dh = FastPlayDialog.usesDh(dialog, gamesToPlay.get(i));
                // The DH flag is stored through setDhUsed. setUpGame reads it back, so this
                // must run first.
                dialog.game.setDhUsed(dh);

                // sets the game being simulated.
                dialog.game.setGame(gamesToPlay.get(i));

                // sets up the lineup and starting pitcher.
                FastPlayDialog.setUpGame(dialog, gamesToPlay.get(i));

                // plays the game.
                dialog.simulationThread = new PlayEngine(dialog,
                        dialog.gameEngine);
                dialog.simulationThread.start();

                // wait for the simulation thread to complete.
                while (dialog.simulationThread.isAlive()) {
                    // Waits for the engine thread to finish, so stats are saved only after the
                    // game is over.
                    Thread.yield();
                }

                SwingUtilities.invokeLater(() -> dialog.statusLabel.setText("Recording Stats..."));
                dialog.saveAndRecordStats();

                gamesToPlay.get(i).toString();
                // For example, the 3rd of 10 games reports value 3 with max 10, which is 30%.
                int played = i + 1, total = gamesToPlay.size();
                SwingUtilities.invokeLater(() -> dialog.updateProgress(0, total, played));
                // Clears the board so the next game starts from a fresh state.
                dialog.game.reset();

            }
        } catch (Exception ex) {
            // Any exception ends the whole run, not just the current game.
            BaseballUtils
                    .showErrorDialog(ex, "Error during fast play.");
            ex.printStackTrace();
        } finally {

            // Always runs: it restores the Start label and re-enables the controls and the button
            // that Stop disabled.
            DataCleanup.cleanup();

            dialog.game.removeListener(dialog);
            // The labels and buttons change on the event thread.
            SwingUtilities.invokeLater(() -> {
                dialog.statusLabel.setText("Done!");
                dialog.startButton.setText("Start");
                dialog.setControlsEnabled(true);
                dialog.startButton.setEnabled(true);
            });
        }

        return null;
    }
}
