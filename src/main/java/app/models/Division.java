/*
 * Holds one division row (tag, name and owning league id) and gives SqlRecord the insert and
 * update templates for the Division table. formatStatement fills those templates, load refreshes
 * the fields from a query row, and ordering follows the stored id.
 */
package app.models;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class Division extends SqlRecord implements Comparable {
	
	private String divisionTag = "";
	private String divisionName = "";
	private int leagueId = -1;
	
	public Division(String dt, String dn, int lid) {
		// NULL leaves the id column for the database to assign. The table name also prefixes the
		// key column, giving DivisionID.
		super("(NULL, %d, '%s','%s')", "LeagueID = %d, DivisionTag = '%s', DivisionName = '%s'", "Division");
		divisionTag = dt;
		divisionName = dn;
		leagueId = lid;
	}//ctor
	
	public final int getLeagueId() {
		return leagueId;
	}//getLeagueId
	
	protected final String formatStatement(String s) {
		// Argument order matches both templates: the league id fills %d, then the tag, then the
		// name.
		return String.format(s, leagueId, escape(divisionTag), escape(divisionName));
	}//formatStatement
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String v) {
		return v == null ? null : v.replace("'", "''");
	}//escape
	
	public final void load(ResultSet r) throws SQLException {
		setId(r.getInt("DivisionID"));
		divisionTag = r.getString("DivisionTag");
		divisionName = r.getString("DivisionName");
		leagueId = r.getInt("LeagueID");
	}//load
	
	public final String toString() {
		return divisionName;
	}//toString
	
	public final int compareTo(Object o) {
		int rv = -1;
		Division l = (Division)o;
		rv = new Integer(getId()).compareTo(new Integer(l.getId()));
		return rv;
	}//compareTo
	
}//Division
