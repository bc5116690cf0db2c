/*
 * Shows pitchers for one stat category in a titled table over a RosterTableModel where one row can
 * be selected, filtered by a PlayerRowFilter in pitcher mode. The constructor connects the model,
 * the sorter and the filter, and gives columns ID through ER their widths and the shared
 * StatCellRenderer. setFilter and reset swap the criteria and redraw the table.
 */
package app.ui;

import app.models.StatCategory;
import app.models.StatLine;
import app.models.RosterTableModel;
import app.models.RosterColumn;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.EnumSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public final class PitcherPanel
        extends JPanel
{
    /**
     * The field is static, so one renderer serves all columns of all PitcherPanel instances.
     */
    private static StatCellRenderer renderer = new StatCellRenderer();
    private RosterTableModel model = null;
    private JTable table = null;
    private PlayerRowFilter filter = null;

    public PitcherPanel(StatCategory viewMode)
    {
        setLayout(new GridLayout(1, 1));
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Pitchers"));
        this.model = new RosterTableModel(viewMode);
        this.table = new JTable(this.model);
        this.table.getTableHeader().setReorderingAllowed(false);
        // Passing false makes the filter count batters faced, or pitch count in the Season
        // category, instead of plate appearances.
        this.filter = new PlayerRowFilter(viewMode, false);
        TableRowSorter sorter;
        (sorter = new TableRowSorter(this.model)).setRowFilter(this.filter);
        this.table.setRowSorter(sorter);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The range includes both ends, and getIndex matches view columns only because header
        // reordering is off.
        for (Iterator it = EnumSet.range(RosterColumn.ID, RosterColumn.ER).iterator(); it.hasNext(); )
        {
            RosterColumn col;
            TableColumn column;
            (column = this.table.getColumnModel().getColumn((col = (RosterColumn) it.next()).getIndex())).setPreferredWidth(col.getWidth());
            column.setCellRenderer(renderer);
        }
        this.table.setFillsViewportHeight(true);
        // With auto-resize off, the preferred widths hold and the table scrolls sideways.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(new JScrollPane(this.table));
    }

    public final void reset()
    {
        // The model reloads first, so the fresh rows are filtered with an empty StatLine.
        this.model.reload();
        setFilter(new StatLine());
    }

    public final void setFilter(StatLine crit)
    {
        // Setting the filter on the sorter again and firing a data change re-runs include on every
        // row.
        this.filter.setCriteria(crit);
        ((TableRowSorter) this.table.getRowSorter()).setRowFilter(this.filter);
        this.model.fireTableDataChanged();
    }

    public final StatLine getFilter()
    {
        // Returns the filter's own StatLine object, not a copy.
        return this.filter.getCriteria();
    }
}
