/*
 * Shows one division's standings in a sortable, single-selection table and lets the user move
 * teams into or out of that division. bindItem builds the standings model, the table and its
 * columns, so addItem, deleteItem, removeAllTeams and reload all depend on it having run first.
 * Adding or removing a team only changes the team's division id and saves the team through a
 * connection opened on the library's database path. After each change refreshTable reloads the
 * model from that data and redraws the panel.
 */
package app.ui;

import bb.Main;
import app.models.Division;
import app.models.DivisionStandingsModel;
import app.models.StandingsColumn;
import app.models.Team;
import bb.util.DataCleanup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public final class DivisionPanel extends ObjectPanel
{
	private DivisionStandingsModel tableModel;
	private JTable table;
	private Division division;
	private StatCellRenderer columnRenderer;
	
	public DivisionPanel(Division d) 
	{
		super(d);
	}

	/**
	 * Keeps the division and builds its model, then sets up the table and loads the rows once.
	 */
	@Override
	public void bindItem(Object item) 
	{
		this.division = (Division)item;		
		this.tableModel = new DivisionStandingsModel(division);
		table = new JTable(tableModel);
		// Column reordering is off, so the view column indices passed to getColumn below stay
		// equal to the model indices from getIndex.
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		columnRenderer = new StatCellRenderer();
		
		// EnumSet.range takes every constant from Team through WinP in declaration order, ends
		// included, and gives each one its width and the shared renderer.
		for (StandingsColumn c : EnumSet.range(StandingsColumn.Team, StandingsColumn.WinP))
		{
			TableColumn col = table.getColumnModel().getColumn(c.getIndex());
			col.setPreferredWidth(c.getWidth());
			col.setCellRenderer(columnRenderer);
		}
		
		table.setFillsViewportHeight(true);
		table.setAutoCreateRowSorter(true);
		
		this.setPreferredSize(new Dimension(250, 200));
		
		add(new JScrollPane(table), BorderLayout.CENTER);
		refreshTable();
	}

	@Override
	public void addItem() throws ClassNotFoundException, SQLException 
	{
		// The teams are sorted so the dialog lists them in Team's natural order.
		Object[] teams = Main.getLibrary().getUnassignedTeams().toArray();
		Arrays.sort(teams);
		
		// With no unassigned teams the method returns here, because teams[0] below needs at least
		// one element.
		if (teams.length == 0)
		{
			return;
		}
		
		Team t = null;
		
		t = (Team)JOptionPane.showInputDialog(
				Main.instance,
		        "What team do you want to add?", 
		        "Add Team",
		        JOptionPane.QUESTION_MESSAGE, 
		        null,
		        teams,
		        teams[0]
		    );
		
		// A null result means the user cancelled the dialog, and then nothing is saved.
		if (t != null)
		{
			t.setDivisionId(division.getId());
			// The team is saved with its new division before the table is reloaded.
			t.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
			refreshTable();
		}
	}

	@Override
	public void deleteItem() throws ClassNotFoundException, SQLException 
	{
		// An empty table returns early, because getValueAt(0, 0) below needs a first row as the
		// default choice.
		if (tableModel.getRowCount() == 0)
		{
			return;
		}
		
		Team t = null;
		
		t = (Team)JOptionPane.showInputDialog(
				Main.instance,
		        "What team do you want to remove from this division?", 
		        "Remove Team",
		        JOptionPane.QUESTION_MESSAGE, 
		        null,
		        tableModel.getTeams().toArray(),
		        tableModel.getValueAt(0, 0)
		    );
		
		if (t != null)
		{
			if (JOptionPane.showConfirmDialog(
					Main.instance,
			        "Are you sure you want to remove this team from this division"
			        + "(the team will not be deleted)?", 
			        "Are You Sure?",
			        JOptionPane.YES_NO_OPTION
			    ) == JOptionPane.YES_OPTION)
			{
				// A division id of -1 detaches the team from this division; as the prompt says,
				// the team record itself is kept.
				t.setDivisionId(-1);
				t.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
				refreshTable();
			}
		}
	}

	private void refreshTable() 
	{
		tableModel.reload();
		// updateComponentTreeUI re-applies the look and feel to this panel and its children, so
		// the reloaded rows are drawn again.
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	/**
	 * For every listed team, sets the division id to -1 and saves the team, then reloads.
	 */
	public void removeAllTeams() throws ClassNotFoundException, SQLException
	{
		// The model is reloaded only after the loop, so the row count and rows stay fixed while
		// each team is detached and saved.
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			final Team team = (Team)tableModel.getValueAt(i, 0);
			team.setDivisionId(-1);
			team.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
		}
		
		tableModel.reload();
	}

	@Override
	public String addButtonLabel() 
	{
		return "Add team...";
	}

	@Override
	public String deleteButtonLabel() 
	{
		return "Remove team...";
	}
	
	/**
	 * Public entry point that does the same model reload and redraw as after an add or remove.
	 */
	public void reload()
	{
		refreshTable();
	}
}
