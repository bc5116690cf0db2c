/*
 * Reacts to lineup table edits. When a row's player cell changes, it fills that row's position
 * cell with the first position from the player's ratings. After any change, it has the panel
 * recheck lineup validity.
 */
package app.ui;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import app.models.Player;
import app.models.PositionRating;

final class BatterTableListener implements TableModelListener {
	private LineupTablePanel panel;
	
	BatterTableListener(LineupTablePanel panel) {
		this.panel = panel;
	}
	
	public final void tableChanged(TableModelEvent e) {
		if (e.getColumn() == 1) {
			Player player = null;
			int row = e.getFirstRow();
			
			if (panel.model.getValueAt(row, 1) instanceof Player)
			{
				player = (Player)panel.model.getValueAt(row, 1);
			}
			
			if (player != null) {
				Iterator i = player.getPositions().getPositions().iterator();
				
				// A player with no position ratings leaves the row's position as it was.
				if (i.hasNext()) {
					PositionRating rating = (PositionRating)i.next();
					panel.model.setValueAt(rating.getPosition(), row, 2);
				}
			}
		}
		
		panel.updateValidity();
	}

}
