/*
 * Renders each pinch-runner candidate as "Last, First" followed by a steal success percentage, and
 * colors the selected row with the UI theme's table selection background and foreground.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.models.Player;
import bb.util.BaseballUtils;
import bb.util.RatingNormalizer;

final class PlayerCellRenderer extends DefaultListCellRenderer
{
    public PlayerCellRenderer(PinchRunnerDialog pinchRunnerDialog)
    {
        // Opaque so the background set for a selected row is painted.
        this.setOpaque(true);
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected,
                                           cellHasFocus);

        Player p = (Player)value;
        if (isSelected)
        {
            this.setBackground(BaseballUtils.getUiColor(
                    "Table[Enabled+Selected].textBackground"));
            this.setForeground(BaseballUtils.getUiColor(
                    "Table[Enabled+Selected].textForeground"));
        }

        // The steal rate is divided by 10 before printing, so a rate of 755 shows as
        // "(Stl:75.50%)".
        this.setText(String.format("%s, %s (Stl:%.2f%%)", p.getLastName(),
                                    p.getFirstName(), RatingNormalizer.stealSuccessRate(p, false) / 10.0));
        return this;
    }
}
