/*
 * Keeps one pitcher's counting stats (outs, walks, strikeouts, hits by type, runs, decisions,
 * appearances and a batters-faced fatigue counter) and persists them as a row of the GamePitStats
 * table through SqlRecord. Counters grow through accumulate, which pulls event tallies from a
 * PlayerState, or are filled wholesale by load from a query row. applyRest later lowers the
 * fatigue counter using the owning player's combined stats. ERA, innings and pitch count are
 * derived from the counters on demand. formatStatement feeds the same fifteen values, in one fixed
 * order, into both SQL templates.
 */
package app.models;

import bb.util.BaseballUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class GamePitching extends SqlRecord
{

    /**
     * Builds a copy bound to a possibly different player. this(player) leaves every counter at
     * zero, so each += below is in effect a plain copy of the source value.
     */
    public GamePitching(Player player, GamePitching pitchingStats)
    {
        this(player);

        this.outs = pitchingStats.outs;

        this.walks += pitchingStats.walks;
        this.strikeouts += pitchingStats.strikeouts;
        this.hits += pitchingStats.hits;
        this.doubles += pitchingStats.doubles;
        this.triples += pitchingStats.triples;
        this.homeRuns += pitchingStats.homeRuns;
        this.runs += pitchingStats.runs;
        this.earnedRuns += pitchingStats.earnedRuns;
        this.duration += pitchingStats.duration;
        this.wins += pitchingStats.wins;
        this.losses += pitchingStats.losses;
        this.saves += pitchingStats.saves;
        this.games += pitchingStats.games;
        this.gamesStarted += pitchingStats.gamesStarted;
    }

    /**
     * The first template lists a NULL id and then fifteen values for a new row; the second is a
     * SET clause for updating one. Both must line up with the argument order in formatStatement.
     */
    public GamePitching(Player player)
    {
        super("(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d)",
                "OUTS = %d, BB = %d, SO = %d, H = %d, Doubles = %d, Triples = %d, HR = %d, R = %d, ER = %d, DUR = %d, W = %d, L = %d, SV = %d, G = %d, GS = %d", "GamePitStats");

        this.player = player;
    }

    public final int getWalks()
    {
        return walks;
    }

    public final int getStrikeouts()
    {
        return strikeouts;
    }

    public final int getHits()
    {
        return hits;
    }

    public final int getDoubles()
    {
        return doubles;
    }

    public final int getTriples()
    {
        return triples;
    }

    public final int getHomeRuns()
    {
        return homeRuns;
    }

    public final int getRuns()
    {
        return runs;
    }

    public final int getEarnedRuns()
    {
        return earnedRuns;
    }

    public final int getDuration()
    {
        return duration;
    }

    public final int getWins()
    {
        return wins;
    }

    public final int getLosses()
    {
        return losses;
    }

    public final int getSaves()
    {
        return saves;
    }

    public final int getGames()
    {
        return games;
    }

    public final int getGamesStarted()
    {
        return gamesStarted;
    }

    public final double getInningsPitched()
    {
        // Innings come from BaseballUtils.formatInnings(outs), parsed back as a double, so the
        // result is only as numeric as that formatted string.
        return Double.parseDouble(BaseballUtils.formatInnings(outs));
    }

    public final double getEra()
    {
        // Stays 0.0 when no outs have been recorded, which also keeps the division below from
        // dividing by zero.
        double era = 0.0;
        if (outs > 0)
        {
            // Earned runs per 27 outs, i.e. per nine innings: 2 earned runs over 20 outs gives 2 *
            // 27 / 20 = 2.7.
            era = earnedRuns * 27.0 / outs;
        }

        return era;
    }

    public final int getPitchCount()
    {
        // Counts outs plus hits plus walks, so 18 outs, 5 hits and 2 walks give 25.
        return outs + hits + walks;
    }

    // Reduces accumulated fatigue; starters and relievers recover at different rates and caps
    public final void applyRest(int restDays)
    {
        // Both settings are per-thousand integers: the 200 fallback becomes 0.2 of a game's
        // batters per rest day, and the 1100 fallback becomes 1.1.
        double starterRestPct = Settings.getIntOrDefault("generalplay.pitching.pctStarterRest", 200) / 1000.0;
        double relieverRestPct = Settings.getIntOrDefault("generalplay.pitching.pctRelieverRest", 1100) / 1000.0;
        int minGames = Settings.getInt("generalplay.pitching.minStartsForStarters");
        // The player's combined stats, not this game's record, set both the recovery step and the
        // cap.
        int averageBattersFaced = player.getCombinedPitchingStats().getBattersFacedPerGame();

        // A pitcher counts as a starter only with strictly more starts than the configured
        // minimum; equal to it still takes the reliever branch.
        if (player.getCombinedPitchingStats().getGamesStarted() > minGames)
        {
            // Rounded up per day: 25 batters per game at 0.2 gives ceil(5.0) = 5, so 4 rest days
            // remove 20.
            int recoveryPerDay = (int) Math.ceil(averageBattersFaced * starterRestPct);
            duration -= restDays * recoveryPerDay;
            // Starters are capped at their average batters per game plus 5, so with 25 the counter
            // never stays above 30.
            if (duration > averageBattersFaced + 5)
            {
                duration = averageBattersFaced + 5;
            }
        }
        else
        {
            // Relievers recover faster: an average of 5 batters at 1.1 gives ceil(5.5) = 6 per
            // day, and their cap is the average plus 3.
            int recoveryPerDay = (int) Math.ceil(averageBattersFaced * relieverRestPct);
            duration -= restDays * recoveryPerDay;
            if (duration > averageBattersFaced + 3)
            {
                duration = averageBattersFaced + 3;
            }

        }

        // Long rest can push the counter below zero; it is floored at 0 so fatigue never goes
        // negative.
        if (duration < 0)
        {
            duration = 0;
        }
    }

    /**
     * Adds one PlayerState's pitcher event tallies onto the running totals; calling it twice with
     * the same state counts those events twice.
     */
    public final void accumulate(PlayerState playerState)
    {
        outs += playerState.getPitcherEventCount(PitchingEvent.out);

        walks += playerState.getPitcherEventCount(PitchingEvent.bb);
        strikeouts += playerState.getPitcherEventCount(PitchingEvent.so);
        // Hits are the sum of singles, doubles, triples and home runs: 3 singles, 1 double and 1
        // home run add 5 here, and the double and homer also go to their own counters below.
        hits += playerState.getPitcherEventCount(PitchingEvent.s) + playerState.getPitcherEventCount(PitchingEvent.d) + playerState.getPitcherEventCount(PitchingEvent.t) + playerState.getPitcherEventCount(PitchingEvent.hr);
        doubles += playerState.getPitcherEventCount(PitchingEvent.d);
        triples += playerState.getPitcherEventCount(PitchingEvent.t);
        homeRuns += playerState.getPitcherEventCount(PitchingEvent.hr);
        runs += playerState.getPitcherEventCount(PitchingEvent.r);
        earnedRuns += playerState.getPitcherEventCount(PitchingEvent.er);
        // The fatigue counter grows by the batters faced, which applyRest later subtracts.
        duration += playerState.getPitcherEventCount(PitchingEvent.bf);

        wins += playerState.getPitcherEventCount(PitchingEvent.w);
        losses += playerState.getPitcherEventCount(PitchingEvent.l);
        saves += playerState.getPitcherEventCount(PitchingEvent.sv);
        games += playerState.getPitcherEventCount(PitchingEvent.g);
        gamesStarted += playerState.getPitcherEventCount(PitchingEvent.gs);
    }

    @Override
    protected final String formatStatement(String template)
    {
        // Argument order must match both constructor templates column for column: OUTS, BB, SO, H,
        // Doubles, Triples, HR, R, ER, DUR, W, L, SV, G, GS.
        return String.format(template, outs, walks, strikeouts, hits, doubles, triples, homeRuns, runs, earnedRuns, duration, wins, losses, saves, games, gamesStarted);
    }

    public final void load(ResultSet resultSet) throws SQLException
    {
        // Overwrites every counter and the id from the current row; the player reference is left
        // as it was.
        setId(resultSet.getInt("GamePitStatsID"));
        outs = resultSet.getInt("OUTS");
        walks = resultSet.getInt("BB");
        strikeouts = resultSet.getInt("SO");
        hits = resultSet.getInt("H");
        doubles = resultSet.getInt("Doubles");
        triples = resultSet.getInt("Triples");
        homeRuns = resultSet.getInt("HR");
        runs = resultSet.getInt("R");
        earnedRuns = resultSet.getInt("ER");
        duration = resultSet.getInt("dur");
        wins = resultSet.getInt("W");
        losses = resultSet.getInt("L");
        saves = resultSet.getInt("SV");
        games = resultSet.getInt("G");
        gamesStarted = resultSet.getInt("GS");
    }

    private Player player;
    private int outs;
    private int walks;
    private int strikeouts;
    private int hits;
    private int doubles;
    private int triples;
    private int homeRuns;
    private int runs;
    private int earnedRuns;
    /**
     * Grows with batters faced and shrinks with rest, so it tracks fatigue rather than clock time.
     */
    private int duration;
    private int wins;
    private int losses;
    private int saves;
    private int games;
    private int gamesStarted;

}
