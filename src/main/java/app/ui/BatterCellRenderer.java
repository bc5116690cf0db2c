/*
 * Renders every cell of the batting lineup table with a selected or alternating-row background
 * taken from look-and-feel colors, and flags position mismatches. Column 1 shows the row player's
 * positions summary, and column 2 turns red when the chosen position is not among that player's
 * rated positions.
 */
package app.ui;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import app.models.Player;
import app.models.PositionRating;
import bb.util.BaseballUtils;

public final class BatterCellRenderer extends DefaultTableCellRenderer
{
	public BatterCellRenderer(LineupTablePanel panel)
	{
		super();	
	}

	public final Component getTableCellRendererComponent(JTable parent, Object obj,
			boolean isSelected, boolean hasFocus, int row, int col) {
		
		// The foreground is reset on every call because one component is reused for all cells, so
		// a red mismatch color would otherwise carry over to later cells.
		this.setForeground(BaseballUtils.getUiColor("Table.textForeground"));		

		this.setOpaque(true);
		
		if (isSelected) {
			this.setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
			this.setForeground(BaseballUtils.getUiColor("Table[Enabled+Selected].textForeground"));			
		}  
		
		else if ((row % 2) == 0) {
			this.setBackground(BaseballUtils.getUiColor("Table.alternateRowColor"));			
		}
		else {
			this.setBackground(BaseballUtils.getUiColor("Table:\"Table.cellRenderer\".background"));			
		}
		
		if (col == 1) {
			// Column 1 may hold a value that is not a Player, in which case the cell falls back to
			// the value's own text.
			if (parent.getValueAt(row, 1) instanceof Player) {
				this.setText(BaseballUtils.describePositions((Player)parent.getValueAt(row, 1)));
			}
			else {
				this.setText(obj.toString());
			}
		}
		else if (col == 2) {
			boolean found = false;
			
			if (parent.getValueAt(row, 1) instanceof Player) {
				Player player = (Player)parent.getValueAt(row, 1);
				
				if (player == null) {
					return this;
				}				
				
				Iterator i = player.getPositions().getPositions().iterator();
				
				while (i.hasNext()) {
					PositionRating pr = (PositionRating)i.next();
					if (pr.getPosition().toString().equals(obj.toString())) {
						found = true;
						break;
					}
				}
			}
						
			// found also stays false when column 1 holds no Player, so the position cell of an
			// empty row shows red too.
			if (found == false) {
				this.setForeground(BaseballUtils.getUiColor("nimbusRed"));
			}
			
			this.setText(obj.toString());
		}
		else {
			this.setText(obj.toString());
		}
		
		return this;
	}
}
