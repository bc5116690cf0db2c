/*
 * Lists one team's position players as a Swing table with roster columns from Bats through Name.
 * reload configures RosterLoader with the team, every fielding position and DH, fills the row list
 * and notifies listeners. Each cell maps the column index to its RosterBatterColumn constant,
 * which reads the value from the player. getRow gives callers the Player behind a table row.
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class TeamBattersTableModel extends AbstractTableModel {
	
	private List<Player> rows;
	private Team t;
	
	public TeamBattersTableModel(Team tm) {
		t = tm;
		rows = new ArrayList<Player>();
		reload();
	}//ctor
	
	public final int getColumnCount() {
		return EnumSet.range(RosterBatterColumn.Bats, RosterBatterColumn.Name).size();
	}//getColumnCount
	
	public final int getRowCount() {
		return rows.size();
	}//getRowCount
	
	public final java.lang.String getColumnName(int i) {
		String rv = "Error";
	    for (RosterBatterColumn col : EnumSet.range(RosterBatterColumn.Bats, RosterBatterColumn.Name))
	    	if (col.getIndex() == i) {
	    		rv = col.getTitle();
	    	}
	    return rv;
	}//getColumnName
	
	public final Player getRow(int i) {
		return rows.get(i);
	}//getRow
	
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
				for (RosterBatterColumn col : EnumSet.range(RosterBatterColumn.Bats, RosterBatterColumn.Name))
					if (col.getIndex() == j) {
						rv = col.getValue(r);
						break;
					}
			}
		}
	    return rv;
	}//getValueAt
	
	public final Class getColumnClass(int i) {
		// With no rows the value is an empty string, so every column reports String.
		return getValueAt(0, i).getClass();
	}//getColumnClass
	

	/**
	 * Private and called only from the constructor, so the rows reflect the library as it was when
	 * the model was built.
	 */
	private void reload() {
		rows.clear();
		RosterLoader rl = new RosterLoader();
		rl.setTeam(t);
		rl.addPosition(Position.Catcher);
		rl.addPosition(Position.First);
		rl.addPosition(Position.Second);
		rl.addPosition(Position.Third);
		rl.addPosition(Position.Short);
		rl.addPosition(Position.Left);
		rl.addPosition(Position.Center);
		rl.addPosition(Position.Right);
		rl.addPosition(Position.DH);
		
		rl.load(Main.getLibrary().getPlayers(), rows);
		fireTableDataChanged();
	}//reload
	
}//TeamBattersTableModel
