/*
 * Runs a stats import into the library on a background thread, using the file paths chosen in an
 * ImportDialog. doInBackground registers the dialog as the library's progress listener and
 * optionally clears the database. It then imports each stats group whose layout and data paths are
 * both non-empty, in a fixed order: batting, pitching, then fielding for positions 1 through 9.
 * Finally it reloads the library data. Before each step it writes a description to
 * dialog.detailText, and done reports success or failure and re-enables the dialog's buttons.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;

import java.awt.Cursor;

import javax.swing.SwingWorker;

/** Imports the stats into the library. */
final class StatsImportWorker extends SwingWorker {
	/** Import dialog holding imported stats file names. */
	private ImportDialog dialog= null;
	/** Set when an import step throws, so done() does not report success. */
	private boolean failed= false;
	
	/**
	 * Creates a new StatsImportWorker.
	 */
	StatsImportWorker(ImportDialog dialog) {
		this.dialog= dialog;
	}
	
	@Override
	protected final Object doInBackground() {
		Cursor hourglass= new Cursor(Cursor.WAIT_CURSOR);
		// The wait cursor stays on the dialog for the whole import, and the finally block restores
		// it.
		dialog.setCursor(hourglass);
		try {
			// The dialog receives the progress. For an empty library, data is cleared before any
			// stats are imported.
			Main.getLibrary().setListener(dialog);
			// When the dialog reports an empty library, the database is cleared before the first
			// import, so imported stats start from nothing.
			if (dialog.isEmptyLibrary()) {
				dialog.detailText= "Clearing data.";
				Main.getLibrary().clearDatabase();
			}
			
			// Each import needs both a layout path and a data path; if either is empty, that step
			// is skipped silently and the next one runs.
			if (!dialog.getPath(StatsFileType.BLayout).isEmpty() && !dialog.getPath(StatsFileType.BCombined).isEmpty()) {
				dialog.detailText= "Importing Combined Batting Stats";
				Main.getLibrary().importBattingStats(dialog.getPath(StatsFileType.BLayout), dialog.getPath(StatsFileType.BCombined), dialog.getFreezeYear(), dialog.getFreezeTeam(), dialog.isRealTimeStats());
			}
						
			if (!dialog.getPath(StatsFileType.PLayout).isEmpty() && !dialog.getPath(StatsFileType.PCombined).isEmpty()) {
				dialog.detailText= "Importing Combined Pitching Stats";
				Main.getLibrary().importPitchingStats(dialog.getPath(StatsFileType.PLayout), dialog.getPath(StatsFileType.PCombined), dialog.getFreezeYear(), dialog.getFreezeTeam(), dialog.isRealTimeStats());
			}
			
			// All fielding imports share the one FLayout path. The last argument is the position
			// number, from 1 for pitchers through 9 for right field, in the same order as the step
			// texts.
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.FieldingP).isEmpty()) {
				dialog.detailText= "Importing Pitcher Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.FieldingP), dialog.getFreezeYear(), dialog.getFreezeTeam(), 1);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.FieldingC).isEmpty()) {
				dialog.detailText= "Importing Catcher Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.FieldingC), dialog.getFreezeYear(), dialog.getFreezeTeam(), 2);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.Fielding1B).isEmpty()) {
				dialog.detailText= "Importing 1B Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.Fielding1B), dialog.getFreezeYear(), dialog.getFreezeTeam(), 3);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.Fielding2B).isEmpty()) {
				dialog.detailText= "Importing 2B Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.Fielding2B), dialog.getFreezeYear(), dialog.getFreezeTeam(), 4);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.Fielding3B).isEmpty()) {
				dialog.detailText= "Importing 3B Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.Fielding3B), dialog.getFreezeYear(), dialog.getFreezeTeam(), 5);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.FieldingSS).isEmpty()) {
				dialog.detailText= "Importing SS Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.FieldingSS), dialog.getFreezeYear(), dialog.getFreezeTeam(), 6);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.FieldingLF).isEmpty()) {
				dialog.detailText= "Importing LF Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.FieldingLF), dialog.getFreezeYear(), dialog.getFreezeTeam(), 7);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.FieldingCF).isEmpty()) {
				dialog.detailText= "Importing CF Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.FieldingCF), dialog.getFreezeYear(), dialog.getFreezeTeam(), 8);
			}
			
			if (!dialog.getPath(StatsFileType.FLayout).isEmpty() && !dialog.getPath(StatsFileType.FieldingRF).isEmpty()) {
				dialog.detailText= "Importing RF Fielding Stats";
				Main.getLibrary().importFieldingStats(dialog.getPath(StatsFileType.FLayout), dialog.getPath(StatsFileType.FieldingRF), dialog.getFreezeYear(), dialog.getFreezeTeam(), 9);
			}
			
			// The reload runs even when no import step ran, as long as nothing before it threw.
			dialog.detailText= "Reloading data.";
			Main.getLibrary().loadData();
		} catch (Exception e) {
			// An exception from any step skips all remaining steps, including the reload, and the
			// flag tells done not to report success.
			failed= true;
			BaseballUtils.showErrorDialog(e, "Error importing palyers.");
		} finally {
			// The listener is reset to null whatever the outcome.
			Main.getLibrary().setListener(null);
			// The library listener was already cleared just above, so the dialog gets no further
			// progress after this point.
			Cursor normal= new Cursor(Cursor.DEFAULT_CURSOR);
			dialog.setCursor(normal);
		}
		
		return null;
	}
	
	/** Notifies the UI that the import is complete. */
	@Override
	public final void done() {
		// done runs after doInBackground finishes, so failed holds the final result. Both buttons
		// are re-enabled either way, so the user can retry or close.
		dialog.statusLabel.setText(failed ? "Import failed." : "Success!");
		dialog.detailLabel.setText("");
		dialog.importButton.setEnabled(true);
		dialog.closeButton.setEnabled(true);
	}
}
