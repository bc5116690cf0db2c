/*
 * Shows library players as a Swing table, one row per player. The constructor and reload fill the
 * row list through RosterLoader with no team or position filter, then notify listeners. Each cell
 * lookup maps the column index to its batting column constant, which reads the value from the
 * player.
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over every player the roster loader returns. Its columns are RealLifeBatterColumn ID
 * through SH.
 */
public final class BattingTableModel extends AbstractTableModel {
	
	private List<Player> rows;
	
	public BattingTableModel(StatCategory s) {
		rows = new ArrayList<Player>();
		reload();
	}//ctor
	
	public final int getColumnCount() {
		return EnumSet.range(RealLifeBatterColumn.ID, RealLifeBatterColumn.SH).size();
	}//getColumnCount
	
	public final int getRowCount() {
		return rows.size();
	}//getRowCount
	
	public final java.lang.String getColumnName(int i) {
		String rv = "Error";
	    for (RealLifeBatterColumn col : EnumSet.range(RealLifeBatterColumn.ID, RealLifeBatterColumn.SH))
	    	if (col.getIndex() == i) {
	    		rv = col.getTitle();
	    	}
	    return rv;
	}//getColumnName
	
	/**
	 * With no rows, every cell is an empty string. A column index with no matching constant yields
	 * "Error", and so does a null value.
	 */
	public final Object getValueAt(int i, int j) {
		Object rv;
		if (rows.size() == 0)
			rv = "";
		else {
			Player r = rows.get(i);
			rv = "";
			if (r == null)
				rv = "";
			else {
				rv = "Error";
				for (RealLifeBatterColumn col : EnumSet.range(RealLifeBatterColumn.ID, RealLifeBatterColumn.SH))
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
		// Takes the class of row 0's value, so an empty table reports String for every column.
		return getValueAt(0, i).getClass();
	}//getColumnClass
	
	public final void reload() {
		rows.clear();
		RosterLoader rl = new RosterLoader();
		rl.load(Main.getLibrary().getPlayers(), rows);
		fireTableDataChanged();
	}//reload
	
}//BattingTableModel
