/*
 * Draws every cell of a lineup table from one reused label, coloring the current batter's row and
 * striping the others. It reads the owning TeamLineupPanel's game and lineup on each call, so the
 * colors follow the game without the renderer keeping state of its own.
 */
package app.ui;

import app.models.Player;
import app.models.Position;
import bb.util.BaseballUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class LineupCellRenderer extends JLabel implements TableCellRenderer {
  private TeamLineupPanel owner;

  public LineupCellRenderer(TeamLineupPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The batter's row is blue normally and red when this lineup is the one batting.
    Color batterColor = BaseballUtils.getUiColor("nimbusInfoBlue");
    if (this.owner.game.getBatting() == this.owner.lineup) {
      batterColor = BaseballUtils.getUiColor("nimbusRed");
    }
    Player batter = this.owner.lineup.getCurrentBatter();
    // The player comes from column 1 whatever column is being drawn, so all cells in the batter's
    // row get the batter color.
    Player p = (Player) table.getValueAt(row, 1);
    if (p == batter) {
      this.setForeground(batterColor);
    } else {
      this.setForeground(BaseballUtils.getUiColor("Table.textForeground"));
    }
    this.setOpaque(true);
    // Selection overrides the batter color set above.
    if (isSelected) {
      this.setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
      this.setForeground(BaseballUtils.getUiColor("Table[Enabled+Selected].textForeground"));
    } else if ((row % 2) == 0) {
      this.setBackground(BaseballUtils.getUiColor("Table.alternateRowColor"));
    } else {
      this.setBackground(BaseballUtils.getUiColor("Table:\"Table.cellRenderer\".background"));
    }

    if (column == 1) {
      this.setText(BaseballUtils.formatBoxscoreLine(p));
    } else if (column == 2) {
      this.setText(((Position) value).toString());
    } else {
      this.setText(value.toString());
    }
    this.setToolTipText(this.getText());
    return this;
  }

}
