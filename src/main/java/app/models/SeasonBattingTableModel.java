/*
 * Swing table model with one row per player that RosterLoader loads from the library's players,
 * and one column for each BatterColumn from ID to E, each cell coming from that column's getValue.
 * Rows are filled at construction and again by reloadRows, which notifies listeners.
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class SeasonBattingTableModel extends AbstractTableModel {

    private List rows = new ArrayList();

    public SeasonBattingTableModel(StatCategory column) {
        reloadRows();
    }

    @Override
    public final int getColumnCount() {
        // The column count is the size of the ID-to-E range of BatterColumn.
        EnumSet columns = EnumSet.range(BatterColumn.ID, BatterColumn.E);
        return columns.size();
    }

    @Override
    public final int getRowCount() {
        return this.rows.size();
    }

    @Override
    public final String getColumnName(int columnIndex) {
        // An index that matches no column's getIndex shows as Error.
        String retValue = "Error";

        for (Iterator columns = EnumSet.range(BatterColumn.ID,
                BatterColumn.E).iterator();
             columns.hasNext(); ) {
            BatterColumn column = (BatterColumn) columns.next();

            if (column.getIndex() == columnIndex) {
                retValue = column.getTitle();
            }
        }

        return retValue;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // An empty model answers with an empty string, which also gives getColumnClass a String
        // before any data is loaded.
        if (this.rows.size() == 0) {
            return "";
        }

        Player player;

        if ((player = (Player) this.rows.get(rowIndex)) == null) {
            return "";
        } else {
            Object retValue = "Error";

            for (Iterator columns = EnumSet.range(BatterColumn.ID,
                    BatterColumn.E).iterator();
                 columns.hasNext(); ) {
                BatterColumn column = (BatterColumn) columns.next();

                if (column.getIndex() == columnIndex) {
                    retValue = column.getValue(player);
                    break;
                }
            }

            // A column whose value is null displays Error rather than an empty cell.
            if (retValue == null) {
                retValue = "Error";
            }

            return retValue;
        }
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // The class comes from the first row's value, so every row of a column should return the
        // same type.
        return this.getValueAt(0, columnIndex).getClass();
    }

    public final void reloadRows() {
        this.rows.clear();
        // Rows are cleared first and refilled, then fireTableDataChanged makes attached tables
        // redraw.
        RosterLoader loader = new RosterLoader();
        loader.load(Main.getLibrary().getPlayers(), this.rows);
        this.fireTableDataChanged();
    }
}
