/*
 * Represents one row of the Schedule table: a game's date, the two team ids, played and day flags,
 * scores, starting pitcher ids and a nine-slot lineup for each side with a position code per slot.
 * Team objects are not held; each getter looks the team up by id in the shared library.
 * formatStatement feeds 47 values to SqlRecord's insert and update templates in the same column
 * order that load reads them back. compareTo orders games by calendar date alone. The unplayed
 * flag lives only in memory, since neither formatStatement nor load includes it.
 */
package app.models;

import bb.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

public final class ScheduledGame extends SqlRecord implements Comparable
{

    public ScheduledGame()
    {
        super("(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d)", "Year = %d, Month = %d, Day = %d, AwayTeamID = %d, HomeTeamID = %d, Played = %d, DayGame = %d, AwayTeamScore = %d, HomeTeamScore = %d, vPitcher = %d, hPitcher = %d, vb1 = %d, vb1pos = %d, vb2 = %d, vb2pos = %d,vb3 = %d, vb3pos = %d, vb4 = %d, vb4pos = %d, vb5 = %d, vb5pos = %d, vb6 = %d, vb6pos = %d, vb7 = %d, vb7pos = %d, vb8 = %d, vb8pos = %d, vb9 = %d, vb9pos = %d, hb1 = %d, hb1pos = %d, hb2 = %d, hb2pos = %d,hb3 = %d, hb3pos = %d, hb4 = %d, hb4pos = %d, hb5 = %d, hb5pos = %d, hb6 = %d, hb6pos = %d, hb7 = %d, hb7pos = %d, hb8 = %d, hb8pos = %d, hb9 = %d, hb9pos = %d",
                "Schedule");
    }

    /**
     * A null team leaves that side's id at its default of 0 instead of failing.
     */
    public ScheduledGame(Team awayTeam, Team homeTeam, int year, int month, int day)
    {
        this();
        if (awayTeam != null)
        {
            awayTeamId = awayTeam.getId();
        }
        if (homeTeam != null)
        {
            homeTeamId = homeTeam.getId();
        }
        this.year = year;
        this.month = month;
        this.day = day;
        played = false;
        dayGame = false;
        awayScore = 0;
        homeScore = 0;
        unplayed = false;
    }

    @Override
    public final String toString()
    {
        // An empty string stands in whenever either team id cannot be resolved in the library.
        if (getAwayTeam() == null || getHomeTeam() == null)
        {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a stored month of 0 shows as January in the formatted
        // date.
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);

        if (played)
        {
            // A played game shows both scores, e.g. "<date>: Away (3) @ Home (5) (night)";
            // otherwise the scores are omitted.
            return String.format("%s: %s (%d) @ %s (%d) %s", dateFormat.format(date), getAwayTeam().getName(), awayScore, getHomeTeam().getName(), homeScore, (dayGame) ? "(day)" : "(night)");
        }

        return String.format("%s: %s @ %s %s", dateFormat.format(date), getAwayTeam().getName(), getHomeTeam().getName(), (dayGame) ? "(day)" : "(night)");
    }

    public final int getYear()
    {
        return year;
    }

    public final int getMonth()
    {
        return month;
    }

    public final int getDay()
    {
        return day;
    }

    public final Team getAwayTeam()
    {
        return Main.getLibrary().getTeam(awayTeamId);
    }

    public final Team getHomeTeam()
    {
        return Main.getLibrary().getTeam(homeTeamId);
    }

    public final boolean isPlayed()
    {
        return played;
    }

    public final boolean isDayGame()
    {
        return dayGame;
    }

    public final void setYear(int year)
    {
        this.year = year;
    }

    public final void setMonth(int month)
    {
        this.month = month;
    }

    public final void setDay(int day)
    {
        this.day = day;
    }

    public final void setAwayTeam(Team team)
    {
        awayTeamId = team.getId();
    }

    public final void setHomeTeam(Team team)
    {
        homeTeamId = team.getId();
    }

    /**
     * Keeps unplayed as the inverse of played; setUnplayed can later change it on its own.
     */
    public final void setPlayed(boolean played)
    {
        this.played = played;
        unplayed = (!played);
    }

    public final void setDayGame(boolean dayGame)
    {
        this.dayGame = dayGame;
    }

