/*
 * Shows batter stats for one stat category in a titled table where one row can be selected, with a
 * SeasonBattingTableModel as its model and a PlayerRowFilter in batter mode deciding which rows
 * appear. The constructor connects the model, the sorter and the filter, and sizes each column
 * from its BatterColumn entry. Later, setFilter and reset swap the filter's criteria and make the
 * table re-filter and redraw.
 */
package app.ui;

import app.models.SeasonBattingTableModel;
import app.models.BatterColumn;
import app.models.StatCategory;
import app.models.StatLine;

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

public final class BatterPanel
        extends JPanel
{
    /**
     * The field is static, so one renderer instance serves every column of every BatterPanel.
     */
    private static StatCellRenderer renderer = new StatCellRenderer();
    private SeasonBattingTableModel model = null;
    private JTable table = null;
    private PlayerRowFilter filter = null;

    public BatterPanel(StatCategory category)
    {
        setLayout(new GridLayout(1, 1));
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Batters"));
        this.model = new SeasonBattingTableModel(category);
        this.table = new JTable(this.model);
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Passing true makes the filter compare plate appearances rather than batters faced
        // against the minimum count.
        this.filter = new PlayerRowFilter(category, true);
        TableRowSorter sorter;
        (sorter = new TableRowSorter(this.model)).setRowFilter(this.filter);
        this.table.setRowSorter(sorter);
        // EnumSet.range includes both ends, so every constant from ID through E gets a width and
        // the renderer. getIndex addresses view columns, and that stays correct because header
        // reordering is turned off.
        for (Iterator it = EnumSet.range(BatterColumn.ID, BatterColumn.E).iterator(); it.hasNext(); )
        {
            BatterColumn col;
            TableColumn column;
            (column = this.table.getColumnModel().getColumn((col = (BatterColumn) it.next()).getIndex())).setPreferredWidth(col.getWidth());
            column.setCellRenderer(renderer);
        }
        this.table.setFillsViewportHeight(true);
        // With auto-resize off, the preferred widths hold and the scroll pane scrolls sideways.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(new JScrollPane(this.table));
    }

    public final void reset()
    {
        // Rows are reloaded before the criteria are cleared, so the fresh rows are filtered
        // against an empty StatLine.
        this.model.reloadRows();
        setFilter(new StatLine());
    }

    public final void setFilter(StatLine crit)
    {
        // Setting the same filter on the sorter again and firing a data change makes the sorter
        // run include on every row with the new criteria.
        this.filter.setCriteria(crit);
        ((TableRowSorter) this.table.getRowSorter()).setRowFilter(this.filter);
        this.model.fireTableDataChanged();
    }

    public final StatLine getFilter()
    {
        // Returns the very StatLine object held by the filter, so changing its fields changes what
        // the next filtering pass keeps.
        return this.filter.getCriteria();
    }
}
