/*
 * Maps one row of the League table through SqlRecord. The constructor passes an insert value list
 * and an update set clause, each with two placeholders that setParameters fills in the same order;
 * load reads a row back, including its LeagueID.
 */
package app.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class League extends SqlRecord {

	private String leagueTag = "";
	private String leagueName = "";

	public League( String leagueTag, String leagueName ) {
		// The leading NULL leaves two ? placeholders, matching indexes 1 and 2 in setParameters.
		super ("(NULL,?,?)","LeagueTag = ?, LeagueName = ?", "League" );

		this.leagueTag = leagueTag;
		this.leagueName = leagueName;
	}

	protected final String formatStatement(String baseStatement) {
		return baseStatement;
	}

	protected final void setParameters(PreparedStatement p) throws SQLException {
		p.setString(1, leagueTag);
		p.setString(2, leagueName);
	}

	public final void load(ResultSet rs) throws SQLException {
		setId(rs.getInt("LeagueID"));
		leagueTag = rs.getString("LeagueTag");
		leagueName = rs.getString("LeagueName");

	}

	public final String toString() {
		return leagueName;
	}
}
