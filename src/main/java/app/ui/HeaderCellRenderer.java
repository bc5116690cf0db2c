/*
 * Renders the scoreboard table's column headers centered and bold on the look-and-feel's
 * selected-cell background. RosterTablePanel installs it as the header's default renderer.
 */
package app.ui;

import bb.util.BaseballUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class HeaderCellRenderer extends DefaultTableCellRenderer {

  HeaderCellRenderer(RosterTablePanel panel) {
    super();
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    c.setHorizontalAlignment(SwingConstants.CENTER);
    c.setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
    BaseballUtils.setFontStyle(c, Font.BOLD);
    // Sets the header text explicitly, with a null value shown as an empty string.
    c.setText(value == null ? "" : value.toString());
    return c;
  }

}
