/*
 * Shows batter tables on Combined and Fielding tabs above a pitcher table, with a detail card
 * panel on the right that follows the current selection. Selection events from the three tables
 * arrive in valueChanged. It keeps one selected batter and one selected pitcher and fills the
 * batter, pitcher and matchup cards from them. The Filter buttons open dialogs whose result
 * becomes the filter of the matching tables. refresh resets the tables, forgets both selections
 * and blanks the cards.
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
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.models.Player;

public final class PlayerStatsPanel extends JPanel implements ActionListener,
		ListSelectionListener {
	private JButton filterBattersButton = new JButton("Filter");
	private JButton filterPitchersButton = new JButton("Filter");
	private JButton clearBattingFilterButton = new JButton("Clear Filter");
	private JButton clearPitchingFilterButton = new JButton("Clear Filter");

	private CardsPanel detailPanel = null;

	private JTabbedPane batterTabs = new JTabbedPane();
	private JTabbedPane pitcherTabs = new JTabbedPane();

	private BatterTablePanel combinedBattingPanel = null;
	private FielderPanel fieldingPanel = null;
	private PitchingPanel combinedPitchingPanel = null;

	/**
	 * The last pitcher and batter picked. The batter may come from either batter table, and both
	 * stay set until refresh clears them.
	 */
	private Player selectedPitcher = null;
	private Player selectedBatter = null;

	public PlayerStatsPanel() {
		setLayout(new BorderLayout());

		this.combinedBattingPanel = new BatterTablePanel(StatCategory.Combined);
		this.combinedBattingPanel.addSelectionListener(this);

		this.fieldingPanel = new FielderPanel(StatCategory.Fielding);
		this.fieldingPanel.addSelectionListener(this);

		this.combinedPitchingPanel = new PitchingPanel(StatCategory.Combined);
		this.combinedPitchingPanel.addSelectionListener(this);

		this.batterTabs.add("Combined", this.combinedBattingPanel);
		this.batterTabs.add("Fielding", this.fieldingPanel);

		this.pitcherTabs.add("Combined", this.combinedPitchingPanel);

		Box localBox1 = Box.createVerticalBox();
		JToolBar localJToolBar1 = new JToolBar();
		localJToolBar1.add(this.filterBattersButton);
		localJToolBar1.addSeparator();
		localJToolBar1.add(this.clearBattingFilterButton);
		localJToolBar1.setFloatable(false);

		

		localBox1.add(Box.createVerticalStrut(5));
		localBox1.add(localJToolBar1);
		localBox1.add(Box.createVerticalStrut(5));
		localBox1.add(this.batterTabs);

		Box localBox2 = Box.createVerticalBox();
		JToolBar localJToolBar2 = new JToolBar();
		localJToolBar2.add(this.filterPitchersButton);
		localJToolBar2.addSeparator();
		localJToolBar2.add(this.clearPitchingFilterButton);
		localJToolBar2.setFloatable(false);
		localBox2.add(Box.createVerticalStrut(5));
		localBox2.add(localJToolBar2);
		localBox2.add(Box.createVerticalStrut(5));
		localBox2.add(this.pitcherTabs);
		localBox2.add(Box.createVerticalStrut(5));

		JPanel localJPanel = new JPanel(new GridLayout(2, 1));
		localJPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		localJPanel.add(localBox1);
		localJPanel.add(localBox2);

		add(localJPanel, "Center");

		this.detailPanel = new CardsPanel();

		add(this.detailPanel, "East");

		this.filterBattersButton.addActionListener(this);
		this.filterPitchersButton.addActionListener(this);
		this.clearBattingFilterButton.addActionListener(this);
		this.clearPitchingFilterButton.addActionListener(this);
	}

	@Override
	public final void valueChanged(ListSelectionEvent paramListSelectionEvent) {
		// Intermediate events during a drag are ignored, so the cards update once per finished
		// selection.
		if (!paramListSelectionEvent.getValueIsAdjusting()) {
			ListSelectionModel localListSelectionModel;
			// An empty selection returns at once. If clearing the other batter table in a branch
			// below fires such an event, this return keeps it from overwriting the batter just
			// chosen.
			if ((localListSelectionModel = (ListSelectionModel) paramListSelectionEvent
					.getSource()).isSelectionEmpty()) {
				return;
			}

			// The two batter tables act as one choice: picking in one clears the other. The
			// pitcher table is separate, so one batter and one pitcher can be held at the same
			// time.
			if (localListSelectionModel == this.combinedBattingPanel.getTable()
					.getSelectionModel()) {
				this.selectedBatter = this.combinedBattingPanel
						.getSelectedBatter();
				this.fieldingPanel.clearSelection();
			} else if (localListSelectionModel == this.fieldingPanel.getTable()
					.getSelectionModel()) {
				this.selectedBatter = this.fieldingPanel.getSelectedPlayer();
				this.combinedBattingPanel.clearSelection();
			} else if (localListSelectionModel == this.combinedPitchingPanel
					.getTable().getSelectionModel()) {
				this.selectedPitcher = this.combinedPitchingPanel
						.getSelectedPlayer();
			}
			if (this.selectedBatter != null) {
				this.detailPanel.getBatterCard().showPlayer(
						this.selectedBatter.getCombinedBattingStats());
			} else {
				this.detailPanel.getBatterCard().reset();
			}

			if (this.selectedPitcher != null) {
				this.detailPanel.getPitcherCard().setPlayer(
						this.selectedPitcher.getCombinedPitchingStats());
			} else {
				this.detailPanel.getPitcherCard().reset();
			}

			// The matchup card needs both picks; if either is missing, the card is reset.
			if ((this.selectedPitcher != null) && (this.selectedBatter != null)) {
				this.detailPanel.getCombinedCard().showMatchup(
						this.selectedBatter.getCombinedBattingStats(),
						this.selectedPitcher.getCombinedPitchingStats());
			} else {
				this.detailPanel.getCombinedCard().reset();
			}
		}
	}

	public final void refresh() {
		// Only the batting table's filter is reset here, while the fielding and pitching panels
		// get a full reset.
		this.combinedBattingPanel.resetFilter();

		this.fieldingPanel.reset();

		this.combinedPitchingPanel.reset();

		// The cards are cleared with null, and so are selectedBatter and selectedPitcher, so the
		// next selection does not combine with an earlier pick.
		this.selectedBatter = null;
		this.selectedPitcher = null;
		this.detailPanel.getBatterCard().showPlayer(null);
		this.detailPanel.getPitcherCard().setPlayer(null);
		this.detailPanel.getCombinedCard().showMatchup(null, null);

		repaint();
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		// Each dialog starts from the table's current filter. Its result is read once setVisible
		// returns and is used only if confirmed.
		if (paramActionEvent.getSource() == this.filterBattersButton) {
			PositionFilterDialog localPositionFilterDialogP = new PositionFilterDialog(
					"Filter Batters/Fielders",
					this.combinedBattingPanel.getFilter());
			localPositionFilterDialogP.setVisible(true);
			if (localPositionFilterDialogP.isConfirmed()) {
				StatLine localStatLine = localPositionFilterDialogP.getFilter();
				// The batter filter goes to both batter tables, so Combined and Fielding are
				// filtered alike; the pitcher filter goes only to the pitching table.
				this.combinedBattingPanel.setFilter(localStatLine);
				this.fieldingPanel.setFilter(localStatLine);
			}
		} else if (paramActionEvent.getSource() == this.filterPitchersButton) {
			PitcherTypeFilterPanel localPitcherTypeFilterDialog = new PitcherTypeFilterPanel(
					"Filter Pitcher", this.combinedPitchingPanel.getFilter());
			localPitcherTypeFilterDialog.setVisible(true);
			if (localPitcherTypeFilterDialog.isConfirmed()) {
				StatLine localStatLine = localPitcherTypeFilterDialog.getFilter();
				this.combinedPitchingPanel.setFilter(localStatLine);
			}
		} else if (paramActionEvent.getSource() == this.clearBattingFilterButton) {
			// Clearing installs a new StatLine, and both batter tables share that one instance.
			StatLine localStatLine = new StatLine();
			this.combinedBattingPanel.setFilter(localStatLine);
			this.fieldingPanel.setFilter(localStatLine);
		} else if (paramActionEvent.getSource() == this.clearPitchingFilterButton) {
			StatLine localStatLine = new StatLine();
			this.combinedPitchingPanel.setFilter(localStatLine);
		}
	}
}
