/*
 * Inserts each scheduled game into the library's database on a SwingWorker background thread,
 * updating a progress dialog after every insert; the first exception ends the loop and shows an
 * error, and the dialog is closed either way.
 */
package app.ui;

import bb.Main;
import app.models.ScheduledGame;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Handles inserting games into the database from within a background task.
 */
final class LibraryInsertWorker extends SwingWorker
{
	private List games = null;
	private ProgressDialog progressDialog = null;
	
	public LibraryInsertWorker(SchedulePanel schedulePanel, List games, ProgressDialog dialog)
	{
		super();
		
		this.games = games;
		this.progressDialog = dialog;
	}
	
	@Override
	protected final Object doInBackground()
	{
		try
		{
			int index = 0;
			
			// index rises after each progress call, so the first game reports 0 of games.size().
			for (Iterator i = games.iterator(); i.hasNext(); index++)
			{
				// Get the next game
				ScheduledGame game = (ScheduledGame) i.next();
				
				game.insert(Main.getLibrary().getConnection());
				
				// Update the progress dialog
				progressDialog.updateProgress(0, games.size(), index, "Inserting " + game.toString());
			}
		}
		catch (Exception e)
		{
			BaseballUtils.showErrorDialog(e, "Error while adding schedule to the library.");
			
			e.printStackTrace();
		}
		finally
		{
			progressDialog.setVisible(false);
			progressDialog.dispose();
		}
		
		return null;
	}
}
