package app.ui;

import bb.Main;
import app.models.RealLifeBatterColumn;
import app.models.BattingTableModel;
import app.models.Player;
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
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * The GUI component displaying the table of the batting statistics.
 */
public final class BatterTablePanel extends JPanel
{
	/**
	 * One static renderer instance is shared by every batter table and applied to each formatted
	 * column.
	 */
	private static PitchingCellRenderer cellRenderer = new PitchingCellRenderer();
	
	private BattingTableModel model = null;
	private JTable table = null;
	private PlayerRowFilter rowFilter = null;
	
	/**
	 * Creates the table of the batting statistics.
	 * <P>
	 * Constructs the table for use in displaying the batting statistics.
	 */
	public BatterTablePanel(StatCategory category)
	{
		setLayout(new GridLayout(1, 1));
		
		LineBorder border = (LineBorder) BorderFactory.createLineBorder(Color.BLACK);
		
		setBorder(BorderFactory.createTitledBorder(border, "Batters"));
		
		model = new BattingTableModel(category);
		
		table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// One filter object is kept for the panel's lifetime, and setFilter only swaps its
		// criteria.
		rowFilter = new PlayerRowFilter(category, true);
		
		// The sorter is installed before the filter is attached, because the filter is set on this
		// sorter.
		TableRowSorter sorter = new TableRowSorter(model);
		table.setRowSorter(sorter);
		sorter.setRowFilter(rowFilter);
		
		// Set the display formatters for the appropriate columns
		EnumSet set = EnumSet.range(RealLifeBatterColumn.ID, RealLifeBatterColumn.SH);
		
		// Only columns from ID through SH, in enum order, get a preferred width and the shared
		// renderer.
		for (Iterator i = set.iterator(); i.hasNext();)
		{
			RealLifeBatterColumn column = (RealLifeBatterColumn) i.next();
			
			TableColumn tc = table.getColumnModel().getColumn(column.getIndex());
			
			tc.setPreferredWidth(column.getWidth());
			tc.setCellRenderer(cellRenderer);
		}
		
		table.setFillsViewportHeight(true);
		// With auto-resize off, the preferred widths hold and the scroll pane scrolls
		// horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		add(new JScrollPane(table));
	}
	
	/**
	 * Get the batter currently selected in the stats panel.
	 * 
	 * @return Player
	 */
	public final Player getSelectedBatter()
	{
		Player batter = null;
		
		// Returns null when nothing is selected or the table is empty.
		if (!table.getSelectionModel().isSelectionEmpty() && model.getRowCount() > 0)
		{
			int index = table.getSelectionModel().getLeadSelectionIndex();
			
			if (index >= 0)
			{
				// Column 0 holds the player id. The lead index and getValueAt both use view
				// coordinates, so sorting and filtering still map to the right row.
				int playerId = Integer.parseInt(table.getValueAt(index, 0).toString());
				
				batter = Main.getLibrary().getPlayer(playerId);
			}
		}
		
		return batter;
	}
	
	/**
	 * Clears the table selection.<br/>
	 * <p>
	 * This tells the player list to remove the current selection.
	 */
	public final void clearSelection()
	{
		if (table.getSelectedRow() != -1)
		{
			table.getSelectionModel().clearSelection();
		}
	}
	
	/**
	 * Adds a ListSelectionListener to the table's SelectionModel.
	 */
	public final void addSelectionListener(ListSelectionListener listener)
	{
		table.getSelectionModel().addListSelectionListener(listener);
	}
	
	/**
	 * Resets the filter to its default values.
	 */
	public final void resetFilter()
	{
		// The model is reloaded before the empty criteria are applied, so the filter runs over
		// fresh rows.
		model.reload();
		
		setFilter(new StatLine());
	}
	
	/**
	 * Get the actual table used for displaying the statistics.
	 * 
	 * @return JTable
	 */
	public final JTable getTable()
	{
		return table;
	}
	
	/**
	 * Updates the filter used to display the players in the table.
	 * 
	 * @param criteria
	 *           The criteria to use for filtering the players.
	 */
	public final void setFilter(StatLine criteria)
	{
		rowFilter.setCriteria(criteria);
		
		TableRowSorter sorter = (TableRowSorter) table.getRowSorter();
		
		// Re-setting the same filter makes the sorter re-evaluate every row against the new
		// criteria.
		sorter.setRowFilter(rowFilter);
		
		model.fireTableDataChanged();
	}
	
	/**
	 * Returns the filter used to limit the display of players in the table.
	 * 
	 * @return StatLine
	 */
	public final StatLine getFilter()
	{
		return rowFilter.getCriteria();
	}
}
