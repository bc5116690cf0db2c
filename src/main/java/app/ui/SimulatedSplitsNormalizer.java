package app.ui;

import app.models.BatterStats;
import app.models.Metrics;
import app.models.PitcherStats;
import app.models.Settings;

/**
 * description: Calculates the simulated RHB - LHP or LHB - RHP stats
 */
public final class SimulatedSplitsNormalizer extends BattingChartPanel {
	
	/**
	 * Set from the league argument. The adjustments cast it to PitcherStats, so it must be pitcher
	 * stats whenever data is non-null.
	 */
	private Metrics baseline = null;

	@Override
	public final void onStatsChanged(final Metrics data, final Metrics league) {
    	setStats(data);
    	// Must be stored before updateProbabilities, because every rate reads it.
    	baseline = league;
    	if (data == null) {
    		clearLabels();
    	} else {
    		updateProbabilities();
    	}
	}
    
    /**
     * Gets a value for the other probabilities renderers
     * 
     * @return double
     **/
    public final double totalFatigueAdjustment() {
        // Returns the sum after the fatigue adjustment and floor minus the raw sum of the five
        // simulated values. The triples value enters both sums unchanged.
        double before = this.simulatedWalks() + this.simulatedSingles() + this.simulatedDoubles() + this.simulatedTriples() + this.simulatedHomeRuns();
        double after = this.addFatigueAndFloor(this.simulatedWalks(), false) + this.addFatigueAndFloor(this.simulatedSingles(), false) + this.addFatigueAndFloor(this.simulatedDoubles(), false) + this.simulatedTriples() + this.addFatigueAndFloor(this.simulatedHomeRuns(), false);  
        double leftOver = after - before;
        return leftOver;
    }
    
    public final double totalSplitsAdjustment() {
        double before = this.simulatedWalks() + this.simulatedSingles() + this.simulatedDoubles() + this.simulatedTriples() + this.simulatedHomeRuns();
        // Same as totalFatigueAdjustment, but uses the splits adjustment instead of fatigue.
        double after = this.addSplitsAndFloor(this.simulatedWalks(), false) + this.addSplitsAndFloor(this.simulatedSingles(), false) + this.addSplitsAndFloor(this.simulatedDoubles(), false) + this.simulatedTriples() + this.addSplitsAndFloor(this.simulatedHomeRuns(), false);  
        double leftOver = after - before;
        return leftOver;
    }
    
    public final double totalRemainder() {
        double before = this.simulatedWalks() + this.simulatedSingles() + this.simulatedDoubles() + this.simulatedTriples() + this.simulatedHomeRuns();
        // Compares the five final rates, with both adjustments and floors applied, against the raw
        // simulated sum.
        double after = this.getWalkRate() + this.getSingleRate() + this.getDoubleRate() + this.getTripleRate() + this.getHomeRunRate();
        double leftOver = after - before;
        return leftOver;
    }
    
    /**
     * Calculates the adjustment for the pitcher's splits
     * 
     * @param strikeout boolean
     * @return double
     */
    private double splitsAdjustment(boolean strikeout) {
    	// The strikeout factor is used in full; the other is divided by 4. Both are thousandths,
    	// so a setting of 8 gives 0.002.
    	double factor;
    	if (strikeout) factor = (double)Settings.getInt("generalplay.hitting.simulatedSplitsFactorForSO");
    	else factor = Settings.getInt("generalplay.hitting.simulatedSplitsFactor") / 4.0;
        String handedness = ((PitcherStats)baseline).getThrowsHand();
        String batsHand = ((BatterStats)getStats()).getBats();
        // Same hand: the strikeout adjustment is positive and the rest negative. Different hands
        // reverse both signs. Any hand string that differs takes the different-hand branch.
        if (batsHand.equals(handedness)) {
        	if (!strikeout) return - 1.0 * (factor / 1000.0);
        } else if (strikeout) {
        	return - 1.0 * (factor / 1000.0);
        }
        return 1.0 * (factor / 1000.0);
    }
    
    /**
     * Calculates the adjustment for the pitcher's fatigue
     * 
     * @return double
     */
    private double fatigueAdjustment(boolean strikeout) {
    	double factor;
    	if (strikeout) factor = (double)Settings.getInt("generalplay.pitching.fatiguePenaltyForSO");
    	else factor = Settings.getInt("generalplay.pitching.fatiguePenalty") / 4.0;
        double s = 0.0;
        int gs = ((PitcherStats)baseline).getBattersFacedPerGame();
        int i = baseline.getPlayer().getFieldingStats().getBattersFaced();
        double diff = (double)(i - gs);
        // if diff is positive, player is fatigued, make the stat suffer...
        if (diff > 0.0) {
        	if (strikeout)
        		s = - 1.0 * (factor / 1000.0) * diff;
        	else
        		s = 1.0 * (factor / 1000.0) * diff;
    	}

        double max = (double)Settings.getInt("generalplay.pitching.maxFatiguePenalty");
        max /= 4.0;
        // Caps the magnitude at maxFatiguePenalty/4/1000. Example: factor 0.001 per batter, 7
        // batters over gives 0.007, and a max setting of 20 caps it at 0.005.
        if (Math.abs(s) > (max / 1000.0))
        	if (s < 0)
        		s = - 1.0 * (max / 1000.0);
        	else s = (max / 1000.0);

        return s;
    }
    
