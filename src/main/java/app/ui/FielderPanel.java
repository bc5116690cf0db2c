/*
 * Lists fielders for one stat category in a table over a PlayerTableModel where one row can be
 * selected. A PlayerRowFilter in batter mode decides which rows appear, and FieldingCellRenderer
 * styles the per-position cells. Other code can read the selected row as a Player looked up by the
 * ID in column 0, listen for selection changes, clear the selection, or replace the filter
 * criteria. Reset reloads the model and then clears the criteria.
 */
package app.ui;

import bb.Main;
import app.models.StatCategory;
import app.models.StatLine;
import app.models.FielderColumn;
import app.models.Player;
import app.models.PlayerTableModel;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.EnumSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public final class FielderPanel
        extends JPanel
{
    /**
     * The field is static, so every FielderPanel shares this renderer and the highlight color it
     * sets.
     */
    private static FieldingCellRenderer renderer = new FieldingCellRenderer();
    private PlayerTableModel model = null;
    private JTable table = null;
    private PlayerRowFilter filter = null;

    public FielderPanel(StatCategory category)
    {
        setLayout(new GridLayout(1, 1));
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Fielders"));

        this.model = new PlayerTableModel(category);
        this.table = new JTable(this.model);
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.setAutoCreateRowSorter(true);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With true, the filter takes batting plate appearances as the row's count, including in
        // the Fielding category, which uses the combined batting totals.
        this.filter = new PlayerRowFilter(category, true);
        TableRowSorter sorter;
        (sorter = new TableRowSorter(this.model)).setRowFilter(this.filter);
        this.table.setRowSorter(sorter);
        // The range includes both ends, from ID through Right, so every fielder column, the
        // position columns among them, gets its width and the fielding renderer.
        for (Iterator it = EnumSet.range(FielderColumn.ID, FielderColumn.Right).iterator(); it.hasNext(); )
        {
            FielderColumn col;
            TableColumn column;
            (column = this.table.getColumnModel().getColumn((col = (FielderColumn) it.next()).getIndex())).setPreferredWidth(col.getWidth());

            column.setCellRenderer(renderer);
        }
        this.table.setFillsViewportHeight(true);
        // With auto-resize off, the preferred widths hold and the table scrolls sideways.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(new JScrollPane(this.table));
    }

    public final Player getSelectedPlayer()
    {
        Player p = null;
        // Returns null when nothing is selected or the model holds no rows.
        if ((!this.table.getSelectionModel().isSelectionEmpty()) && (this.model.getRowCount() > 0))
        {
            // The lead index is a view row, and table.getValueAt also takes view rows, so the ID
            // comes from the row the user sees even after sorting or filtering.
            int row = this.table.getSelectionModel().getLeadSelectionIndex();
            if (row >= 0)
            {
                // Column 0 holds the player ID as text; a value that is not a number throws
                // NumberFormatException.
                int id = Integer.parseInt(this.table.getValueAt(row, 0).toString());
                p = Main.getLibrary().getPlayer(id);
            }
        }
        return p;
    }

    public final void clearSelection()
    {
        // Clears only when some row is selected, which getSelectedRow reports as an index other
        // than -1.
        if (this.table.getSelectedRow() != -1) {
            this.table.getSelectionModel().clearSelection();
        }
    }

    public final void addSelectionListener(ListSelectionListener listener)
    {
        // The listener is attached to the table's selection model, so it hears selection changes
        // and can call getSelectedPlayer to find the new row.
        this.table.getSelectionModel().addListSelectionListener(listener);
    }

    public final void reset()
    {
        // The model reloads first, so the new rows are filtered with empty criteria.
        this.model.reload();
        setFilter(new StatLine());
    }

    public final JTable getTable()
    {
        // Returns the live table, so changes made through it show up in this panel.
        return this.table;
    }

    public final void setFilter(StatLine crit)
    {
        // Setting the filter on the sorter again and firing a data change re-runs include on every
        // row with the new criteria.
        this.filter.setCriteria(crit);
        ((TableRowSorter) this.table.getRowSorter()).setRowFilter(this.filter);
        this.model.fireTableDataChanged();
    }
}
