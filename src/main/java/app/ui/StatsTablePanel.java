/*
 * Wraps one TeamPitchersTableModel in a titled, scrolling, single-selection table and maps the
 * selected row back to a Player. The constructor sets fixed column widths from RosterPitcherColumn
 * and sizes the panel from the table. getSelectedPlayer reads the lead selection index, and
 * clearSelection empties the selection only when a row is chosen.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

import app.models.Player;
import app.models.RosterPitcherColumn;
import app.models.TeamPitchersTableModel;

public final class StatsTablePanel extends JPanel {
	private JTable table = null;
	private TeamPitchersTableModel model = null;
	private StatCellRenderer renderer = new StatCellRenderer();

	public StatsTablePanel(TeamPitchersTableModel model, String title) {
		setLayout(new BorderLayout());

		LineBorder border = (LineBorder) BorderFactory
				.createLineBorder(Color.black, 1);
		setBorder(BorderFactory.createTitledBorder(border, title));

		this.model = model;

		this.table = new JTable(this.model);
		this.table.getTableHeader().setReorderingAllowed(false);
		// Single selection, so getSelectedPlayer sees at most one row.
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// EnumSet.range includes both ends, so each constant from Throws through Name, in
		// declaration order, gives its width to the column at its getIndex.
		EnumSet<RosterPitcherColumn> localEnumSet = EnumSet.range(RosterPitcherColumn.Throws, RosterPitcherColumn.Name);

		for (RosterPitcherColumn column : localEnumSet) {
			this.table.getColumnModel().getColumn(column.getIndex())
					.setPreferredWidth(column.getWidth());
		}

		this.table.setFillsViewportHeight(true);
		// With auto-resize off, those widths hold and a wide table scrolls sideways.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.table.setAutoCreateRowSorter(false);
		this.table.setRowHeight(20);
		this.table.setDefaultRenderer(Object.class, this.renderer);
		// The preferred width is the table's width plus 20 pixels of slack; the height follows the
		// rows present when the panel is built.
		setPreferredSize(new Dimension((int) this.table.getPreferredSize()
				.getWidth() + 20, (int) this.table.getPreferredSize()
				.getHeight()));

		add(new JScrollPane(this.table), "Center");
	}

	public final JTable getTable() {
		return this.table;
	}

	public final Player getSelectedPlayer() {
		Player player = null;

		if ((!this.table.getSelectionModel().isSelectionEmpty())
				&& (this.model.getRowCount() > 0)) {
			int i;
			// The lead index is a view row. Row sorting is not enabled here, so it is used
			// directly as a model row.
			if ((i = this.table.getSelectionModel().getLeadSelectionIndex()) >= 0) {
				player = this.model.getRow(i);
			}
		}
		return player;
	}

	public final void clearSelection() {
		if (this.table.getSelectedRow() != -1) {
			this.table.getSelectionModel().clearSelection();
		}
	}
}
