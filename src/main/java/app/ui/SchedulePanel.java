package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.ScheduledGame;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Schedule list with a toolbar and a popup menu. Play turns into Cancel while a scheduled game is
 * active.
 */
public final class SchedulePanel extends JPanel implements ActionListener, ListSelectionListener
{
	private DefaultListModel scheduleModel = new DefaultListModel();
	/**
	 * Package-private so SchedulePopupListener can read the selection and show popupMenu.
	 */
	JList scheduleList = new JList(scheduleModel);
	
	private JButton newButton = new JButton("New...");
	private JButton editButton = new JButton("Edit...");
	private JButton deleteButton = new JButton("Delete");
	private JButton playButton = new JButton("Play");
	private JButton fastPlayButton = new JButton("Fast Play");
	private JToolBar toolBar = new JToolBar();
	
	JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem boxscoreItem = new JMenuItem("Show Boxscore...");
	private JMenuItem playByPlayItem = new JMenuItem("Show Play-By-Play Account...");
	
	private TeamsPanel gameScreen;
	private GameState gameSelection = null;
	
	public SchedulePanel(TeamsPanel gameScreen, GameState gameSelection)
	{
		this.gameSelection = gameSelection;
		this.gameScreen = gameScreen;
		
		setLayout(new BorderLayout());
		
		// Install the handlers
		newButton.addActionListener(this);
		editButton.addActionListener(this);
		deleteButton.addActionListener(this);
		playButton.addActionListener(this);
		fastPlayButton.addActionListener(this);
		scheduleList.addListSelectionListener(this);
		
		// So we render popup menus properly in the list
		scheduleList.addMouseListener(new SchedulePopupListener(this));
		
		// Setup the toolbar
		toolBar.setFloatable(false);
		toolBar.add(newButton);
		toolBar.add(editButton);
		toolBar.add(deleteButton);
		toolBar.add(playButton);
		toolBar.add(fastPlayButton);
		
		// These stay disabled until a game is selected.
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
		playButton.setEnabled(false);
		
		scheduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scheduleList.setCellRenderer(new ScheduleCellRenderer());
		
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(scheduleList), BorderLayout.CENTER);
		
		// Configure the playback menu
		popupMenu.add(boxscoreItem);
		popupMenu.add(playByPlayItem);
		
		// Register the listener for menu clicks
		boxscoreItem.addActionListener(this);
		playByPlayItem.addActionListener(this);
		
