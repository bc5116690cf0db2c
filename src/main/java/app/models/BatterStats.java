/*
 * Holds one player's season batting totals and turns them into per-plate-appearance event rates.
 * The two templates passed to the base constructor are filled by formatStatement, so their
 * placeholders and its argument list must stay in the same order. Each rate method picks the
 * pitchers' batting line for a player listed at pitcher, or the general batting line otherwise. It
 * then passes the raw count, that line's average and the plate appearances to
 * PositionRating.normalize. Totals arrive through the setters or loadFromResultSet.
 */
package app.models;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class BatterStats extends PitchingStatsBase {

    private int atBats = 0;

    private int stolenBases = 0;

    private int doubles = 0;

    private int triples = 0;

    private int caughtStealing = 0;

    private int sacrificeHits = 0;

    private String bats = "?";

    /**
     * With no player the rate methods fall back to the general batting line, but getBats needs a
     * player while bats is still "?".
     */
    public BatterStats() {
        this(null);
    }

    public BatterStats(Player player) {
        // The insert template's thirteen values and the update template's thirteen assignments
        // follow the order AB, R, H, Doubles, Triples, BB, SO, SB, CS, SH, HR, Bats, G that
        // formatStatement supplies.
        super(player,
                "(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, '%s', %d)",
                "AB = %d, R = %d, H = %d, Doubles = %d, Triples = %d, BB = %d, SO = %d, SB = %d, CS = %d, SH = %d, HR = %d, Bats = '%s', G = %d",
                "BatterStats");
    }

    /**
     * Only at-bats plus walks are counted, so sacrifices are left out; every rate below divides by
     * this sum.
     */
    public final int getPlateAppearances() {
        return atBats + getWalks();
    }

    @Override
    public final double getStrikeoutRate() {
        // Pitchers are compared with the pitchers' batting line, so a short sample is padded
        // toward pitcher norms instead of general ones. Passing Integer.MAX_VALUE as maxProb
        // leaves no practical upper cap, and above=true scales the padding average by the penalty.
        Metrics averages = getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher) ? Settings.getPitcherBattingLine() : Settings.getBattingLine();
        return PositionRating.normalize(getStrikeouts(), averages.getStrikeoutRate(), Settings.getInt("normalize.hitting.minPA"), getPlateAppearances(), Settings.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true);
    }

    @Override
    public final double getWalkRate() {
        Metrics averages = getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher) ? Settings.getPitcherBattingLine() : Settings.getBattingLine();
        return PositionRating.normalize(getWalks(), averages.getWalkRate(), Settings.getInt("normalize.hitting.minPA"), getPlateAppearances(), Settings.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true);
    }

    @Override
    public final double getSingleRate() {
        Metrics averages = getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher) ? Settings.getPitcherBattingLine() : Settings.getBattingLine();
        return PositionRating.normalize(getSingles(), averages.getSingleRate(), Settings.getInt("normalize.hitting.minPA"), getPlateAppearances(), Settings.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true);
    }

    @Override
    public final double getDoubleRate() {
        Metrics averages = getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher) ? Settings.getPitcherBattingLine() : Settings.getBattingLine();
        // Doubles and triples come from this class's own fields; the other counts come from the
        // base class.
        return PositionRating.normalize(doubles, averages.getDoubleRate(), Settings.getInt("normalize.hitting.minPA"), getPlateAppearances(), Settings.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true);
    }

    @Override
    public final double getTripleRate() {
        Metrics averages = getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher) ? Settings.getPitcherBattingLine() : Settings.getBattingLine();
        return PositionRating.normalize(triples, averages.getTripleRate(), Settings.getInt("normalize.hitting.minPA"), getPlateAppearances(), Settings.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true);
    }

    @Override
    public final double getHomeRunRate() {
        Metrics averages = getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher) ? Settings.getPitcherBattingLine() : Settings.getBattingLine();
        return PositionRating.normalize(getHomeRuns(), averages.getHomeRunRate(), Settings.getInt("normalize.hitting.minPA"), getPlateAppearances(), Settings.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true);
    }

    public final double getBattingAverage() {
        if (this.atBats > 0) {
            // Plate appearances minus walks equals at-bats, so 30 hits, 100 at-bats and 10 walks
            // give 30 / (110 - 10) = .300; the guard above avoids dividing by zero.
            return (double) getHits() / (getPlateAppearances() - getWalks());
        } else {
            return 0.0;
        }
    }

    public final int getAtBats() {
        return this.atBats;
    }

    public final int getStolenBases() {
        return this.stolenBases;
    }

    public final int getCaughtStealing() {
        return this.caughtStealing;
    }

    public final int getSacrificeHits() {
        return this.sacrificeHits;
    }

    @Override
    public final int getDoubles() {
        return this.doubles;
    }

    @Override
    public final int getTriples() {
        return this.triples;
    }

    public final String getBats() {
        // Replaces the unknown marker once with the hand from the player's combined pitching stats
        // and keeps it, so later calls skip the lookup.
        if (this.bats.equals("?"))
            this.bats = getPlayer().getCombinedPitchingStats().getThrowsHand();

        return this.bats;
    }

    public final void setAtBats(int atBats) {
        this.atBats = atBats;
    }

    public final void setStolenBases(int stolenBases) {
        this.stolenBases = stolenBases;
    }

    public final void setCaughtStealing(int caughtStealing) {
        this.caughtStealing = caughtStealing;
    }

    public final void setSacrificeHits(int sacrificeHits) {
        this.sacrificeHits = sacrificeHits;
    }

    public final void setDoubles(int doubles) {
        this.doubles = doubles;
    }

    public final void setTriples(int triples) {
        this.triples = triples;
    }

    public final void setBats(String bats) {
        this.bats = bats;
    }

    @Override
    public final String toString() {
        // Calling this can trigger the hand lookup in getBats; the average is shown to three
        // decimals.
        return super.toString()
                + String.format(" (%s) (%.3f)",
                getBats(),
                getBattingAverage());
    }

    @Override
    protected final String formatStatement(String statement) {
        // Any reordering here must be mirrored in both constructor templates; getBats may fill in
        // the hand before it is written.
        return String.format(
                statement,
                atBats,
                getRuns(),
                getHits(),
                doubles,
                triples,
                getWalks(),
                getStrikeouts(),
                stolenBases,
                caughtStealing,
                sacrificeHits,
                getHomeRuns(),
                getBats(),
                getGames()
        );
    }

    public final void loadFromResultSet(ResultSet record) throws SQLException {
        // Fields owned here are assigned directly, while base-class totals go through setters;
        // column names must match those the templates write.
        setId(record.getInt("BatterStatsID"));
        atBats = record.getInt("AB");
        setRuns(record.getInt("R"));
        setHits(record.getInt("H"));
        doubles = record.getInt("Doubles");
        triples = record.getInt("Triples");
        setWalks(record.getInt("BB"));
        setStrikeouts(record.getInt("SO"));
        stolenBases = record.getInt("SB");
        caughtStealing = record.getInt("CS");
        sacrificeHits = record.getInt("SH");
        setHomeRuns(record.getInt("HR"));
        // A stored hand replaces the unknown marker, so getBats will not look it up again unless
        // the stored value is itself "?".
        bats = record.getString("Bats");
        setGames(record.getInt("G"));
    }
}
