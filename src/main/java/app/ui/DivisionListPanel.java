/*
 * Shows a league's divisions as a left-aligned row of DivisionPanel components and lets the user
 * create or delete divisions through dialogs. bindItem stores the league and builds the row
 * container, so it must run before addItem, deleteItem, refresh or deleteAllDivisions. Every
 * change writes to the database, reloads the library's leagues and then calls rebuildRows.
 * rebuildRows recreates the panels from the library's divisions, filtered by league id.
 */
package app.ui;

import bb.Main;
import app.models.Division;
import app.models.League;
import bb.util.DataCleanup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class DivisionListPanel extends ObjectPanel {
  /**
   * Set by bindItem; rebuildRows and addItem read its id to filter and tag divisions.
   */
  private League league;
  private JPanel listPanel;

  public DivisionListPanel(League l) {
    super(l);
  }

  @Override
  public final void addItem() throws ClassNotFoundException, SQLException {
    String name = JOptionPane.showInputDialog(Main.instance, "Enter division name:", "Create New Division", JOptionPane.PLAIN_MESSAGE);
    // A null name means the dialog was cancelled. The entered text is passed as both name
    // arguments of the new Division.
    if (name != null) {
      Division d = new Division(name, name, league.getId());
      d.insert(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
      Main.getLibrary().loadLeagues();
      this.rebuildRows();
    }
  }

  @Override
  public final void bindItem(Object item) {
    league = (League) item;
    listPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    listPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    add(listPanel, BorderLayout.CENTER);
    this.rebuildRows();
  }

  @Override
  public final void deleteItem() throws ClassNotFoundException, SQLException {
    // With no rows there is nothing to offer, and divisions.get(0) below would throw on an empty
    // list.
    if (listPanel.getComponentCount() == 0) return;
    DivisionPanel dp;
    List<Division> divisions = new ArrayList<>();
    for (int i = 0; i < listPanel.getComponentCount(); i++) {
      dp = (DivisionPanel) listPanel.getComponent(i);
      divisions.add((Division) dp.getItem());
    }
    Division d = (Division) JOptionPane.showInputDialog(Main.instance, "What division do you want to delete?", "Delete Division", JOptionPane.QUESTION_MESSAGE, null, divisions.toArray(), divisions.get(0));
    if (d != null && JOptionPane.showConfirmDialog(Main.instance, "Are you sure you want to delete this division (the teams will not be deleted)?", "Are You Sure?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      for (int i = 0; i < listPanel.getComponentCount(); i++) {
        dp = (DivisionPanel) listPanel.getComponent(i);
        Division g = (Division) dp.getItem();
        // Identity comparison works because the dialog returns one of the same Division objects
        // collected from these panels.
        if (g == d) {
          // The division's teams are detached through its panel before the division row itself is
          // deleted.
          dp.removeAllTeams();
          d.delete(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
          break;
        }
      }
      Main.getLibrary().loadLeagues();
      this.rebuildRows();
    }
  }

  private void rebuildRows() {
    listPanel.removeAll();
    DivisionPanel dp;
    // Copied so that sorting by Division's natural order does not reorder the library's own list.
    List<Division> divisionlist = new ArrayList<>(Main.getLibrary().getDivisions());
    Collections.sort(divisionlist);
    for (Division d : divisionlist) {
      if (d.getLeagueId() == league.getId()) {
        dp = new DivisionPanel(d);
        listPanel.add(dp);
      }
    }
    // Applies the current look and feel to the newly created DivisionPanel children and lays out
    // and repaints the tree.
    SwingUtilities.updateComponentTreeUI(this);
  }

  /**
   * Calls removeAllTeams on every shown row and deletes each row's division, then reloads and
   * rebuilds.
   */
  public final void deleteAllDivisions() throws ClassNotFoundException, SQLException {
    for (int i = 0; i < listPanel.getComponentCount(); i++) {
      DivisionPanel dp = (DivisionPanel) listPanel.getComponent(i);
      dp.removeAllTeams();
      Division d = (Division) dp.getItem();
      d.delete(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
    }
    Main.getLibrary().loadLeagues();
    this.rebuildRows();
  }

  @Override
  public final String addButtonLabel() {
    return "Create division...";
  }

  @Override
  public final String deleteButtonLabel() {
    return "Delete division...";
  }

  /**
   * Rows are rebuilt first so that reload runs on the new panels, not on the ones just discarded.
   */
  public final void refresh() {
    this.rebuildRows();
    DivisionPanel dp;
    for (int i = 0; i < listPanel.getComponentCount(); i++) {
      dp = (DivisionPanel) listPanel.getComponent(i);
      dp.reload();
    }
  }

}
