package app.ui;

import app.models.BatterStats;
import app.models.PitcherStats;

/**
 * Rates a batter against a pitcher for the pinch hitter suggestion. The values are the chances of
 * the combined card (SimulatedSplitsNormalizer) for the pair last given to rateMatchup, and a
 * higher value is better for each of them.
 */
public final class MatchupRater
{
    /** Holds the ranges of the last matchup; it is never shown. */
    private SimulatedSplitsNormalizer splits = new SimulatedSplitsNormalizer();

    /**
     * Rates the batter against the pitcher; the getters then return this matchup's values.
     *
     * @param batter the batter's stats.
     * @param pitcher the pitcher's stats.
     */
    public final void rateMatchup(BatterStats batter, PitcherStats pitcher)
    {
        this.splits.onStatsChanged(batter, pitcher);
    }

    /**
     * @return the chance of reaching base, BB through HR.
     */
    public final double getOnBaseValue()
    {
        return this.splits.getOnBaseProbability();
    }

    /**
     * @return 1 minus the strikeout chance, so fewer strikeouts rate higher.
     */
    public final double getStrikeoutValue()
    {
        return this.splits.getNonStrikeoutProbability();
    }

    /**
     * @return the chance of an extra base hit, 2B through HR.
     */
    public final double getExtraBaseValue()
    {
        return this.splits.getExtraBaseProbability();
    }

    /**
     * @return the chance of a home run.
     */
    public final double getHomeRunValue()
    {
        return this.splits.getHomeRunProbability();
    }
}
