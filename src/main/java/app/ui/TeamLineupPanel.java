/*
 * Shows one team's lineup as a table, with a single-entry list of its pitcher below. The title
 * reads Home or Away depending on whether the lineup is the game's team B. The panel listens to
 * its LineupModel, and each change rewrites the title and refills the list. LineupCellRenderer
 * reads the package-visible game and lineup fields when painting, and MatchupsDialog reads
 * selections through getSelectedPlayer and getSelectedListEntry.
 */
package app.ui;

import app.models.GameState;
import app.models.LineupModel;
import app.models.Player;
import app.models.Position;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public final class TeamLineupPanel extends JPanel implements TableModelListener {
  private JTable table = null;
  LineupModel lineup = null;
  private JList infoList;
  private DefaultListModel listModel = new DefaultListModel();
  GameState game = null;
  /**
   * Created before the constructor body runs, but it reads game and lineup only when painting, by
   * which time both are set.
   */
  private LineupCellRenderer cellRenderer = new LineupCellRenderer(this);

  public TeamLineupPanel(GameState game, LineupModel lineup) {
    super();
    this.setLayout(new BorderLayout());
    this.game = game;
    LineBorder lineBorder = (LineBorder) BorderFactory.createLineBorder(Color.BLACK, 1);
    this.setBorder(BorderFactory.createTitledBorder(lineBorder, ""));
    if (lineup != null) {
      String prefix = game.getTeamB() == lineup ? "Home Team: " : "Away Team: ";
      ((TitledBorder) this.getBorder()).setTitle(prefix + lineup.getTeam());
    }
    infoList = new JList(listModel);
    infoList.setCellRenderer(new DurationCellRenderer());
    this.add(infoList, BorderLayout.SOUTH);

    this.lineup = lineup;
    table = new JTable(this.lineup);
    table.getTableHeader().setReorderingAllowed(false);

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    table.setFillsViewportHeight(true);

    // Size columns
    int size[] = new int[] {35, 210, 35};

    TableColumn tableColumn = null;

    for (int j = 0; j < table.getColumnCount(); j++) {
      tableColumn = table.getColumnModel().getColumn(j);
      tableColumn.setPreferredWidth(size[j]);
    }

    table.setFillsViewportHeight(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setAutoCreateRowSorter(false);
    table.setRowHeight(20);
    // The panel's preferred size is the table's preferred size plus 20 pixels of width.
    this.setPreferredSize(new Dimension((int) table.getPreferredSize().getWidth() + 20, (int) table.getPreferredSize().getHeight()));
    JScrollPane scrollPane = new JScrollPane(table);
    this.add(scrollPane, BorderLayout.CENTER);
    table.setDefaultRenderer(Player.class, cellRenderer);
    table.setDefaultRenderer(Position.class, cellRenderer);
    table.setDefaultRenderer(Integer.class, cellRenderer);
    // Registering here is what drives tableChanged, which keeps the title and the pitcher entry
    // current.
    this.lineup.addTableModelListener(this);

    this.refreshInfo();
  }

  @Override
  public final void tableChanged(TableModelEvent tme) {
    String prefix = game.getTeamB() == lineup ? "Home Team: " : "Away Team: ";
    ((TitledBorder) this.getBorder()).setTitle(prefix + lineup.getTeam());
    this.refreshInfo();
  }

  public final JTable getTable() {
    return table;
  }

  public final Player getSelectedPlayer() {
    Player result = null;
    // The lead index of the selection is taken as the row; an empty model also yields null.
    if ((!table.getSelectionModel().isSelectionEmpty()) && lineup.getRowCount() > 0) {
      int row = table.getSelectionModel().getLeadSelectionIndex();
      if (row >= 0) {
        result = lineup.getPlayer(row);
      }
    }
    return result;
  }

  public final void clearSelection() {
    int row = table.getSelectedRow();
    // getSelectedRow is -1 when nothing is selected, and then nothing is cleared.
    if (row != -1) {
      table.getSelectionModel().clearSelection();
    }
  }

  private void refreshInfo() {
    listModel.clear();
    listModel.addElement(lineup.getPitcher());
  }

  public final JList getInfoList() {
    return infoList;
  }

  public final Player getSelectedListEntry() {
    // Assumes an entry is selected. With none, getSelectedIndex returns -1 and the lookup throws.
    return (Player) listModel.getElementAt(infoList.getSelectedIndex());
  }

}
