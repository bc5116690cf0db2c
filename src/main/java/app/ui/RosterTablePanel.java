/*
 * Shows the game's scoreboard model as a fixed-layout table with a wide first column and narrow
 * inning columns. Renderers are chosen by column class so that the current half-inning is
 * highlighted.
 */
package app.ui;

import app.models.GameState;
import app.models.Team;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public final class RosterTablePanel extends JPanel {
  private JTable table = null;
  private HighlightCellRenderer highlightRenderer = new HighlightCellRenderer(this);
  private HeaderCellRenderer headerRenderer = null;
  private AlternateCellRenderer alternateRenderer = null;
  /**
   * Package-visible so HighlightCellRenderer can read the current inning from it while painting.
   */
  GameState game = null;

  public RosterTablePanel(GameState game) {
    super();
    this.setLayout(new BorderLayout());
    this.game = game;

    table = new JTable(game.getScoreboard());
    table.getTableHeader().setReorderingAllowed(false);
    headerRenderer = new HeaderCellRenderer(this);
    alternateRenderer = new AlternateCellRenderer(this);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setShowGrid(true);

    TableColumn tableColumn = null;
    // Column 0 gets 200 pixels and every other column 20; with auto-resize off, these widths are
    // kept.
    for (int j = 0; j < table.getColumnCount(); j++) {
      tableColumn = table.getColumnModel().getColumn(j);
      if (j == 0) {
        tableColumn.setPreferredWidth(200);
      } else {
        tableColumn.setPreferredWidth(20);
      }
    }

    table.setFillsViewportHeight(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setAutoCreateRowSorter(false);
    table.setRowHeight(20);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setDefaultRenderer(headerRenderer);

    // Integer and String cells use the inning highlight; Team cells use the bold alternate-row
    // style.
    table.setDefaultRenderer(Integer.class, highlightRenderer);
    table.setDefaultRenderer(String.class, highlightRenderer);
    table.setDefaultRenderer(Team.class, alternateRenderer);
    // The table is not in a JScrollPane, so its header is shown only because it is added to the
    // panel directly.
    this.add(table.getTableHeader(), BorderLayout.NORTH);
    this.add(table, BorderLayout.CENTER);
    SwingUtilities.updateComponentTreeUI(this);
  }

  @Override
  public final void updateUI() {
    super.updateUI();
  }

}
