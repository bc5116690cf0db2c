/*
 * Holds one team's season record, its tag, name, year, division and win-loss totals, and persists
 * it as a Team row through SqlRecord. The numeric columns are formatted straight into the SQL text
 * by formatStatement, while tag and name sit as ? placeholders bound by setParameters. Win and
 * loss counters change through addWin, addLoss and the reset methods; getWinPct derives the
 * winning share from them.
 */
package app.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Team extends SqlRecord implements Comparable
{

    public Team(String tag, String name, int wins, int year)
    {
        // Division stays -1 until setDivisionId assigns one.
        super("(NULL, %d, ?, ?, %d, %d, %d)", "DivisionID = %d, TeamTag = ?, TeamName = ?, Year = %d, Wins = %d, Losses = %d", "Team");
        this.tag = tag;
        this.name = name;
        this.divisionId = -1;
        this.year = year;
    }

    @Override
    protected final String formatStatement(String statement)
    {
        // Order must match the %d slots in both templates: division, year, wins, losses.
        return String.format(statement, divisionId, year, wins, losses);
    }

    @Override
    protected final void setParameters(PreparedStatement statement) throws SQLException
    {
        // Indexes 1 and 2 bind the first and second ? in either template, tag and then name.
        statement.setString(1, tag);
        statement.setString(2, name);
    }

    public final void load(ResultSet resultSet) throws SQLException
    {
        setId(resultSet.getInt("TeamID"));
        tag = resultSet.getString("TeamTag");
        name = resultSet.getString("TeamName");
        year = resultSet.getInt("Year");
        divisionId = resultSet.getInt("DivisionID");
        wins = resultSet.getInt("wins");
        losses = resultSet.getInt("losses");
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        return sb.append(year).append("-").append(tag).toString();
    }

    @Override
    public final int compareTo(Object o)
    {
        Team that = (Team) o;
        // Compares name followed by year as one string, so teams sort by name first and then by
        // year as text.
        return ("" + name + year).compareTo("" + that.name + that.year);
    }

    public final String getName()
    {
        return name;
    }

    public final int getDivisionId()
    {
        return divisionId;
    }

    public final int getWins()
    {
        return wins;
    }

    public final int getLosses()
    {
        return losses;
    }

    public final double getWinPct()
    {
        double winPct = 0.0;

        double normWins = wins;
        double numGames = normWins + (double) losses;
        // With no games played the share stays 0.0; 60 wins and 40 losses give 60 / 100 = 0.6.
        if (numGames > 0.0)
        {
            winPct = normWins / numGames;
        }
        return winPct;
    }

    public final void resetWins(int year)
    {
        wins = 0;
    }

    public final void resetLosses(int year)
    {
        losses = 0;
    }

    public final void addWin()
    {
        wins += 1;
    }

    public final void addLoss()
    {
        losses += 1;
    }

    public final void setDivisionId(int id)
    {
        divisionId = id;
    }

    private String tag = "";
    private String name = "";
    private int year = -1;

    private int divisionId = -1;

    private int wins;
    private int losses;

}