    public final void setAwayScore(int score)
    {
        awayScore = score;
    }

    public final void setHomeScore(int score)
    {
        homeScore = score;
    }

    public final void setVPitcher(int pitcher)
    {
        vPitcher = pitcher;
    }

    public final void setHPitcher(int pitcher)
    {
        hPitcher = pitcher;
    }

    /**
     * position is the lineup slot, 0 through 8, matching columns vb1 to vb9; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public final void setVisitorBatterId(int position, int player)
    {
        visitorBatterIds[position] = player;
    }

    public final void setHomeBatterId(int position, int player)
    {
        homeBatterIds[position] = player;
    }

    /**
     * batterId is used as the lineup slot index 0 through 8, not as a player id; position is the
     * stored position code.
     */
    public final void setHomeBatterPosition(int batterId, int position)
    {
        homeBatterPositions[batterId] = position;
    }

    public final void setVisitorBatterPosition(int batterId, int position)
    {
        visitorBatterPositions[batterId] = position;
    }

    public final boolean isUnplayed()
    {
        return unplayed;
    }

    public final void setUnplayed(boolean unplayed)
    {
        this.unplayed = unplayed;
    }

    public final int getVPitcher()
    {
        return vPitcher;
    }

    public final int getHPitcher()
    {
        return hPitcher;
    }

    public final int getVisitorBatterId(int position)
    {
        return visitorBatterIds[position];
    }

    public final int getHomeBatterId(int position)
    {
        return homeBatterIds[position];
    }

    /**
     * Scans the Position constants from Pitcher through DH in declaration order for the one whose
     * code matches the slot's stored value, returning null when none in that range matches.
     */
    public final Position getVisitorBatterPosition(int batterId)
    {
        Position x = null;
        for (Position position : EnumSet.range(Position.Pitcher, Position.DH))
        {
            if (position.getCode() == visitorBatterPositions[batterId])
            {
                x = position;
                break;
            }
        }
        return x;
    }

    public final Position getHomeBatterPosition(int batterId)
    {
        Position x = null;
        for (Position position : EnumSet.range(Position.Pitcher, Position.DH))
        {
            if (position.getCode() == homeBatterPositions[batterId])
            {
                x = position;
                break;
            }
        }
        return x;
    }

    @Override
    protected final String formatStatement(String template)
    {
        // Booleans are written as 1 or 0. Team ids come from the library lookups, so both teams
        // must resolve here or getId is called on null.
        return String.format(template,
                year, month, day,
                getAwayTeam().getId(), getHomeTeam().getId(),
                (played) ? 1 : 0, (dayGame) ? 1 : 0,
                awayScore, homeScore,
                vPitcher, hPitcher,
                visitorBatterIds[0], visitorBatterPositions[0],
                visitorBatterIds[1], visitorBatterPositions[1],
                visitorBatterIds[2], visitorBatterPositions[2],
                visitorBatterIds[3], visitorBatterPositions[3],
                visitorBatterIds[4], visitorBatterPositions[4],
                visitorBatterIds[5], visitorBatterPositions[5],
                visitorBatterIds[6], visitorBatterPositions[6],
                visitorBatterIds[7], visitorBatterPositions[7],
                visitorBatterIds[8], visitorBatterPositions[8],
                homeBatterIds[0], homeBatterPositions[0],
                homeBatterIds[1], homeBatterPositions[1],
                homeBatterIds[2], homeBatterPositions[2],
                homeBatterIds[3], homeBatterPositions[3],
                homeBatterIds[4], homeBatterPositions[4],
                homeBatterIds[5], homeBatterPositions[5],
                homeBatterIds[6], homeBatterPositions[6],
                homeBatterIds[7], homeBatterPositions[7],
                homeBatterIds[8], homeBatterPositions[8]);
    }

