/*
 * Fills a batter card for one player. The left chart gets the player's stats, and the right chart
 * gets the league batting line from Settings. The labels get handedness, first and last name, and
 * steal and bunt percentages. A null player resets the card instead.
 */
package app.ui;

import app.models.BatterStats;
import app.models.Metrics;
import app.models.Settings;
import bb.util.RatingNormalizer;

import java.awt.Color;

/**
 * This panel displays the player information.
 */
public final class BatterCard extends StatCard {

	public BatterCard(final String title, final Color backgroundColor, final BattingChartPanel leftChart, final BattingChartPanel rightChart) {
		super(title, leftChart, rightChart);
	}

	public final void showPlayer(final BatterStats player) {
		if (player == null) {
			this.reset();
			return;
		}
		leftStats.onStatsChanged(player, null);
		final Metrics totals = Settings.getBattingLine();
		rightStats.onStatsChanged(totals, null);
		final String lastName = player.getPlayer().getLastName();
		final String info = String.format("(%s) %s", player.getBats(), player.getPlayer().getFirstName());
		topLabel.setText(info);
		infoLabel.setText(lastName);
		// Each rate is divided by 10.0 and printed with no decimals, so a returned 725 shows as
		// 73%.
		final String tagText = String.format("(Stl:%.0f%%, Bnt:%.0f%%)", 
				RatingNormalizer.stealSuccessRate(player.getPlayer(), false) / 10.0, 
				RatingNormalizer.buntChance(player.getPlayer()) / 10.0);
		tagLabel.setText(tagText);
	}

}
