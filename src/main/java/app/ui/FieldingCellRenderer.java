/*
 * Styles the per-position cells of the fielder table by comparing the player's rating at the
 * column's position with a configured minimum. For column index 5 and above, it reads the player
 * ID from the row, finds the FielderColumn with that index, and maps it to the Position of the
 * same name. It then takes that position's rating from the player, and the cell becomes italic,
 * bold red or bold. Columns 0 to 4 keep the look the parent renderer gives them.
 */
package app.ui;

import bb.Main;
import app.models.FielderColumn;
import app.models.Player;
import app.models.PlayerTableModel;
import app.models.Position;
import app.models.PositionRating;
import app.models.Settings;
import bb.util.BaseballUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.JTable;

public final class FieldingCellRenderer
        extends StatCellRenderer
{
    /**
     * The field is static, so each new instance writes the color for all instances.
     */
    private static Color highlightColor = null;

    public FieldingCellRenderer()
    {
        highlightColor = BaseballUtils.getUiColor("nimbusRed");
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The parent sets the text, the colors and the selection look first; this method only
        // changes font style and foreground afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (column < 5)
        {
            return this;
        }
        int chances = 0;
        boolean hasPosition = false;
        // The minimum stays 0 when the model is not a PlayerTableModel or no FielderColumn has
        // this index, so the cell takes the plain bold branch.
        int minChances = 0;
        if ((table.getModel() instanceof PlayerTableModel))
        {
            // The ID is read through the table with a view row, so it matches the row being
            // painted under sorting.
            int id = Integer.parseInt(table.getValueAt(row, FielderColumn.ID.getIndex()).toString());

            Player p = Main.getLibrary().getPlayer(id);
            for (FielderColumn col : EnumSet.range(FielderColumn.ID, FielderColumn.Right))
            {
                if (column == col.getIndex())
                {
                    // the position whose name matches the column's name
                    Position pos = Position.Pitcher;

                    for (Position pp : EnumSet.range(Position.Pitcher, Position.Right))
                    {
                        if (pp.name().equals(col.name()))
                        {
                            pos = pp;
                            break;
                        }
                    }
                    PositionRating r = null;

                    r = p.getPositions().getPosition(pos);
                    // A null rating means the player has no entry for the position, so the count
                    // stays 0 and hasPosition stays false.
                    if (r != null)
                    {
                        chances = r.getRating();
                        hasPosition = true;
                    }
                    else
                    {
                        chances = 0;
                    }
                    // The minimum is read from Settings for each cell painted, so a changed
                    // setting takes effect on the next repaint.
                    minChances = Settings.getInt("normalize.fielding.minChancesAtPostition");
                    break;
                }
            }
        }
        setOpaque(true);
        // The style is reset to plain first because one component paints every cell and would
        // otherwise keep the previous cell's style.
        BaseballUtils.setFontStyle(this, Font.PLAIN);
        // For example, with a minimum of 10 a rating of 4 gets bold in red and a missing
        // position gets italic. With a minimum of 0 a missing position still gets bold.
        if (chances < minChances)
        {
            if (!hasPosition)
            {
                BaseballUtils.setFontStyle(this, Font.ITALIC);
            }
            else
            {
                BaseballUtils.setFontStyle(this, Font.BOLD);
                setForeground(highlightColor);
            }
        }
        else
        {
            BaseballUtils.setFontStyle(this, Font.BOLD);
        }
        return this;
    }
}
