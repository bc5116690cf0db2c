package app.ui;

import app.models.ScheduledGame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Helper for the schedule list context menu.
 */
final class SchedulePopupListener extends MouseAdapter
{
	private SchedulePanel schedulePanel;
	
	SchedulePopupListener(SchedulePanel schedulePanel)
	{
		super();
		
		this.schedulePanel = schedulePanel;
	}
	
	// Check for the right-click event on the appropriate item
	@Override
	public final void mousePressed(MouseEvent event)
	{
		// The popup trigger arrives on press on some platforms and on release on others, so both
		// events are checked.
		if (event.isPopupTrigger())
		{
			showPopup(event);
		}
	}
	
	// Check for the right-click event on the appropriate item
	@Override
	public final void mouseReleased(MouseEvent event)
	{
		if (event.isPopupTrigger())
		{
			showPopup(event);
		}
	}
	
	private final void showPopup(MouseEvent event)
	{
		// Uses the current selection, not the row under the pointer, and shows nothing for
		// unplayed games.
		if (schedulePanel.scheduleList.getSelectedValue() != null)
		{
			// Show the context menu only if the game has been played
			ScheduledGame item = (ScheduledGame) schedulePanel.scheduleList.getSelectedValue();
			
			if (item.isPlayed())
			{
				schedulePanel.popupMenu.show(schedulePanel.scheduleList, event.getX(), event.getY());
			}
		}
	}
}
