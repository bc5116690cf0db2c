/*
 * Accumulates a player's batting totals game by game and persists them as one row of the
 * GameBatStats table. accumulate adds one PlayerState's event counts onto the running totals, the
 * copy constructor clones another record's totals, and loadFromResultSet restores them from a
 * query. formatStatement fills the insert and update templates given to the base constructor, so
 * its argument order must match theirs. Batting average and plate appearances are derived from the
 * stored counts.
 */
package app.models;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class GameBatStats extends SqlRecord {

    private int atBats;

    private int walks;

    private int strikeouts;

    private int hits;

    private int doubles;

    private int triples;

    private int homeRuns;

    private int rbi;

    private int runs;

    private int sacrificeHits;

    private int sacrificeFlies;

    private int stolenBases;

    private int caughtStealing;

    private int errors;

    private int games;

    /**
     * Copies all fifteen counters but not the record id; a new counter field must be added here as
     * well as to accumulate, formatStatement and loadFromResultSet.
     */
    public GameBatStats(Player player, GameBatStats source) {
        this(player);
        this.atBats = source.atBats;
        this.walks = source.walks;
        this.strikeouts = source.strikeouts;
        this.hits = source.hits;
        this.doubles = source.doubles;
        this.triples = source.triples;
        this.homeRuns = source.homeRuns;
        this.rbi = source.rbi;
        this.runs = source.runs;
        this.sacrificeHits = source.sacrificeHits;
        this.sacrificeFlies = source.sacrificeFlies;
        this.stolenBases = source.stolenBases;
        this.caughtStealing = source.caughtStealing;
        this.errors = source.errors;
        this.games = source.games;
    }

    public GameBatStats(Player player) {
        // Fifteen value slots follow the NULL id: AB, BB, SO, H, Doubles, Triples, HR, RBI, R, SH,
        // SF, SB, CS, E, G, the same order as formatStatement's arguments.
        super("(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d)",
                "AB = %d, BB = %d, SO = %d, H = %d, Doubles = %d, Triples = %d, HR = %d, RBI = %d, R = %d, SH = %d, SF = %d, SB = %d, CS = %d, E = %d, G = %d",
                "GameBatStats");
    }

    public final int getAtBats() {
        return this.atBats;
    }

    public final int getWalks() {
        return this.walks;
    }

    public final int getStrikeouts() {
        return this.strikeouts;
    }

    public final int getHits() {
        return this.hits;
    }

    public final int getDoubles() {
        return this.doubles;
    }

    public final int getTriples() {
        return this.triples;
    }

    public final int getHomeRuns() {
        return this.homeRuns;
    }

    public final int getRbi() {
        return this.rbi;
    }

    public final int getRuns() {
        return this.runs;
    }

    public final int getSacrificeHits() {
        return this.sacrificeHits;
    }

    public final int getSacrificeFlies() {
        return this.sacrificeFlies;
    }

    public final int getStolenBases() {
        return this.stolenBases;
    }

    public final int getCaughtStealing() {
        return this.caughtStealing;
    }

    public final int getErrors() {
        return this.errors;
    }

    public final int getGames() {
        return this.games;
    }

    public final double getBattingAverage() {
        // Returns 0.0 for a player without at-bats instead of dividing by zero; 3 hits in 4
        // at-bats gives 0.75.
        if (this.atBats > 0) {
            return (double) this.hits / (double) this.atBats;
        } else {
            return 0.0;
        }
    }

    public final int getPlateAppearances() {
        // Walks plus at-bats only; sacrifices are not counted.
        return this.atBats + this.walks;
    }

    /**
     * Adds to the totals and never replaces them, so calling this twice with the same line counts
     * that game twice.
     */
    public final void accumulate(PlayerState line) {
        this.atBats += line.getBatterEventCount(BattingEvent.ab);
        this.walks += line.getBatterEventCount(BattingEvent.bb);
        this.strikeouts += line.getBatterEventCount(BattingEvent.so);
        // Hits are the sum of singles, doubles, triples and home runs, since singles have no field
        // of their own; a line with 2 singles, 1 double and 1 home run adds 4 hits, 1 double and 1
        // home run.
        this.hits += line.getBatterEventCount(BattingEvent.s) + line.getBatterEventCount(BattingEvent.d) + line.getBatterEventCount(BattingEvent.t) + line.getBatterEventCount(BattingEvent.hr);
        this.doubles += line.getBatterEventCount(BattingEvent.d);
        this.triples += line.getBatterEventCount(BattingEvent.t);
        this.homeRuns += line.getBatterEventCount(BattingEvent.hr);
        this.rbi += line.getBatterEventCount(BattingEvent.rbi);
        this.runs += line.getBatterEventCount(BattingEvent.r);
        this.sacrificeHits += line.getBatterEventCount(BattingEvent.sh);
        this.sacrificeFlies += line.getBatterEventCount(BattingEvent.sf);
        this.stolenBases += line.getBatterEventCount(BattingEvent.sb);
        this.caughtStealing += line.getBatterEventCount(BattingEvent.cs);
        this.errors += line.getBatterEventCount(BattingEvent.e);
        // Games come from the line's g event count, so a game adds to this total only if the line
        // recorded that event.
        this.games += line.getBatterEventCount(BattingEvent.g);
    }

    @Override
    protected final String formatStatement(String statement) {
        // Reordering these arguments requires the same change in both constructor templates.
        return String.format(
                statement,
                this.atBats,
                this.walks,
                this.strikeouts,
                this.hits,
                this.doubles,
                this.triples,
                this.homeRuns,
                this.rbi,
                this.runs,
                this.sacrificeHits,
                this.sacrificeFlies,
                this.stolenBases,
                this.caughtStealing,
                this.errors,
                this.games
        );
    }

    public final void loadFromResultSet(ResultSet record) throws SQLException {
        // The column names read here are the ones the templates write, plus the generated id
        // column.
        setId(record.getInt("GameBatStatsID"));
        this.atBats = record.getInt("AB");
        this.walks = record.getInt("BB");
        this.strikeouts = record.getInt("SO");
        this.hits = record.getInt("H");
        this.doubles = record.getInt("Doubles");
        this.triples = record.getInt("Triples");
        this.homeRuns = record.getInt("HR");
        this.rbi = record.getInt("RBI");
        this.runs = record.getInt("R");
        this.sacrificeHits = record.getInt("SH");
        this.sacrificeFlies = record.getInt("SF");
        this.stolenBases = record.getInt("SB");
        this.caughtStealing = record.getInt("CS");
        this.errors = record.getInt("E");
        this.games = record.getInt("G");
    }
}
