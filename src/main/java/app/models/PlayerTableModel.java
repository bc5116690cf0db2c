/*
 * Shows library players as a Swing table with fielding columns from ID through Right. reload fills
 * the rows through RosterLoader with no team or position filter and notifies listeners. Each cell
 * maps the column index to its FielderColumn constant, which reads the value from the player; an
 * unmatched index or a null value gives "Error".
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class PlayerTableModel extends AbstractTableModel {
	
	private List<Player> rows;
	
	public PlayerTableModel(StatCategory ss) {
		rows = new ArrayList<Player>();
		reload();
	}//ctor
	
	public final int getColumnCount() {
		return EnumSet.range(FielderColumn.ID, FielderColumn.Right).size();
	}//getColumnCount
	
	public final int getRowCount() {
		return rows.size();
	}//getRowCount
	
	public final java.lang.String getColumnName(int i) {
		String rv = "Error";
	    // The loop has no break, so "Error" stays only when no constant in the range carries index
	    // i.
	    for (FielderColumn col : EnumSet.range(FielderColumn.ID, FielderColumn.Right))
	    	if (col.getIndex() == i) {
	    		rv = col.getTitle();
	    	}
	    return rv;
	}//getColumnName
	
	public final Object getValueAt(int i, int j) {
		Object rv;
		if (rows.size() == 0)
			rv = "Error";
		else {
			Player r = rows.get(i);
			rv = "";
			if (r == null)
				rv = "";
			else {
				rv = "Error";
				for (FielderColumn col : EnumSet.range(FielderColumn.ID, FielderColumn.Right))
					if (col.getIndex() == j) {
						rv = col.getValue(r);
						break;
					}
				
				if (rv == null)
					rv = "Error";
			}
		}
	    return rv;
	}//getValueAt
	
	public final Class getColumnClass(int i) {
		// An empty table yields "Error" for row 0, so every column then reports String.
		return getValueAt(0, i).getClass();
	}//getColumnClass
	
	public final void reload() {
		rows.clear();
		RosterLoader rl = new RosterLoader();
		rl.load(Main.getLibrary().getPlayers(), rows);
		fireTableDataChanged();
	}//reload
	
}//PlayerTableModel
