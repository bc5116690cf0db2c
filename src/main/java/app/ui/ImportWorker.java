package app.ui;

import java.awt.Cursor;
import java.util.List;

import javax.swing.SwingWorker;

import app.models.Position;
import bb.util.BaseballUtils;

/**
 * Generates the batting, pitching and per-position fielding import files, then the combined OF
 * file, in that order and off the event thread.
 */
final class ImportWorker extends SwingWorker<Object, Object[]>
{
    private LahmanImportDialog dialog = null;
    /** The Lahman database file and the year chosen when the run started. */
    private String path = null;
    private String year = null;
    /** Set when a generate step throws, so done() does not report success. */
    private boolean failed = false;

    @Override
    protected final Object doInBackground()
    {
        // Starts at 1 because setProgress treats a value of 0 as indeterminate.
        int progressValue = 1;

        try
        {
            // Each step is published as {count text, value, status}; process shows it on the
            // event thread.
            publish(new Object[] {"Generating batting import file...", progressValue,
                                  "Generating batting import file..."});
            dialog.importer.generateBatting(path, year);
            progressValue++;

            publish(new Object[] {"Generating pitching import file...", progressValue,
                                  "Generating pitching import file..."});
            dialog.importer.generatePitching(path, year);
            progressValue++;

            for (Position pos : java.util.EnumSet.range(Position.Pitcher, Position.Right))
            {
                progressValue++;
                publish(new Object[] {"Generating fielding import files.", progressValue,
                                      "Generating fielding import file (" + pos.toString() + ")..."});
                dialog.importer.generateFielding(path, year, pos.toString());
            }
            // The combined OF file reuses the progress value of the last position.
            publish(new Object[] {"Generating fielding import files.", progressValue,
                                  "Generating fielding import file (OF)..."});
            dialog.importer.generateFielding(path, year, "OF");
        }
        catch (Exception ex)
        {
            // Any exception stops the remaining files. It is reported, and the worker returns
            // without producing any more output; done() then shows the failure.
            failed = true;
            BaseballUtils.showErrorDialog(ex, "Error generating Lahman import files.");
            return null;
        }
        return null;
    }

    /** Runs on the event thread and shows the latest published step. */
    @Override
    protected final void process(List<Object[]> steps)
    {
        Object[] step = steps.get(steps.size() - 1);
        dialog.progressText = (String) step[0];
        // The range is fixed at 1-11 for every step in this sequence.
        dialog.setProgress(1, 11, (Integer) step[1], (String) step[2]);
    }

    @Override
    public final void done()
    {
        // SwingWorker calls done() on the event thread once doInBackground ends, however it ended.
        // It clears the wait cursor and re-enables the buttons that actionPerformed disabled.
        dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        dialog.statusLabel.setText(failed ? "Error generating Lahman import files." : "Success!");
        dialog.countLabel.setText("");
        dialog.generateButton.setEnabled(true);
        dialog.closeButton.setEnabled(true);
    }

    ImportWorker(LahmanImportDialog diag)
    {
        dialog = diag;
        // Made on the event thread when Generate is pressed: the wait cursor is set, and the file
        // and year are read once, so every file of the run comes from the same choice.
        dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        path = dialog.lahmanFileChooser.getPath();
        year = dialog.yearCombo.getSelectedItem().toString();
    }
}
