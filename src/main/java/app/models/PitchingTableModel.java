/*
 * Shows library pitchers as a Swing table with columns from the ID constant to the SV pitching
 * constant. reload asks RosterLoader for players at the Pitcher position, fills the row list and
 * notifies listeners. Each cell maps the column index to its PitchingColumn constant, which reads
 * the value from the player.
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class PitchingTableModel extends AbstractTableModel {
	
	private List<Player> rows;
	
	public PitchingTableModel(StatCategory s) {
		rows = new ArrayList<Player>();
		reload();
	}//ctor
	
	public final int getColumnCount() {
		return EnumSet.range(PitchingColumn.ID, PitchingColumn.SV).size();
	}//getColumnCount
	
	public final int getRowCount() {
		return rows.size();
	}//getRowCount
	
	public final java.lang.String getColumnName(int i) {
		String rv = "Error";
	    for (PitchingColumn col : EnumSet.range(PitchingColumn.ID, PitchingColumn.SV))
	    	if (col.getIndex() == i) {
	    		rv = col.getTitle();
	    	}
	    return rv;
	}//getColumnName
	
	public final Object getValueAt(int i, int j) {
		Object rv;
		// Unlike the batting table, an empty table gives "Error" for every cell, so getColumnClass
		// still reports String.
		if (rows.size() == 0)
			rv = "Error";
		else {
			Player r = rows.get(i);
			rv = "";
			if (r == null)
				rv = "";
			else {
				rv = "Error";
				for (PitchingColumn col : EnumSet.range(PitchingColumn.ID, PitchingColumn.SV))
					if (col.getIndex() == j) {
						rv = col.getValue(r);
						break;
					}
				
				// A null value becomes "Error", so row 0 never hands getColumnClass a null.
				if (rv == null)
					rv = "Error";
			}
		}
	    return rv;
	}//getValueAt
	
	public final Class getColumnClass(int i) {
		return getValueAt(0, i).getClass();
	}//getColumnClass
	
	public final void reload() {
		rows.clear();
		RosterLoader rl = new RosterLoader();
		rl.addPosition(Position.Pitcher);
		rl.load(Main.getLibrary().getPlayers(), rows);
		fireTableDataChanged();
	}//reload
	
}//PitchingTableModel