		// Populate the schedule model with existing games
		reloadSchedule();
	}
	
	// Handler for updating the buttons when the schedule item selection changes
	@Override
	public final void valueChanged(ListSelectionEvent event)
	{
		// Intermediate events during a drag selection are ignored.
		if (!event.getValueIsAdjusting())
		{
			boolean hasSelection = scheduleList.getSelectedValue() != null;
			// selectedItem may be null, and the short-circuit on hasSelection guards every
			// isPlayed and isUnplayed call.
			ScheduledGame selectedItem = (ScheduledGame) scheduleList.getSelectedValue();
			
			// While a game is active (the play button reads "Cancel") Edit and Delete stay disabled.
			editButton.setEnabled(hasSelection && (!selectedItem.isPlayed()) && playButton.getText().equals("Play"));
			deleteButton.setEnabled(hasSelection && (!selectedItem.isPlayed()) && playButton.getText().equals("Play"));
			
			// While a game is active the button reads "Cancel" and must stay enabled so the game
			// can be cancelled.
			if (playButton.getText().equals("Play"))
			{
				// isUnplayed is written by ScheduleCellRenderer during painting, so it reflects
				// the last unselected render of this game.
				playButton.setEnabled(hasSelection && (!selectedItem.isPlayed()) && selectedItem.isUnplayed());
			}
			else
			{
				playButton.setEnabled(true);
			}
		}
	}
	
	// Handler for button clicks
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == newButton)
		{
			try
			{
				GameDialog dialog = new GameDialog("Create Schedule Item", null);
				
				dialog.setVisible(true);
				
				if (dialog.isConfirmed())
				{
					ScheduledGame game = dialog.getGame();
					
					game.insert(Main.getLibrary().getConnection());
					
					// The library's games are reloaded before reloadSchedule rebuilds the list from them.
					Main.getLibrary().loadSchedules();
					
					// Update the GUI
					reloadSchedule();
				}
			}
			catch (Exception e)
			{
				BaseballUtils.showErrorDialog(e, "Error adding game to the schedule.");
			}
		}
		else if (event.getSource() == deleteButton)
		{
			try
			{
				if (scheduleList.getSelectedValue() != null)
				{
					int choice = JOptionPane.showConfirmDialog(
							Main.instance,
							"Are you sure you want to delete this game (the teams will not be deleted)?",
							"Are You Sure?",
							JOptionPane.YES_NO_OPTION);
					
					if (choice == JOptionPane.YES_OPTION)
					{
						ScheduledGame currentGame = (ScheduledGame) scheduleList.getSelectedValue();
						
						// Delete the game from the JList model
						scheduleModel.removeElement(currentGame);
						
						// This runs after the game has been removed from the list model, and the
						// reload below repopulates the model from the library.
						currentGame.delete(Main.getLibrary().getConnection());
						
						// Reload the library's games from the database
						Main.getLibrary().loadSchedules();
						
						// Update the GUI
						reloadSchedule();
					}
				}
			}
			catch (Exception e)
			{
				BaseballUtils.showErrorDialog(e, "Error adding game from the schedule.");
			}
		}
		else if (event.getSource() == editButton)
		{
			try
			{
				ScheduledGame selectedGame = (ScheduledGame) scheduleList.getSelectedValue();
				GameDialog dialog = new GameDialog("Edit Schedule Item", selectedGame);
				
				dialog.setVisible(true);
				
				if (dialog.isConfirmed())
				{
					ScheduledGame game = dialog.getGame();
					
					game.update(Main.getLibrary().getConnection());
					
					// Reload the library's games from the database
					Main.getLibrary().loadSchedules();
					
					// Update the GUI
					reloadSchedule();
				}
			}
			catch (Exception e)
			{
				BaseballUtils.showErrorDialog(e, "Error editing game in the schedule.");
			}
		}
		else if (event.getSource() == playButton)
		{
			try
			{
				// The button text is the play state. "Play" with a selection starts a game, and
				// any other case cancels.
				if (playButton.getText().equals("Play") && scheduleList.getSelectedValue() != null)
				{
					ScheduledGame schedule = (ScheduledGame) scheduleList.getSelectedValue();
					
					// Update the record of what we're playing
					gameSelection.setGame(schedule);
					
					// Both team panels are unlocked with the scheduled matchup loaded.
					gameScreen.getAwayTeam().selectTeam(schedule.getAwayTeam());
					gameScreen.getAwayTeam().setTeamEnabled(false);
					
					gameScreen.getHomeTeam().selectTeam(schedule.getHomeTeam());
					gameScreen.getHomeTeam().setTeamEnabled(false);
					
					playButton.setText("Cancel");
					
					// Toggle the other buttons
					newButton.setEnabled(false);
					deleteButton.setEnabled(false);
					editButton.setEnabled(false);
				}
				else
				{
					// Reset the buttons
					scheduleList.clearSelection();
					
					// Covers Cancel, and also Play pressed with no selection. Both lock the teams
					// and clear the active game.
					gameScreen.getAwayTeam().setTeamEnabled(true);
					gameScreen.getHomeTeam().setTeamEnabled(true);
					
					gameSelection.setGame((ScheduledGame) null);
					
					playButton.setText("Play");
					playButton.setEnabled(false);
					deleteButton.setEnabled(false);
					editButton.setEnabled(false);
					newButton.setEnabled(true);
				}
			}
			catch (Exception e)
			{
				BaseballUtils.showErrorDialog(e, "Error starting scheduled game.");
			}
		}
		else if (event.getSource() == fastPlayButton)
		{
			try
			{
				FastPlayDialog dialog = new FastPlayDialog();
				
				dialog.setVisible(true);
				
				// Reset the GUI like canceling the current game
				resetPlayback();
			}
			catch (Exception e)
			{
				BaseballUtils.showErrorDialog(e, "Error starting fast play for game.");
			}
		}
		else if (event.getSource() == boxscoreItem)
		{
			try
			{
				if (scheduleList.getSelectedValue() != null)
				{
					ScheduledGame game = (ScheduledGame) scheduleList.getSelectedValue();
					
					if (game.isPlayed())
					{
						// Construct the file name
						String file = String.format(
								"%d-%d-%d-BOX-%s@%s.html",
								(game.getMonth() + 1),
								game.getDay(),
								game.getYear(),
								game.getAwayTeam(),
								game.getHomeTeam());
						
						// Show the game log to the user
						ReportViewer viewer = new ReportViewer(file);
						
						viewer.setVisible(true);
					}
				}
			}
			catch (Exception e)
			{
				// Any failure, including one raised while opening the viewer, is reported as a
				// missing boxscore.
				BaseballUtils.showErrorMessage("Boxscore does not exist.");
			}
		}
		else if (event.getSource() == playByPlayItem)
		{
			try
			{
				if (scheduleList.getSelectedValue() != null)
				{
					ScheduledGame game = (ScheduledGame) scheduleList.getSelectedValue();
					
					if (game.isPlayed())
					{
						// Construct the file name
						String file = String.format(
								"%d-%d-%d-PAC-%s@%s.html",
								(game.getMonth() + 1),
								game.getDay(),
								game.getYear(),
								game.getAwayTeam(),
								game.getHomeTeam());
						
						// Show the game log to the user
						ReportViewer viewer = new ReportViewer(file);
						
						viewer.setVisible(true);
					}
				}
			}
			catch (Exception e)
			{
				BaseballUtils.showErrorMessage("Play-by-play account does not exist.");
			}
		}
	}
	
	/**
	 * The worker hides and disposes the dialog in its finally block. The commit and reload run
	 * after setVisible returns.
	 */
	public final void addToLibrary(List schedule) throws ClassNotFoundException, SQLException
	{
		// Create the dialog
		ProgressDialog dialog = new ProgressDialog("Adding Schedule to Library");
		
		// Create the background task
		LibraryInsertWorker worker = new LibraryInsertWorker(this, schedule, dialog);
		
		// Start the background task
		worker.execute();
		
		// Show the progress window
		dialog.setVisible(true);
		
		// Reload the library's games from the database
		Main.getLibrary().loadSchedules();
		
		// Update the GUI to reflect changes
		reloadSchedule();
	}
	
	/**
	 * Unlike addToLibrary, this method does not reload the schedule list.
	 */
	public final void resetLibrary() throws ClassNotFoundException, SQLException
	{
		// Create the dialog
		ProgressDialog dialog = new ProgressDialog("Resetting Schedule in Library");
		
		// Create the background task
		ScheduleResetTask task = new ScheduleResetTask(this, dialog);
		
		// Start the background task
		task.execute();
		
		// Show the progress window
		dialog.setVisible(true);
		
		// Reload the library's games from the database
		Main.getLibrary().loadSchedules();
	}
	
	private void reloadSchedule()
	{
		// Disable the renderer so we don't waste CPU cycles changing it for every item
		scheduleList.setCellRenderer(null);
		
		// Remove any old games
		scheduleModel.removeAllElements();
		
		// Sorted by the games' natural ordering, which the renderer's backward walk to the
		// previous date relies on. Elements that are not Comparable make the sort throw.
		Object[] events = Main.getLibrary().getSchedules().toArray();
		
		Arrays.sort(events);
		
		for (int i = 0; i < events.length; i++)
		{
			scheduleModel.addElement(events[i]);
		}
		
		/*
		 * Re-enable the cell renderer, since we finished constructing the list
		 * and a repaint operation is now worth the CPU cycles.
		 */
		scheduleList.setCellRenderer(new ScheduleCellRenderer());
	}
	
	/**
	 * Like the Cancel branch, this leaves Edit and Delete disabled, since the selection has just
	 * been cleared; selecting a game enables them again.
	 */
	public final void resetPlayback()
	{
		// Reset the GUI elements
		scheduleList.clearSelection();
		gameScreen.getAwayTeam().setTeamEnabled(true);
		gameScreen.getHomeTeam().setTeamEnabled(true);
		
		// Reset the GameState object
		gameSelection.setGame((ScheduledGame) null);
		
		// Reset the state of the buttons
		playButton.setText("Play");
		newButton.setEnabled(true);
		deleteButton.setEnabled(false);
		editButton.setEnabled(false);
		
		// Update the JList rendering
		reloadSchedule();
		// Repaints so the renderer recomputes eligibility now that the active game is cleared.
		scheduleList.repaint();
	}
}
