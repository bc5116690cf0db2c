package app.ui;

import app.models.Metrics;
import app.models.Settings;
import bb.util.BaseballUtils;

/**
 * description: Normalizes the batter stats
 */
public final class HittingNormalizer extends BattingChartPanel {

	/**
	 * Stores the stats before branching, so null clears the labels and anything else recomputes
	 * them. The league argument is not read here.
	 */
	@Override
	public final void onStatsChanged(Metrics data, Metrics league) {
		setStats(data);
		if (data == null) {
			clearLabels();
		} else {
			updateProbabilities();
		}
	}

	/**
	 * Gets out normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getOutRate() {
		// The out rate is whatever the other six rates leave of 1.0. It is not floored, so it
		// goes negative if they sum above 1.0.
		double total = 1.0 - (getStrikeoutRate() + getWalkRate() + getSingleRate() + getDoubleRate()
				+ getTripleRate() + getHomeRunRate());
		total = BaseballUtils.roundThreeDecimals(total);
		return BaseballUtils.roundThreeDecimals(total);
	}

	/**
	 * Gets strikeout normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getStrikeoutRate() {
		Metrics league = Settings.getBattingLine();
		Metrics pitching = Settings.getPitchingLine();

		// Capped at 2.0 like the other rates. Example: player 0.450 over pitching line 0.400
		// gives 1.125, and times batting line 0.420 gives about 0.473.
		double ratio = (getStats().getStrikeoutRate()) / pitching.getStrikeoutRate();
		if (ratio > 2.0)
			ratio = 2.0;
		double rate = ratio * league.getStrikeoutRate();
		// A rate that rounds to zero or below is replaced by the configured floor, which is stored
		// in thousandths, so a setting of 5 gives 0.005.
		if (BaseballUtils.roundThreeDecimals(rate) <= 0) {
			rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
		}
		rate = BaseballUtils.roundThreeDecimals(rate);
		return rate;
	}

	/**
	 * Gets walk normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getWalkRate() {
		Metrics league = Settings.getBattingLine();
		Metrics pitching = Settings.getPitchingLine();
		double ratio = (getStats().getWalkRate()) / pitching.getWalkRate();
		// Caps the player-to-pitching ratio at 2.0, so this rate is never more than twice the
		// batting-line value before the floor.
		if (ratio > 2.0)
			ratio = 2.0;
		double rate = ratio * league.getWalkRate();
		if (BaseballUtils.roundThreeDecimals(rate) <= 0) {
			rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
		}
		rate = BaseballUtils.roundThreeDecimals(rate);
		return rate;
	}

	/**
	 * Gets single normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getSingleRate() {
		Metrics league = Settings.getBattingLine();
		Metrics pitching = Settings.getPitchingLine();
		double ratio = (getStats().getSingleRate()) / pitching.getSingleRate();
		if (ratio > 2.0)
			ratio = 2.0;
		double rate = ratio * league.getSingleRate();
		if (BaseballUtils.roundThreeDecimals(rate) <= 0) {
			rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
		}
		rate = BaseballUtils.roundThreeDecimals(rate);
		return rate;
	}

	/**
	 * Gets double normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getDoubleRate() {
		Metrics league = Settings.getBattingLine();
		Metrics pitching = Settings.getPitchingLine();
		double ratio = (getStats().getDoubleRate()) / pitching.getDoubleRate();
		if (ratio > 2.0)
			ratio = 2.0;
		double rate = ratio * league.getDoubleRate();
		if (BaseballUtils.roundThreeDecimals(rate) <= 0) {
			rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
		}
		rate = BaseballUtils.roundThreeDecimals(rate);
		return rate;
	}

	/**
	 * Gets triple normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getTripleRate() {
		Metrics league = Settings.getBattingLine();
		Metrics pitching = Settings.getPitchingLine();
		double ratio = (getStats().getTripleRate()) / pitching.getTripleRate();
		if (ratio > 2.0)
			ratio = 2.0;
		double rate = ratio * league.getTripleRate();
		if (BaseballUtils.roundThreeDecimals(rate) <= 0) {
			rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
		}
		rate = BaseballUtils.roundThreeDecimals(rate);
		return rate;
	}

	/**
	 * Gets home run normalized probability statistic
	 * 
	 * @return double
	 **/
	@Override
	protected final double getHomeRunRate() {
		Metrics batting = Settings.getBattingLine();
		Metrics pitching = Settings.getPitchingLine();
		double ratio = (getStats().getHomeRunRate()) / pitching.getHomeRunRate();
		if (ratio > 2.0)
			ratio = 2.0;
		double rate = ratio * batting.getHomeRunRate();
		if (BaseballUtils.roundThreeDecimals(rate) <= 0) {
			rate = (Settings.getInt("normalize.hitting.minProb") / 1000.0);
		}
		rate = BaseballUtils.roundThreeDecimals(rate);
		return rate;
	}

}
