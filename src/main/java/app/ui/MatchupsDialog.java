/*
 * Modal dialog that pairs a batter with a pitcher across two teams and shows their combined stats
 * in a CardsPanel. Each side offers a lineup table, an info list holding the current pitcher, a
 * bench table and a bullpen table, and all eight selection models report to valueChanged.
 * valueChanged tells the sources apart by identity and records the pick in one of four player
 * fields. It then clears the selections that conflict with it and redraws the batter, pitcher and
 * matchup cards from those fields.
 */
package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.Player;
import app.models.Team;
import app.models.TeamBattersTableModel;
import app.models.TeamPitchersTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class MatchupsDialog extends JDialog implements ActionListener, ListSelectionListener {
  private JButton closeButton = new JButton("Close");
  private TeamLineupPanel firstLineup;
  private TeamLineupPanel secondLineup;
  private StatTablePanel firstBench;
  private StatTablePanel secondBench;
  private StatsTablePanel firstBullpen;
  private StatsTablePanel secondBullpen;
  private CardsPanel summary = null;
  /**
   * The Info fields hold a chosen pitcher, from a bullpen table or a lineup's info list. The
   * Lineup fields hold a chosen batter, from a lineup or bench table. First and Second are the
   * left and right sides.
   */
  private Player selectedInfoFirst = null;
  private Player selectedLineupFirst = null;
  private Player selectedInfoSecond = null;
  private Player selectedLineupSecond = null;

  public MatchupsDialog(Team team1, Team team2, GameState game) {
    super(Main.instance, "Matchups");
    setModal(true);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());

    // The lineup panels use the game's team A and team B lineups, while the bench and bullpen
    // tables are built from the team1 and team2 arguments.
    firstLineup = new TeamLineupPanel(game, game.getTeamA());
    secondLineup = new TeamLineupPanel(game, game.getTeamB());

    firstBench = new StatTablePanel(new TeamBattersTableModel(team1), team1 + " - Bench");
    secondBench = new StatTablePanel(new TeamBattersTableModel(team2), team2 + " - Bench");

    firstBullpen = new StatsTablePanel(new TeamPitchersTableModel(team1), team1 + " - Bullpen");
    secondBullpen = new StatsTablePanel(new TeamPitchersTableModel(team2), team2 + " - Bullpen");

    // One listener serves all eight selection models, so adding a source means adding a matching
    // branch in valueChanged.
    firstLineup.getTable().getSelectionModel().addListSelectionListener(this);
    firstLineup.getInfoList().getSelectionModel().addListSelectionListener(this);
    secondLineup.getTable().getSelectionModel().addListSelectionListener(this);
    secondLineup.getInfoList().getSelectionModel().addListSelectionListener(this);
    firstBench.getTable().getSelectionModel().addListSelectionListener(this);
    secondBench.getTable().getSelectionModel().addListSelectionListener(this);
    firstBullpen.getTable().getSelectionModel().addListSelectionListener(this);
    secondBullpen.getTable().getSelectionModel().addListSelectionListener(this);

    final JTabbedPane tabsFirst = new JTabbedPane();
    final JTabbedPane tabsSecond = new JTabbedPane();
    tabsFirst.addTab(team1 + " - Lineup", firstLineup);
    tabsFirst.addTab("Bench", firstBench);
    tabsFirst.addTab("Bullpen", firstBullpen);
    tabsFirst.setPreferredSize(new Dimension(300, 600));

    tabsSecond.addTab(team2 + " - Lineup", secondLineup);
    tabsSecond.addTab("Bench", secondBench);
    tabsSecond.addTab("Bullpen", secondBullpen);
    tabsSecond.setPreferredSize(new Dimension(300, 600));

    summary = new CardsPanel();

    Box hbox = Box.createHorizontalBox();
    hbox.add(tabsFirst);
    hbox.add(summary);
    hbox.add(tabsSecond);

    Box buttonBox = Box.createHorizontalBox();
    buttonBox.add(Box.createGlue());
    buttonBox.add(closeButton);
    add(buttonBox, BorderLayout.SOUTH);
    add(hbox, BorderLayout.CENTER);

    closeButton.addActionListener(this);
    pack();
    setLocationRelativeTo(getRootPane());
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (e.getSource() == closeButton) {
      // Hiding the modal dialog ends the blocking show call of whoever opened it; dispose then
      // frees its resources.
      setVisible(false);
      dispose();
    }
  }

  @Override
  public final void valueChanged(ListSelectionEvent lse) {
    // Adjusting events are skipped. The clearSelection calls in the branches below re-enter this
    // method with an empty model, and the emptiness check turns those calls away before any field
    // changes.
    if (lse.getValueIsAdjusting()) return;
    ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
    if (lsm.isSelectionEmpty()) return;
    // A batter picked on the first side drops the first side's pitcher and the second side's
    // batter but keeps any second-side pitcher, so the batter can be matched against the other
    // team's pitcher.
    if (lsm == firstLineup.getTable().getSelectionModel()) {
      selectedLineupFirst = firstLineup.getSelectedPlayer();
      selectedInfoFirst = null;
      selectedLineupSecond = null;
      firstBench.clearSelection();
      firstBullpen.clearSelection();
      firstLineup.getInfoList().getSelectionModel().clearSelection();
      secondBench.clearSelection();
      secondLineup.clearSelection();
    } else if (lsm == firstBench.getTable().getSelectionModel()) {
      selectedLineupFirst = firstBench.getSelectedPlayer();
      selectedInfoFirst = null;
      selectedLineupSecond = null;
      firstBullpen.clearSelection();
      firstLineup.clearSelection();
      firstLineup.getInfoList().getSelectionModel().clearSelection();
      secondBench.clearSelection();
      secondLineup.clearSelection();
    } else if (lsm == firstBullpen.getTable().getSelectionModel()) {
      selectedInfoFirst = firstBullpen.getSelectedPlayer();
      selectedLineupFirst = null;
      selectedInfoSecond = null;
      firstBench.clearSelection();
      firstLineup.clearSelection();
      firstLineup.getInfoList().getSelectionModel().clearSelection();
      secondBullpen.clearSelection();
      secondLineup.getInfoList().getSelectionModel().clearSelection();
    } else if (lsm == firstLineup.getInfoList().getSelectionModel()) {
      // getSelectedListEntry needs a selected index, which the emptiness check above guarantees.
      selectedInfoFirst = this.firstLineup.getSelectedListEntry();
      selectedLineupFirst = null;
      selectedInfoSecond = null;
      firstBench.clearSelection();
      firstLineup.clearSelection();
      secondBullpen.clearSelection();
      firstBullpen.clearSelection();
      secondLineup.getInfoList().getSelectionModel().clearSelection();
    } else if (lsm == secondLineup.getTable().getSelectionModel()) {
      selectedLineupSecond = secondLineup.getSelectedPlayer();
      selectedLineupFirst = null;
      selectedInfoSecond = null;
      secondBench.clearSelection();
      secondBullpen.clearSelection();
      secondLineup.getInfoList().getSelectionModel().clearSelection();
      firstBench.clearSelection();
      firstLineup.clearSelection();
    } else if (lsm == secondBench.getTable().getSelectionModel()) {
      selectedLineupSecond = secondBench.getSelectedPlayer();
      selectedLineupFirst = null;
      selectedInfoSecond = null;
      secondBullpen.clearSelection();
      secondLineup.clearSelection();
      secondLineup.getInfoList().getSelectionModel().clearSelection();
      firstBench.clearSelection();
      firstLineup.clearSelection();
    } else if (lsm == secondBullpen.getTable().getSelectionModel()) {
      selectedInfoSecond = secondBullpen.getSelectedPlayer();
      selectedInfoFirst = null;
      selectedLineupSecond = null;
      secondBench.clearSelection();
      secondLineup.clearSelection();
      secondLineup.getInfoList().getSelectionModel().clearSelection();
      firstBullpen.clearSelection();
      firstLineup.getInfoList().getSelectionModel().clearSelection();
    } else if (lsm == secondLineup.getInfoList().getSelectionModel()) {
      selectedInfoSecond = this.secondLineup.getSelectedListEntry();
      selectedInfoFirst = null;
      selectedLineupSecond = null;
      secondBench.clearSelection();
      secondLineup.clearSelection();
      secondBullpen.clearSelection();
      firstBullpen.clearSelection();
      firstLineup.getInfoList().getSelectionModel().clearSelection();
    }

    // Each branch nulls the other side's field of the same kind, so at most one of each pair is
    // set and the fallback takes whichever side holds it. Picking a first-lineup batter and then a
    // second-bullpen pitcher leaves selectedLineupFirst and selectedInfoSecond set, which gives
    // that matchup.
    Player p = selectedLineupFirst == null ? selectedLineupSecond : selectedLineupFirst;
    Player pitcher = selectedInfoFirst == null ? selectedInfoSecond : selectedInfoFirst;
    if (p != null) {
      this.summary.getBatterCard().showPlayer(p.getCombinedBattingStats());
    } else {
      this.summary.getBatterCard().reset();
    }
    if (pitcher != null) {
      this.summary.getPitcherCard().setPlayer(pitcher.getCombinedPitchingStats());
    } else {
      this.summary.getPitcherCard().reset();
    }

    // The matchup card needs both players; if either is missing it is reset.
    if (pitcher != null && p != null) {
      this.summary.getCombinedCard().showMatchup(p.getCombinedBattingStats(), pitcher.getCombinedPitchingStats());
    } else {
      this.summary.getCombinedCard().reset();
    }
  }

}
