/*
 * Turns batting or pitching totals into per-event rates for walks, strikeouts and each hit type,
 * dividing by plate appearances for batters and by batters faced for pitchers. The rates stay
 * fixed after construction and are exposed through Metrics, with the out rate taken as whatever
 * probability remains. The value describes a whole team, so no player is attached.
 */
package app.models;

import bb.util.BaseballUtils;

public final class TeamRates implements Metrics
{

    public TeamRates(BatterStats stats)
    {
        // Each rate is a share of plate appearances: 8 walks in 100 gives 0.08.
        walkRatio = (double) stats.getWalks() / stats.getPlateAppearances();
        strikeoutRatio = (double) stats.getStrikeouts() / stats.getPlateAppearances();
        singleRatio = (double) stats.getSingles() / stats.getPlateAppearances();
        doubleRatio = (double) stats.getDoubles() / stats.getPlateAppearances();
        tripleRatio = (double) stats.getTriples() / stats.getPlateAppearances();
        homeRunRatio = (double) stats.getHomeRuns() / stats.getPlateAppearances();
    }

    public TeamRates(PitcherStats stats)
    {
        // Same shares for a pitching staff, but over batters faced instead of plate appearances.
        walkRatio = (double) stats.getWalks() / stats.getBattersFaced();
        strikeoutRatio = (double) stats.getStrikeouts() / stats.getBattersFaced();
        singleRatio = (double) stats.getSingles() / stats.getBattersFaced();
        doubleRatio = (double) stats.getDoubles() / stats.getBattersFaced();
        tripleRatio = (double) stats.getTriples() / stats.getBattersFaced();
        homeRunRatio = (double) stats.getHomeRuns() / stats.getBattersFaced();
    }

    @Override
    public final Player getPlayer()
    {
        // A team-level aggregate has no single player, so null is returned.
        return null;
    }

    @Override
    public final double getStrikeoutRate()
    {
        return strikeoutRatio;
    }

    @Override
    public final double getWalkRate()
    {
        return walkRatio;
    }

    @Override
    public final double getSingleRate()
    {
        return singleRatio;
    }

    @Override
    public final double getDoubleRate()
    {
        return doubleRatio;
    }

    @Override
    public final double getTripleRate()
    {
        return tripleRatio;
    }

    @Override
    public final double getHomeRunRate()
    {
        return homeRunRatio;
    }

    @Override
    public final double getOutRate()
    {
        // The out rate is the remainder after the six event rates, rounded to three decimals:
        // rates summing to 0.515 leave 0.485.
        return BaseballUtils.roundThreeDecimals(1.0 - (walkRatio + strikeoutRatio + singleRatio + doubleRatio + tripleRatio + homeRunRatio));
    }

    @Override
    public final String toString()
    {
        // Lists the six stored rates separated by spaces, with a trailing space; the derived out
        // rate is not included.
        String gridLine = "";
        gridLine = gridLine + walkRatio + " ";
        gridLine = gridLine + strikeoutRatio + " ";
        gridLine = gridLine + singleRatio + " ";
        gridLine = gridLine + doubleRatio + " ";
        gridLine = gridLine + tripleRatio + " ";
        gridLine = gridLine + homeRunRatio + " ";
        return gridLine;
    }

    private double walkRatio;
    private double strikeoutRatio;
    private double singleRatio;
    private double doubleRatio;
    private double tripleRatio;
    private double homeRunRatio;

}
