/*
 * Keeps the owning player and the raw counts common to stat lines, and passes the subclass's SQL
 * templates and table name up to SqlRecord. Singles and the out rate are built from the abstract
 * members, so they follow whatever a subclass derives for doubles, triples and the six rates.
 */
package app.models;

import bb.util.BaseballUtils;

/**
 * Counts shared by the batting and pitching stat records. Subclasses supply doubles, triples and
 * the six rates.
 */
public abstract class PitchingStatsBase extends SqlRecord implements Metrics {

    /**
     * Null when the object is built through PitcherStats' no-argument constructor; getOutRate
     * checks for this.
     */
    private Player player   = null;
    private int games       = 0;
    private int runs        = 0;
    private int hits        = 0;
    private int homeRuns    = 0;
    private int walks       = 0;
    private int strikeouts  = 0;

    public PitchingStatsBase(Player p, String valuesFormat, String updateFormat, String tableName) {
        super(valuesFormat, updateFormat, tableName);
        this.player = p;
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    public final int getGames() {
        return games;
    }

    public final int getRuns() {
        return runs;
    }

    public final int getHits() {
        return hits;
    }

    public final int getSingles() {
        // 100 hits with 18 doubles, 2 triples and 10 home runs leave 70 singles; the result is not
        // clamped at zero.
        return hits - getDoubles() - getTriples() - homeRuns;
    }

    public final int getHomeRuns() {
        return homeRuns;
    }

    public final int getWalks() {
        return walks;
    }

    public final int getStrikeouts() {
        return strikeouts;
    }

    public abstract int getDoubles();
    public abstract int getTriples();

    public final void setPlayer(Player p) {
        this.player = p;
    }

    public final void setGames(int games) {
        this.games = games;
    }

    public final void setRuns(int runs) {
        this.runs = runs;
    }

    public final void setHits(int hits) {
        this.hits = hits;
    }

    public final void setHomeRuns(int homeRuns) {
        this.homeRuns = homeRuns;
    }

    public final void setWalks(int walks) {
        this.walks = walks;
    }

    public final void setStrikeouts(int strikeouts) {
        this.strikeouts = strikeouts;
    }

    @Override
    public abstract double getStrikeoutRate();

    @Override
    public abstract double getWalkRate();

    @Override
    public abstract double getSingleRate();

    @Override
    public abstract double getDoubleRate();

    @Override
    public abstract double getTripleRate();

    @Override
    public abstract double getHomeRunRate();

    @Override
    public final double getOutRate() {
        // Without a player, the out rate is 1.0 and none of the six rates is computed.
        if (this.player == null) {
            return 1.0;
        }
        // The out rate is what the six rates leave over: rates summing to 0.65 give 1 - 0.65 =
        // 0.35, which BaseballUtils then rounds to three decimals.
        return BaseballUtils.roundThreeDecimals(1 - (this.getStrikeoutRate() + this.getWalkRate() + this.getSingleRate() + this.getDoubleRate() + this.getTripleRate() + this.getHomeRunRate()));
    }
}
