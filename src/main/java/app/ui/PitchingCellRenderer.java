/*
 * Highlights the cells at column indices 4 and 5 when the row's player falls short of a
 * sample-size minimum. For a PitchingTableModel it compares batters faced with
 * normalize.pitching.minBF. For a BattingTableModel it compares plate appearances with
 * normalize.hitting.minPA. For any other model both values stay 0, so no highlight occurs.
 */
package app.ui;

import app.models.RealLifeBatterColumn;
import app.models.BattingTableModel;
import app.models.PitchingColumn;
import app.models.PitchingTableModel;
import app.models.Settings;
import bb.util.BaseballUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public final class PitchingCellRenderer
        extends StatCellRenderer
{
    private static Color highlightColor = null;

    public PitchingCellRenderer()
    {
        highlightColor = BaseballUtils.getUiColor("nimbusRed");
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Every other column keeps the look the parent renderer gives it.
        if ((column < 4) || (column > 5))
        {
            return this;
        }
        int pa = 0;
        int minPa = 0;
        if ((table.getModel() instanceof PitchingTableModel))
        {
            // The cell in the BF column must hold an Integer, or the cast throws
            // ClassCastException.
            pa = ((Integer) table.getValueAt(row, PitchingColumn.BF.getIndex())).intValue();
            minPa = Settings.getInt("normalize.pitching.minBF");
        }
        else if ((table.getModel() instanceof BattingTableModel))
        {
            // Same rule for batting tables, where the player's plate appearances are compared with
            // the hitting minimum.
            pa = ((Integer) table.getValueAt(row, RealLifeBatterColumn.PA.getIndex())).intValue();
            minPa = Settings.getInt("normalize.hitting.minPA");
        }
        setOpaque(true);
        if (column <= 5)
        {
            BaseballUtils.setFontStyle(this, Font.PLAIN);
        }
        else
        {
            BaseballUtils.setFontStyle(this, Font.ITALIC);
        }
        // For example, with minBF 50 a pitcher who faced 30 batters is drawn italic in red.
        if (pa < minPa)
        {
            BaseballUtils.setFontStyle(this, Font.ITALIC);
            setForeground(highlightColor);
        }
        return this;
    }
}
