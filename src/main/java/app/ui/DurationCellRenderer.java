/*
 * Renders a Player list cell through the parent renderer, then, for a non-null value, replaces its
 * text with the value's toString plus a duration tag built from combined batters faced per game
 * and fielding batters faced.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JList;

import app.models.Player;

/**
 * Special renderer to show pitcher duration.
 */
@SuppressWarnings("serial")
public final class DurationCellRenderer extends SetNameRenderer
{
    /**
     * Appends the pitcher's duration to the cell text.
     */
    @Override
    public final Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected,
                                           cellHasFocus);

        Player p;
        // A null cell value skips the tag and keeps the parent's rendering as set.
        if ((p = (Player)value) != null)
        {
            // With 20 per game and 150 faced, the tag reads " (Dur:20/150)".
            String d = String.format(" (Dur:%d/%d)",
                                     p.getCombinedPitchingStats().getBattersFacedPerGame(),
                                     p.getFieldingStats().getBattersFaced());

            this.setText(value.toString() + d);
        }

        return this;
    }
}
