/*
 * Fills a stat card for the current pitcher: the left chart gets the pitcher's stats, the right
 * chart the pitching line from settings, and the labels show first name with throwing hand, last
 * name and a duration tag. A null pitcher resets the card instead.
 */
package app.ui;

import java.awt.Color;

import app.models.PitcherStats;
import app.models.Settings;

/**
 * Displays live game statistics for the currently pitching player.
 */
@SuppressWarnings("serial")
public final class PlayerInfoPanel extends StatCard
{
    public PlayerInfoPanel(String title, Color oddColor, BattingChartPanel left,
                           BattingChartPanel right)
    {
        super(title, left, right);
    }

    public final void setPlayer(PitcherStats player)
    {
        if (player == null)
        {
            this.reset();
            return;
        }

        this.leftStats.onStatsChanged(player, null);

        this.rightStats.onStatsChanged(Settings.getPitchingLine(), null);

        String last = player.getPlayer().getLastName();
        // The top label carries the throwing hand in parentheses before the first name, while the
        // last name goes to the info label.
        String first = String.format("(%s) %s",
                                     player.getThrowsHand(),
                                     player.getPlayer().getFirstName());

        this.topLabel.setText(first);
        this.infoLabel.setText(last);
        // Same duration format as the list renderers: batters faced per game over fielding batters
        // faced.
        this.tagLabel.setText(String.format("(Dur:%d/%d)",
                                            player.getBattersFacedPerGame(),
                                            player.getPlayer().getFieldingStats()
                                            .getBattersFaced()));
    }

    @Override
    public final void reset()
    {
        super.reset();
        // The tag is cleared here on top of whatever the parent reset clears.
        this.tagLabel.setText("");
    }
}
