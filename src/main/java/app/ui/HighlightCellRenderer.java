/*
 * Renders the scoreboard's Integer and String cells centered on the alternate-row color. The one
 * cell matching the game's current half-inning is painted in red.
 */
package app.ui;

import bb.util.BaseballUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class HighlightCellRenderer extends DefaultTableCellRenderer {
  /**
   * Its game field supplies the inning each time a cell is drawn.
   */
  private RosterTablePanel owner;

  public HighlightCellRenderer(RosterTablePanel panel) {
    super();
    this.owner = panel;
    this.setHorizontalAlignment(SwingConstants.CENTER);
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Highlight the cell of the current half-inning
    int inning = owner.game.getInning();
    // Two innings share each column, with odd innings on row 0 and even ones on row 1. Inning 3
    // gives column ceil(1.5) = 2 and row 0; inning 4 gives column 2 and row 1.
    int inningColumn = (int) Math.ceil(inning / 2.0D);
    int halfRow = (inning % 2) > 0 ? 0 : 1;
    if (column == inningColumn && row == halfRow) {
      c.setForeground(BaseballUtils.getUiColor("nimbusRed"));
    } else {
      c.setForeground(BaseballUtils.getUiColor("Table.textForeground"));
    }
    c.setOpaque(true);
    c.setBackground(BaseballUtils.getUiColor("Table.alternateRowColor"));
    c.setHorizontalAlignment(SwingConstants.CENTER);
    c.setText(value.toString());
    return c;
  }

}
