/*
 * Stacks a Season batting table above a Season pitching table, each with its own Filter and Clear
 * Filter buttons. Filter opens a dialog seeded with that table's current filter and applies the
 * result only when it is confirmed. Clear Filter installs a new StatLine. Unlike PlayerStatsPanel
 * there is no selection handling or detail panel, and refresh only resets the two tables and
 * repaints.
 */
package app.ui;

import app.models.StatCategory;
import app.models.StatLine;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public final class StatsFilterPanel extends JPanel implements ActionListener {
	private JButton filterBattersButton = new JButton("Filter");
	private JButton filterPitchersButton = new JButton("Filter");
	private JButton clearBattingFilterButton = new JButton("Clear Filter");
	private JButton clearPitchingFilterButton = new JButton("Clear Filter");

	private JTabbedPane battingTabs = new JTabbedPane();
	private JTabbedPane pitchingTabs = new JTabbedPane();

	private BatterPanel battingPanel = null;
	private PitcherPanel pitchingPanel = null;

	public StatsFilterPanel() {
		setLayout(new BorderLayout());

		// Both tables use StatCategory.Season, and the filters of the two halves stay independent
		// of each other.
		this.battingPanel = new BatterPanel(StatCategory.Season);
		this.pitchingPanel = new PitcherPanel(StatCategory.Season);

		this.battingTabs.add("Batting/Fielding/Running", this.battingPanel);
		this.pitchingTabs.add("Pitching", this.pitchingPanel);

		Box localBox1 = Box.createVerticalBox();
		JToolBar localJToolBar1 = new JToolBar();
		localJToolBar1.add(this.filterBattersButton);
		localJToolBar1.addSeparator();
		localJToolBar1.add(this.clearBattingFilterButton);
		localJToolBar1.setFloatable(false);
		localBox1.add(Box.createVerticalStrut(5));
		localBox1.add(localJToolBar1);
		localBox1.add(Box.createVerticalStrut(5));
		localBox1.add(this.battingTabs);

		Box localBox2 = Box.createVerticalBox();
		JToolBar localJToolBar2 = new JToolBar();
		localJToolBar2.add(this.filterPitchersButton);
		localJToolBar2.addSeparator();
		localJToolBar2.add(this.clearPitchingFilterButton);
		localJToolBar2.setFloatable(false);
		localBox2.add(Box.createVerticalStrut(5));
		localBox2.add(localJToolBar2);
		localBox2.add(Box.createVerticalStrut(5));
		localBox2.add(this.pitchingTabs);
		localBox2.add(Box.createVerticalStrut(5));

		JPanel localJPanel = new JPanel(new GridLayout(2, 1));
		localJPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		localJPanel.add(localBox1);
		localJPanel.add(localBox2);

		add(localJPanel, "Center");

		this.filterBattersButton.addActionListener(this);
		this.filterPitchersButton.addActionListener(this);
		this.clearBattingFilterButton.addActionListener(this);
		this.clearPitchingFilterButton.addActionListener(this);
	}

	public final void refresh() {
		// Each table is reset through its own panel, and the repaint follows so the cleared state
		// shows at once.
		this.battingPanel.reset();

		this.pitchingPanel.reset();

		repaint();
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		// Each handler touches only its own table, so filtering batters leaves the pitcher filter
		// unchanged.
		if (paramActionEvent.getSource() == this.filterBattersButton) {
			PositionFilterDialog localPositionFilterDialog = new PositionFilterDialog(
					"Filter Batters/Fielders", this.battingPanel.getFilter());
			localPositionFilterDialog.setVisible(true);
			if (localPositionFilterDialog.isConfirmed()) {
				StatLine localStatLine = localPositionFilterDialog.getFilter();
				this.battingPanel.setFilter(localStatLine);
			}
		} else if (paramActionEvent.getSource() == this.filterPitchersButton) {
			PitcherTypeFilterPanel localPitcherTypeFilterDialog = new PitcherTypeFilterPanel(
					"Filter Pitcher", this.pitchingPanel.getFilter());
			// The result is read once setVisible returns; a dialog that is not confirmed leaves
			// the filter as it was.
			localPitcherTypeFilterDialog.setVisible(true);
			
			if (localPitcherTypeFilterDialog.isConfirmed()) {
				StatLine localStatLine = localPitcherTypeFilterDialog.getFilter();
				this.pitchingPanel.setFilter(localStatLine);
			}
		} else if (paramActionEvent.getSource() == this.clearBattingFilterButton) {
			// A new StatLine replaces the batting filter, while the pitching filter stays as it
			// was.
			StatLine localStatLine = new StatLine();
			this.battingPanel.setFilter(localStatLine);
		} else if (paramActionEvent.getSource() == this.clearPitchingFilterButton) {
			StatLine localStatLine = new StatLine();
			this.pitchingPanel.setFilter(localStatLine);
		}
	}
}