    public final void load(ResultSet resultSet) throws SQLException
    {
        setId(resultSet.getInt("ScheduleID"));
        year = resultSet.getInt("Year");
        month = resultSet.getInt("Month");
        day = resultSet.getInt("Day");
        awayTeamId = resultSet.getInt("AwayTeamID");
        homeTeamId = resultSet.getInt("HomeTeamID");
        // Only a stored 1 counts as true; any other value reads as false.
        played = (resultSet.getInt("Played") == 1);
        dayGame = (resultSet.getInt("DayGame") == 1);
        awayScore = resultSet.getInt("AwayTeamScore");
        homeScore = resultSet.getInt("HomeTeamScore");
        vPitcher = resultSet.getInt("vPitcher");
        hPitcher = resultSet.getInt("hPitcher");

        // Slot index n holds column vb(n+1), so index 0 is vb1 and index 8 is vb9; the home lineup
        // below follows the same scheme.
        visitorBatterIds[0] = resultSet.getInt("vb1");
        visitorBatterPositions[0] = resultSet.getInt("vb1pos");
        visitorBatterIds[1] = resultSet.getInt("vb2");
        visitorBatterPositions[1] = resultSet.getInt("vb2pos");
        visitorBatterIds[2] = resultSet.getInt("vb3");
        visitorBatterPositions[2] = resultSet.getInt("vb3pos");
        visitorBatterIds[3] = resultSet.getInt("vb4");
        visitorBatterPositions[3] = resultSet.getInt("vb4pos");
        visitorBatterIds[4] = resultSet.getInt("vb5");
        visitorBatterPositions[4] = resultSet.getInt("vb5pos");
        visitorBatterIds[5] = resultSet.getInt("vb6");
        visitorBatterPositions[5] = resultSet.getInt("vb6pos");
        visitorBatterIds[6] = resultSet.getInt("vb7");
        visitorBatterPositions[6] = resultSet.getInt("vb7pos");
        visitorBatterIds[7] = resultSet.getInt("vb8");
        visitorBatterPositions[7] = resultSet.getInt("vb8pos");
        visitorBatterIds[8] = resultSet.getInt("vb9");
        visitorBatterPositions[8] = resultSet.getInt("vb9pos");

        homeBatterIds[0] = resultSet.getInt("hb1");
        homeBatterPositions[0] = resultSet.getInt("hb1pos");
        homeBatterIds[1] = resultSet.getInt("hb2");
        homeBatterPositions[1] = resultSet.getInt("hb2pos");
        homeBatterIds[2] = resultSet.getInt("hb3");
        homeBatterPositions[2] = resultSet.getInt("hb3pos");
        homeBatterIds[3] = resultSet.getInt("hb4");
        homeBatterPositions[3] = resultSet.getInt("hb4pos");
        homeBatterIds[4] = resultSet.getInt("hb5");
        homeBatterPositions[4] = resultSet.getInt("hb5pos");
        homeBatterIds[5] = resultSet.getInt("hb6");
        homeBatterPositions[5] = resultSet.getInt("hb6pos");
        homeBatterIds[6] = resultSet.getInt("hb7");
        homeBatterPositions[6] = resultSet.getInt("hb7pos");
        homeBatterIds[7] = resultSet.getInt("hb8");
        homeBatterPositions[7] = resultSet.getInt("hb8pos");
        homeBatterIds[8] = resultSet.getInt("hb9");
        homeBatterPositions[8] = resultSet.getInt("hb9pos");
    }

    @Override
    public final int compareTo(Object object)
    {
        ScheduledGame that = (ScheduledGame) object;

        Calendar thisDate = Calendar.getInstance();
        // clear() zeroes the time-of-day fields that getInstance fills from the current moment, so
        // two games on the same date compare as 0 instead of differing by milliseconds.
        thisDate.clear();
        thisDate.set(year, month, day);

        Calendar thatDate = Calendar.getInstance();
        thatDate.clear();
        thatDate.set(that.year, that.month, that.day);

        return thisDate.compareTo(thatDate);
    }

    private int year;
    private int month;
    private int day;

    private int awayTeamId;
    private int homeTeamId;

    private int awayScore;
    private int homeScore;

    private boolean played;
    private boolean dayGame;

    /**
     * -1 marks a pitcher not yet assigned; lineup slots, by contrast, start at 0.
     */
    private int vPitcher = -1;
    private int hPitcher = -1;

    private int[] visitorBatterIds = new int[9];
    private int[] visitorBatterPositions = new int[9];
    private int[] homeBatterIds = new int[9];
    private int[] homeBatterPositions = new int[9];
    private boolean unplayed;

}