    /**
     * Gets out normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getOutRate() {
        // Remainder after the six rates. It is not floored and can be negative.
        double total = 1.0 - (this.getStrikeoutRate() + this.getWalkRate() + this.getSingleRate() + this.getDoubleRate() + this.getTripleRate() + this.getHomeRunRate());
        return total;
    }
    
    /**
     * Gets strikeout normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getStrikeoutRate() {
    	Metrics pitching = Settings.getPitchingLine();

        // Ratio of the baseline's strikeout rate to the pitching line, capped at 2.0 like the other
        // rates, applied to the player's strikeout rate. Passing true selects the strikeout settings and signs in
        // both adjustments.
        double ratio = (baseline.getStrikeoutRate()) / pitching.getStrikeoutRate();
        if (ratio > 2.0) ratio = 2.0;
        double rate = ratio * (getStats().getStrikeoutRate());
        rate = this.addBothAndFloor(rate, true);
        return rate;
    }
    
    /**
     * Gets walk normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getWalkRate() {
        double rate = this.addBothAndFloor(this.simulatedWalks(), false);
        return rate;
    }
    
    /**
     * Gets single normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getSingleRate() {
        double rate = this.addBothAndFloor(this.simulatedSingles(), false);
        return rate;
    }
    
    /**
     * Gets double normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getDoubleRate() {
        double rate = this.addBothAndFloor(this.simulatedDoubles(), false);
        return rate;
    }
    
    /**
     * Gets triple normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getTripleRate() {
        // The only rate that gets no adjustment, just the floor.
        double rate = this.simulatedTriples();
        if (rate <= (Settings.getInt("normalize.hitting.minProb") / 1000.0)) {
            rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
        }
        return rate;
    }
    
    /**
     * Gets home run normalized probability statistic
     *
     * @return double
     **/
    @Override
    protected final double getHomeRunRate() {
        double rate = this.addBothAndFloor(this.simulatedHomeRuns(), false);
        return rate;
    }
    
    /**
     * strikeout is not read. The non-strikeout fatigue adjustment always applies.
     */
    private double addFatigueAndFloor(final double rate, final boolean strikeout) {
    	double temp = rate;
    	temp += this.fatigueAdjustment(false);
        if (temp <= (Settings.getInt("normalize.hitting.minProb") / 1000.0)) {
        	temp = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
        }
        return temp;
    }
    
    private double addSplitsAndFloor(final double rate, final boolean strikeout) {
        double temp = rate;
        temp += this.splitsAdjustment(false);
        if (temp <= (Settings.getInt("normalize.hitting.minProb") / 1000.0)) {
            temp = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
        }
        return temp;
    }
    
    /**
     * Adds the splits and fatigue adjustments, then floors the result at minProb/1000.
     */
    private double addBothAndFloor(final double rate, final boolean strikeout) {
        double temp = rate;
        double adjustment = this.splitsAdjustment(strikeout);
        adjustment += this.fatigueAdjustment(strikeout);
        temp += adjustment;
        if (temp <= (Settings.getInt("normalize.hitting.minProb") / 1000.0)) {
            temp = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
        }
        return temp;
    }
    
    /**
     * 
     * Gets simulated walk statistic
     *
     * @return double
     **/
    private double simulatedWalks() {
    	Metrics pitching = Settings.getPitchingLine();
        // Capped at 2.0. Example: baseline 0.300 over pitching 0.250 gives 1.2, and times the
        // player's 0.280 gives 0.336.
        double ratio = (baseline.getWalkRate()) / pitching.getWalkRate();
        if (ratio > 2.0) ratio = 2.0;
        double rate = ratio * (getStats().getWalkRate());
        return rate;
    }
    
    /**
     * 
     * Gets simulated singles statistic
     *
     * @return double
     **/
    private double simulatedSingles() {
    	Metrics pitching = Settings.getPitchingLine();
        double ratio = (baseline.getSingleRate()) / pitching.getSingleRate();
        if (ratio > 2.0) ratio = 2.0;
        double rate = ratio * (getStats().getSingleRate());
        return rate;
    }
    
    /**
     * 
     * Gets simulated doubles statistic
     *
     * @return double
     **/
    private double simulatedDoubles() {
    	Metrics pitching = Settings.getPitchingLine();
        double ratio = (baseline.getDoubleRate()) / pitching.getDoubleRate();
        if (ratio > 2.0) ratio = 2.0;
        double rate = ratio * (getStats().getDoubleRate());
        return rate;
    }
    
    /**
     * 
     * Gets simulated triples statistic
     *
     * @return double
     **/
    private double simulatedTriples() {
    	Metrics pitching = Settings.getPitchingLine();
        double ratio = (baseline.getTripleRate()) / pitching.getTripleRate();
        if (ratio > 2.0) ratio = 2.0;
        double rate = ratio * (getStats().getTripleRate());
        return rate;
    }
    
    /**
     * 
     * Gets simulated home run statistic
     *
     * @return double
     **/
    private double simulatedHomeRuns() {
    	Metrics pitching = Settings.getPitchingLine();
        double ratio = (baseline.getHomeRunRate()) / pitching.getHomeRunRate();
        if (ratio > 2.0) ratio = 2.0;
        double rate = ratio * (getStats().getHomeRunRate());
        return rate;
    }
}
