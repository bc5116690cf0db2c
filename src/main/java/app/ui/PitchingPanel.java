/*
 * Lists pitchers for one stat category in a table over a PitchingTableModel where one row can be
 * selected, with a PlayerRowFilter in pitcher mode and a PitchingCellRenderer that marks small
 * samples. Other code can read the selected row as a Player looked up by the ID in column 0,
 * listen for selection changes, get the table, or replace the filter criteria. Reset reloads the
 * model and then clears the criteria.
 */
package app.ui;

import bb.Main;
import app.models.StatCategory;
import app.models.StatLine;
import app.models.PitchingColumn;
import app.models.Player;
import app.models.PitchingTableModel;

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

public final class PitchingPanel
        extends JPanel
{
    /**
     * The field is static, so every PitchingPanel shares this renderer.
     */
    private static PitchingCellRenderer renderer = new PitchingCellRenderer();
    private PitchingTableModel model = null;
    private JTable table = null;
    private PlayerRowFilter filter = null;

    public PitchingPanel(StatCategory viewMode)
    {
        setLayout(new GridLayout(1, 1));
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Pitchers"));
        this.model = new PitchingTableModel(viewMode);
        this.table = new JTable(this.model);
        this.table.getTableHeader().setReorderingAllowed(false);

        // false selects the pitching counts: batters faced, or pitch count in the Season category.
        this.filter = new PlayerRowFilter(viewMode, false);
        TableRowSorter sorter;
        (sorter = new TableRowSorter(this.model)).setRowFilter(this.filter);
        this.table.setRowSorter(sorter);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The range includes both ends, so ID through SV all get widths and the pitching renderer;
        // header reordering is off, so getIndex stays a valid view column.
        for (Iterator it = EnumSet.range(PitchingColumn.ID, PitchingColumn.SV).iterator(); it.hasNext(); )
        {
            PitchingColumn col;
            TableColumn column;
            (column = this.table.getColumnModel().getColumn((col = (PitchingColumn) it.next()).getIndex())).setPreferredWidth(col.getWidth());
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
            // The lead index is a view row, which table.getValueAt expects, so sorting or
            // filtering does not misplace the ID.
            int row = this.table.getSelectionModel().getLeadSelectionIndex();
            if (row >= 0)
            {
                // The text in column 0 is parsed as the player ID; a value that is not a number
                // throws NumberFormatException.
                int id = Integer.parseInt(this.table.getValueAt(row, 0).toString());
                p = Main.getLibrary().getPlayer(id);
            }
        }
        return p;
    }

    public final void addSelectionListener(ListSelectionListener listener)
    {
        // Listeners hear every change in the table's row selection.
        this.table.getSelectionModel().addListSelectionListener(listener);
    }

    public final void reset()
    {
        // Reload comes before clearing the criteria so the new rows are filtered once with an
        // empty StatLine.
        this.model.reload();
        setFilter(new StatLine());
    }

    public final JTable getTable()
    {
        return this.table;
    }

    public final void setFilter(StatLine crit)
    {
        // Setting the filter on the sorter again and firing a data change re-runs include with the
        // new criteria.
        this.filter.setCriteria(crit);
        ((TableRowSorter) this.table.getRowSorter()).setRowFilter(this.filter);
        this.model.fireTableDataChanged();
    }

    public final StatLine getFilter()
    {
        // Returns the same StatLine that setFilter stored.
        return this.filter.getCriteria();
    }
}
