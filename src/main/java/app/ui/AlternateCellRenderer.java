/*
 * Renders scoreboard cells centered and bold on the look-and-feel's alternate-row color.
 * RosterTablePanel installs it as the default renderer for Team-valued columns.
 */
package app.ui;

import bb.util.BaseballUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class AlternateCellRenderer extends DefaultTableCellRenderer {

  AlternateCellRenderer(RosterTablePanel panel) {
    super();
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    c.setHorizontalAlignment(SwingConstants.CENTER);
    // Opacity is forced on so the alternate-row background set next is painted.
    c.setOpaque(true);
    c.setBackground(BaseballUtils.getUiColor("Table.alternateRowColor"));
    BaseballUtils.setFontStyle(c, Font.BOLD);
    return c;
  }

}
