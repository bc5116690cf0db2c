/*
 * Swing table model that lists pitchers from the shared player library, one Player per row, with
 * columns taken from the RosterColumn constants ID through ER. The constructor calls reload to
 * fill the rows, and each header or cell is found by matching the requested column index against
 * each constant's index.
 */
package app.models;

import bb.Main;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class RosterTableModel extends AbstractTableModel
{
    /**
     * Holds Player objects; reload empties and refills it.
     */
    private List rows = new ArrayList();

    public RosterTableModel( StatCategory season )
    {
        reload();
    }

    @Override
    public final int getColumnCount()
    {
        // Counts the constants from ID to ER inclusive.
        return EnumSet.range( RosterColumn.ID, RosterColumn.ER ).size();
    }

    @Override
    public final int getRowCount()
    {
        return rows.size();
    }

    @Override
    public final String getColumnName( int index )
    {
        String name = "Error";
        // Without a break, the last matching constant wins; "Error" remains if none match.
        for( Iterator iterator = EnumSet.range( RosterColumn.ID, RosterColumn.ER ).iterator(); iterator.hasNext(); )
        {
            RosterColumn col = (RosterColumn) iterator.next();
            if( col.getIndex() == index )
            {
                name = col.getTitle();
            }
        }
        return name;
    }

    @Override
    public final Object getValueAt( int row, int columnIndex )
    {
        // An empty table yields "Error" instead of calling get.
        if( rows.size() == 0 )
        {
            return "Error";
        }

        Player player;
        if( ( player = (Player) rows.get( row ) ) != null )
        {
            Object value = "Error";
            for( Iterator iterator = EnumSet.range( RosterColumn.ID, RosterColumn.ER ).iterator(); iterator.hasNext(); )
            {
                RosterColumn col = (RosterColumn) iterator.next();
                if( col.getIndex() == columnIndex )
                {
                    value = col.getValue( player );
                    break;
                }
            }
            // A null cell value is shown as "Error".
            return ( value == null ) ? "Error" : value;
        }
        else
        {
            return "";
        }
    }

    @Override
    public final Class getColumnClass( int index )
    {
        // Uses the first row's value class; with no rows this is String, from "Error".
        return getValueAt( 0, index ).getClass();
    }

    public final void reload()
    {
        // Clearing first makes each reload start from an empty list.
        rows.clear();

        RosterLoader loader;

        // Only pitchers are loaded into this table.
        loader = new RosterLoader();
        loader.addPosition( Position.Pitcher );
        loader.load( Main.getLibrary().getPlayers(), rows );

        // Tells listening tables that every row may have changed.
        fireTableDataChanged();
    }
}
