/*
 * Lists the library's teams in one division as a Swing table with standings columns from Team
 * through WinP. reload scans every team, keeps those whose division id equals the division's id,
 * and notifies listeners. Each cell maps the column index to its StandingsColumn constant, which
 * reads the value from the team.
 */
package app.models;

import bb.Main;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class DivisionStandingsModel extends AbstractTableModel {
	
	private Division d = null;
	private List<Team> teams;

	public DivisionStandingsModel(Division division) {
		super();
		d = division;
		teams = new ArrayList<Team>();
		reload();
	}//ctor
	
	/**
	 * Returns the model's own list, not a copy. reload clears and refills that same list.
	 */
	public final List getTeams() {
		return teams;
	}//getTeams
	
	public final int getColumnCount() {
		return EnumSet.range(StandingsColumn.Team, StandingsColumn.WinP).size();
	}//getColumnCount
	
	public final int getRowCount() {
		return teams.size();
	}//getRowCount
	
	public final java.lang.String getColumnName(int i) {
		String rv = "Error";
	    for (StandingsColumn col : EnumSet.range(StandingsColumn.Team, StandingsColumn.WinP))
	    	if (col.getIndex() == i) {
	    		rv = col.getTitle();
	    	}
	    return rv;
	}//getColumnName
	
	public final Object getValueAt(int i, int j) {
		Object rv;
		if (teams.size() == 0)
			rv = "";
		else {
			Team t = teams.get(i);
			rv = "";
			if (t == null)
				rv = "";
			else {
				rv = "Error";
				for (StandingsColumn col : EnumSet.range(StandingsColumn.Team, StandingsColumn.WinP))
					if (col.getIndex() == j) {
						rv = col.getValue(t);
						break;
					}
			}
		}
	    return rv;
	}//getValueAt
	
	public final Class getColumnClass(int i) {
		// Uses row 0's value, so with no teams every column reports String.
		return getValueAt(0, i).getClass();
	}//getColumnClass
	
	public final void reload() {
		teams.clear();
		for (Object o : Main.getLibrary().getTeams()) {
			Team t = (Team)o;
			if (t.getDivisionId() == d.getId())
				teams.add(t);
		}
		fireTableDataChanged();
	}//reload

}//DivisionStandingsModel
