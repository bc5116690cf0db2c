/*
 * Draws table cells with striped rows, selection colors and gray text for inactive players. Column
 * 0 of the row gives a player id, which is looked up in the library. Double values are shown with
 * three decimals, and other values with toString.
 */
package app.ui;

import bb.Main;
import app.models.Player;
import bb.util.BaseballUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatCellRenderer extends DefaultTableCellRenderer {

    private DecimalFormat decimalFormat = new DecimalFormat("0.000");

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
        // One renderer instance serves every cell, so the foreground is reset to black each time.
        // Without this, gray would carry over to later cells.
        this.setOpaque(true);
        this.setForeground(Color.black);
        if (isSelected) {
            this.setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
            this.setForeground(BaseballUtils.getUiColor("Table[Enabled+Selected].textForeground"));
        } else if ((row % 2) == 0) {
            this.setBackground(BaseballUtils.getUiColor("Table.alternateRowColor"));
        } else {
            this.setBackground(BaseballUtils.getUiColor("Table:\"Table.cellRenderer\".background"));
        }
        try {
            // A value in column 0 that is not a number throws NumberFormatException. That is
            // ignored, and the text stays black or in the selection color.
            final int playerID = Integer.parseInt(table.getValueAt(row, 0).toString());
            Player player = Main.getLibrary().getPlayer(playerID);
            if (player.getActive() == 0) {
                this.setForeground(Color.gray);
            }
        } catch (NumberFormatException e) {}
        
        if (value instanceof Double) {
            // For example, 0.3 shows as 0.300.
            this.setText(this.decimalFormat.format(((Double) value).doubleValue()));
        } else {
            this.setText(value.toString());
        }
        BaseballUtils.setFontStyle(this, Font.PLAIN);
        return this;
    }
}
