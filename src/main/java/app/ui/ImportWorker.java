package app.ui;

import java.awt.Cursor;

import javax.swing.SwingWorker;

import app.models.Position;
import bb.util.BaseballUtils;

/**
 * Generates the batting, pitching and per-position fielding import files, then the combined OF
 * file, in that order and off the event thread.
 */
final class ImportWorker extends SwingWorker
{
    private LahmanImportDialog dialog = null;

    @Override
    protected final Object doInBackground()
    {
        Cursor c = new Cursor(Cursor.WAIT_CURSOR);
        // Starts at 1 because setProgress treats a value of 0 as indeterminate.
        int progressValue = 1;

        dialog.setCursor(c);
        try
        {
            dialog.progressText = "Generating batting import file...";
            // The range is fixed at 1-11 for every call in this sequence.
            dialog.setProgress(1, 11, progressValue, 
                               "Generating batting import file...");
            dialog.importer.generateBatting(dialog.lahmanFileChooser.getPath(), 
                                        dialog.yearCombo.getSelectedItem().toString());
            progressValue++;

            dialog.progressText = "Generating pitching import file...";
            dialog.setProgress(1, 11, progressValue, 
                               "Generating pitching import file...");
            dialog.importer.generatePitching(dialog.lahmanFileChooser.getPath(), 
                                         dialog.yearCombo.getSelectedItem().toString());
            progressValue++;

            dialog.progressText = "Generating fielding import files.";
            for (Position pos : java.util.EnumSet.range(Position.Pitcher, Position.Right))
            {
                progressValue++;
                dialog.setProgress(1, 11, progressValue, 
                                   "Generating fielding import file (" + pos.toString() + ")...");
                dialog.importer.generateFielding(dialog.lahmanFileChooser.getPath(), 
                                             dialog.yearCombo.getSelectedItem().toString(),
                                             pos.toString());
            }
            // The combined OF file reuses the progress value of the last position.
            dialog.setProgress(1, 11, progressValue, 
                               "Generating fielding import file (OF)...");
            dialog.importer.generateFielding(dialog.lahmanFileChooser.getPath(), 
                                         dialog.yearCombo.getSelectedItem().toString(),
                                         "OF");
        }
        catch (Exception ex)
        {
            // Any exception stops the remaining files. It is reported, and the worker returns
            // without producing any more output.
            BaseballUtils.showErrorDialog(ex, "Error generating Lahman import files.");
            return null;
        }
        finally
        {
            // Runs on both success and failure, so the wait cursor is always cleared.
            c = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(c);
        }
        return null;
    }

    @Override
    public final void done()
    {
        // SwingWorker calls done() on the event thread once doInBackground ends, however it ended.
        // It re-enables the buttons that actionPerformed disabled.
        dialog.statusLabel.setText("Success!");
        dialog.countLabel.setText("");
        dialog.generateButton.setEnabled(true);
        dialog.closeButton.setEnabled(true);
    }

    ImportWorker(LahmanImportDialog diag)
    {
        dialog = diag;
    }
}
