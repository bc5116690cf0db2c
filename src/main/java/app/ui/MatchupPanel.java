/*
 * Stacks two TeamLineupPanels in a two-row grid that gives each the same height, with the game's
 * team A above team B. Each panel sits at the center of its own BorderLayout panel.
 */
package app.ui;

import app.models.GameState;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public final class MatchupPanel extends JPanel {
  private TeamLineupPanel firstLineup = null;
  private TeamLineupPanel secondLineup = null;

  public MatchupPanel(GameState game) {
    super();
    this.setLayout(new BorderLayout());
    firstLineup = new TeamLineupPanel(game, game.getTeamA());
    secondLineup = new TeamLineupPanel(game, game.getTeamB());
    JPanel topPanel = new JPanel(new BorderLayout());
    topPanel.add(firstLineup, BorderLayout.CENTER);
    JPanel bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.add(secondLineup, BorderLayout.CENTER);

    JPanel centerPanel = new JPanel(new GridLayout(2, 1));
    centerPanel.add(topPanel);
    centerPanel.add(bottomPanel);
    this.add(centerPanel, BorderLayout.CENTER);
  }

}
