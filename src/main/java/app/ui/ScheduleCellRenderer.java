package app.ui;

import app.models.ScheduledGame;
import bb.util.BaseballUtils;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * GUI component used for displaying ScheduledGame items in the JList.
 */
public final class ScheduleCellRenderer extends DefaultListCellRenderer
{
	/**
	 * Colors each game by state and records on the game whether it is eligible to play, which
	 * SchedulePanel reads.
	 */
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		// Retrieve the game being rendered
		ScheduledGame game = (ScheduledGame) value;
		
		/*
		 * Determine if the previous game in the schedule has been played
		 * to help us determine if this one is eligible for playing
		 */
		boolean previousPlayed = true;
		
		// Retrieve the model from the JList we are rendering
		DefaultListModel model = (DefaultListModel) list.getModel();
		
		// indexOf uses equals. If the game is not found, it returns -1, the loop below is skipped,
		// and the game counts as eligible.
		int gameIndex = model.indexOf(game);
		
		// Build a Calendar object used for checking the dates
		Calendar calendar = Calendar.getInstance();
		
		// Calendar months are zero-based, which is why the report file names use getMonth() + 1.
		calendar.set(game.getYear(), game.getMonth(), game.getDay());
		
		// Find the previous most game available
		for (int i = gameIndex; i >= 0; i--)
		{
			// Walks back to the nearest game with a strictly earlier date. Games on the same date
			// never gate each other, and the first date has no predecessor, so it is eligible.
			ScheduledGame previousDay = (ScheduledGame) model.getElementAt(i);
			
			// Create a calendar object for the earlier game in the list
			Calendar gameDate = Calendar.getInstance();
			
			gameDate.set(previousDay.getYear(), previousDay.getMonth(), previousDay.getDay());
			
			// If the previous game was before the current
			if (gameDate.before(calendar))
			{
				previousPlayed = previousDay.isPlayed();
				break;
			}
		}
		
		// Modify the colors in selected mode
		if (isSelected)
		{
			// Selection colors override the state colors, and the unplayed flag is not updated
			// while the cell is selected.
			setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
			setForeground(BaseballUtils.getUiColor("Table[Enabled+Selected].textForeground"));
		}
		else
		{
			/*
			 * Render this game based on the following possible states:
			 * (1) Game has been played
			 * (2) It is eligible to be played
			 * (3) It is not yet eligible to be played
			 */
			if (game.isPlayed())
			{
				// (1) Game has already been played
				setForeground(BaseballUtils.getUiColor("nimbusRed"));
				game.setUnplayed(false);
			}
			else if (previousPlayed)
			{
				// (2) It is eligible to be played
				setForeground(BaseballUtils.getUiColor("List.foreground"));
				// This flag gates the Play button, so eligibility is only known after the cell has
				// been rendered unselected.
				game.setUnplayed(true);
			}
			else
			{
				// (3) It is not yet eligible to be played
				setForeground(BaseballUtils.getUiColor("List.disabledText"));
				game.setUnplayed(false);
			}
		}
		
		// Set the text shown out in the list
		setText(game.toString());
		
		return this;
	}
}
