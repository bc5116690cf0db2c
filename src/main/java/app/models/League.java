package app.models;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class League extends SqlRecord {

	private String leagueTag = "";
	private String leagueName = "";

	public League( String leagueTag, String leagueName ) {
		super ("(NULL,'%s','%s')","LeagueTag = '%s', LeagueName = '%d'", "League" );

		this.leagueTag = leagueTag;
		this.leagueName = leagueName;
	}

	protected final String formatStatement(String baseStatement) {
		return String.format(baseStatement, leagueTag,leagueName);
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
