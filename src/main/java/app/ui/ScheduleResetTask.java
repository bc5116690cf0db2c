/*
 * Runs in the background to mark every played game in the library's schedule as unplayed with a
 * score of 0 to 0, saving each changed game. It reports progress once per game. The first
 * exception ends the loop and shows an error dialog. Either way, the progress dialog is hidden and
 * disposed at the end.
 */
package app.ui;

import bb.Main;
import app.models.ScheduledGame;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingWorker;

final class ScheduleResetTask
        extends SwingWorker
{
    /**
     * The task owns this dialog's closing: doInBackground hides and disposes it when it finishes.
     */
    private ProgressDialog progress;

    public ScheduleResetTask(SchedulePanel panel, ProgressDialog progress)
    {
        this.progress = progress;
    }

    @Override
    protected final Object doInBackground()
    {
        Collection c;
        try
        {
            int i = 0;
            // i counts every game visited, played or not, so progress moves evenly.
            for (Iterator it = (c = Main.getLibrary().getSchedules()).iterator(); it.hasNext(); i++)
            {
                ScheduledGame g;
                // Games that were never played are left untouched and are not saved.
                if ((g = (ScheduledGame) it.next()).isPlayed())
                {
                    g.setAwayScore(0);
                    g.setHomeScore(0);
                    g.setPlayed(false);
                    // The reset game is saved.
                    g.update(Main.getLibrary().getConnection());
                }
                // Reports the position among all games; for example, with 10 games the value runs
                // from 0 to 9.
                progress.updateProgress(0, c.size(), i, "Updating " + g.toString());
            }
        }
        catch (Exception e)
        {
            // Games reset before the failure stay reset and saved; the remaining games are not
            // visited.
            BaseballUtils.showErrorDialog(e, "Error while resetting schedule in the library.");
            e.printStackTrace();
        }
        finally
        {
            progress.setVisible(false);
            progress.dispose();

        }
        // No result value is produced; the work consists of the game updates and the dialog calls.
        return null;
    }
}
