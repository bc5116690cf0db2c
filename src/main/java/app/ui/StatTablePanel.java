/*
 * Shows a team's batters in a titled, single-selection table whose column order is fixed. Every
 * cell type is drawn by a StatCellRenderer. getSelectedPlayer maps the selected row back to a
 * Player through the model, and clearSelection drops the selection.
 */
package app.ui;

import app.models.Player;
import app.models.RosterBatterColumn;
import app.models.TeamBattersTableModel;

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
import javax.swing.table.TableColumn;

public final class StatTablePanel extends JPanel {

    private JTable table = null;
    private TeamBattersTableModel dataModel = null;
    private StatCellRenderer cellRenderer = new StatCellRenderer();

    public StatTablePanel(final TeamBattersTableModel model, final String title) {
        this.setLayout(new BorderLayout());
        final LineBorder border = (LineBorder) BorderFactory.createLineBorder(Color.black, 1);
        this.setBorder(BorderFactory.createTitledBorder(border, title));
        this.dataModel = model;
        table = new JTable(this.dataModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // EnumSet.range includes both ends and follows declaration order. It sets widths for every
        // column from Bats through Name, using each constant's index and width.
        for (RosterBatterColumn c: EnumSet.range(RosterBatterColumn.Bats, RosterBatterColumn.Name)) {
            final TableColumn column = table.getColumnModel().getColumn(c.getIndex());
            column.setPreferredWidth(c.getWidth());
        }
        table.setFillsViewportHeight(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Without a row sorter, view rows equal model rows. getSelectedPlayer relies on this when
        // it passes a view row to the model.
        table.setAutoCreateRowSorter(false);
        table.setRowHeight(20);
        table.setDefaultRenderer(Object.class, cellRenderer);
        // The preferred width is the table's own width plus 20 pixels, and the height is the
        // table's own height.
        final Dimension size = new Dimension((int) this.table.getPreferredSize().getWidth() + 20, (int) this.table.getPreferredSize().getHeight());
        this.setPreferredSize(size);
        
        this.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public final JTable getTable() {
        return table;
    }
    
    public final Player getSelectedPlayer() {
        Player player = null;
        // Both checks must pass. With no selection or an empty model, the method returns null.
        if (!table.getSelectionModel().isSelectionEmpty() && dataModel.getRowCount() > 0) {
            // The lead index is the row most recently selected. With single selection it is the
            // selected row.
            final int row = table.getSelectionModel().getLeadSelectionIndex();
            if (row >= 0) {
                player = dataModel.getRow(row);
            }
        }
        return player;
    }

    public final void clearSelection() {
        // Clears only when a row is selected, so an empty selection is left alone.
        if (table.getSelectedRow() != -1) {
            table.getSelectionModel().clearSelection();
        }
    }
}
