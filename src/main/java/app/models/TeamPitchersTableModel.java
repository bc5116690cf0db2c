/*
 * Lists one team's pitchers as a Swing table with roster columns from Throws through Name. reload
 * sets RosterLoader to the team and the Pitcher position, fills the row list and notifies
 * listeners. Each cell maps the column index to its RosterPitcherColumn constant, which reads the
 * value from the player, and getRow returns the Player behind a row.
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class TeamPitchersTableModel extends AbstractTableModel {
	
	private List<Player> rows;
	private Team t;
	
	public TeamPitchersTableModel(Team tm) {
		t = tm;
		rows = new ArrayList<Player>();
		reload();
	}//ctor
	
	public final int getColumnCount() {
		return EnumSet.range(RosterPitcherColumn.Throws, RosterPitcherColumn.Name).size();
	}//getColumnCount
	
	public final int getRowCount() {
		return rows.size();
	}//getRowCount
	
	public final java.lang.String getColumnName(int i) {
		String rv = "Error";
	    for (RosterPitcherColumn col : EnumSet.range(RosterPitcherColumn.Throws, RosterPitcherColumn.Name))
	    	if (col.getIndex() == i) {
	    		rv = col.getTitle();
	    	}
	    return rv;
	}//getColumnName
	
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
				for (RosterPitcherColumn col : EnumSet.range(RosterPitcherColumn.Throws, RosterPitcherColumn.Name))
					if (col.getIndex() == j) {
						rv = col.getValue(r);
						break;
					}
			}
		}
	    return rv;
	}//getValueAt
	
	public final Class getColumnClass(int i) {
		// An empty table gives an empty string for row 0, so every column reports String.
		return getValueAt(0, i).getClass();
	}//getColumnClass

	/**
	 * Only the constructor calls this, so the rows are fixed once the model exists.
	 */
	private void reload() {
		rows.clear();
		RosterLoader rl = new RosterLoader();
		rl.setTeam(t);
		rl.addPosition(Position.Pitcher);
		rl.load(Main.getLibrary().getPlayers(), rows);
		fireTableDataChanged();
	}//reload

	public final Player getRow(int row) {
		return rows.get(row);
	}//getRow
	
}//TeamPitchersTableModel
