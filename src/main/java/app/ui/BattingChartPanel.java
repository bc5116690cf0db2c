package app.ui;

import app.models.Metrics;

/** Displays the outcome chart for a Batting panel. */
public class BattingChartPanel extends OutcomeChartPanel {
	
	/**
	 * Called when the batting stats change.
	 * @param stats the stats to chart.
	 * @param opponent not read here.
	 */
	public void onStatsChanged(Metrics stats, Metrics opponent) {
		// The stats are stored before branching because the rate getters read them; null clears
		// the labels instead, since the getters would dereference it.
		setStats(stats);

		if (stats == null) {
			clearLabels();
		} else {
			updateProbabilities();
		}
	}

	@Override
	protected double getOutRate() {
		// Each rate is read as a fraction of 1 and becomes one span in updateProbabilities.
		return getStats().getOutRate();
	}

	@Override
	protected double getStrikeoutRate() {
		return getStats().getStrikeoutRate();
	}

	@Override
	protected double getWalkRate() {
		return getStats().getWalkRate();
	}

	@Override
	protected double getSingleRate() {
		return getStats().getSingleRate();
	}

	@Override
	protected double getDoubleRate() {
		return getStats().getDoubleRate();
	}

	@Override
	protected double getTripleRate() {
		return getStats().getTripleRate();
	}

	@Override
	protected double getHomeRunRate() {
		return getStats().getHomeRunRate();
	}
}
