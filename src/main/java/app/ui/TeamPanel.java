/*
 * Edits one team's lineup, either before a game (setup mode) or during a game (reset mode,
 * resetMode true). In setup mode the user picks a team, gets a list of eligible pitchers, and can
 * generate, load or save a lineup. In reset mode the team is locked, and the Reset button puts
 * back the last saved lineup and starter. The table edits a working copy (lineupModel) of
 * savedLineupModel. applyLineupChanges compares the two, records and narrates each substitution,
 * and then copies the working lineup into the saved one. The team and pitcher combo listeners read
 * the package-private fields. populatePitchers and setStarter detach the pitcher combo's first
 * listener while they change its contents, so changes made by code do not run it.
 */
package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.LineupModel;
import app.models.Player;
import app.models.Position;
import app.models.Settings;
import app.models.Team;
import baseball.play.Ready;
import bb.play.messages.Messages;
import bb.play.messages.MessageKey;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.BaseballUtils;
import bb.util.RosterLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class TeamPanel extends JPanel implements Ready, ActionListener
{
	/**
	 * Derived from the panel title. It decides which team is selected first, the default of the
	 * computer-manager box and the argument passed to pickPitcher.
	 */
	private boolean isHomeTeam = false;
	
	private JButton resetOrGenerateButton = new JButton();
	private JButton loadButton = new JButton("Load...");
	private JButton saveButton = new JButton("Save...");
	
	private JLabel teamLabel = new JLabel("Team: ");
	private JLabel pitcherLabel = new JLabel("Starting Pitcher:");
	private JLabel statusLabel = new JLabel("");

	JComboBox teamCombo = null;  //  Package-private so that the listener can get access.
	DefaultComboBoxModel teamComboModel = new DefaultComboBoxModel();
	
	JComboBox pitcherCombo = null;  //  Package-private so that a listener can get access.
	private DefaultComboBoxModel pitcherComboModel = new DefaultComboBoxModel();
	
	LineupTablePanel lineupTable = null;
	
	private LineupModel lineupModel = null; // The model associated with the lineup table.
	private LineupModel savedLineupModel = null;  // The model holding the last saved lineup.
	private Player savedStarter = null;
	
	/**
	 * True while a lineup is edited in a game. TeamSelectionListener ignores team changes while it
	 * is set, and reloadTeam clears it.
	 */
	boolean resetMode = false;
	
	private JCheckBox useComputerCheckBox = new JCheckBox();
	
	/**
	 * Shared game state; it supplies the DH flag and the game passed to setLineup.
	 */
	GameState gameModel = null;
	
	public TeamPanel(final String title, final Ready flowControl, final LineupModel theLineupModel, final boolean isResetLineup, final GameState gameState)
	{
		this.gameModel = gameState;
		
		// A title such as "Home Team" makes this the home panel. Only the away panel starts with
		// the computer manager checked.
		isHomeTeam = title.contains("Home");
		useComputerCheckBox.setText("Use Computer Manager For " + title);
		useComputerCheckBox.setSelected(!isHomeTeam);
		
		this.resetMode = isResetLineup;
		savedLineupModel = theLineupModel;

		lineupModel = new LineupModel(false, this.gameModel, false);
		// The table edits this copy, so the saved lineup changes only when applyLineupChanges
		// runs.
		lineupModel.copyFrom(savedLineupModel);
		// The starter at construction time. Reset restores it, and applyLineupChanges compares
		// against it to detect a new pitcher.
		savedStarter = theLineupModel.getPitcher();
		
		lineupTable = new LineupTablePanel(flowControl, lineupModel);
		lineupTable.addRefreshable(this);
		setLayout(new BorderLayout());
		
		if (resetMode)
		{
			resetOrGenerateButton.setText("Reset Lineup");
		}
		else
		{
			resetOrGenerateButton.setText("Generate Lineup");
		}
				
		teamCombo = new JComboBox(teamComboModel);
		teamCombo.setMaximumSize(new Dimension(400, 30));
		teamCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		teamCombo.addActionListener(new TeamSelectionListener(this));
		teamCombo.setEnabled(!resetMode); // Can't change teams during game.
		
		SetNameRenderer renderer = new SetNameRenderer();
		teamCombo.setRenderer(renderer);
		
		pitcherCombo = new JComboBox(pitcherComboModel);
		pitcherCombo.setMaximumSize(new Dimension(400, 30));
		pitcherCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		pitcherCombo.addActionListener(new StarterSelectionListener(this));
		pitcherCombo.setRenderer(new SetNameRenderer());
		
		lineupTable.setPreferredSize(new Dimension(500, 300));
		lineupTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel comboPanel = new JPanel(new GridLayout(3,2));
		pitcherLabel.setText(resetMode ? "Current Pitcher:" : "Starting Pitcher");
		comboPanel.add(teamLabel);
		comboPanel.add(teamCombo);
		comboPanel.add(pitcherLabel);
		comboPanel.add(pitcherCombo);
		
		Box checkRow = Box.createHorizontalBox();
		Box topBox = Box.createVerticalBox();
		
		// The computer-manager box is only offered in setup mode.
		if (!resetMode)
		{
			checkRow.add(useComputerCheckBox);
		}
		
		checkRow.add(Box.createHorizontalGlue());
		
		topBox.add(checkRow);
		topBox.add(Box.createVerticalStrut(20));
		topBox.add(comboPanel);
		
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		northPanel.add(topBox);
		
		Box centerBox = Box.createVerticalBox();
		Box.createGlue();
		
		Box tableRow = Box.createHorizontalBox();
		
		Component leftSpacer = Box.createGlue();
		tableRow.add(leftSpacer);
		tableRow.add(lineupTable);
		Component rightSpacer = Box.createGlue(); 
		tableRow.add(rightSpacer);
		
		centerBox.add(tableRow);
		
		Box statusRow = Box.createHorizontalBox();
		Component leftSpacer2 = Box.createGlue();
		
		statusRow.add(leftSpacer2);
		statusRow.add(statusLabel);
		Component rightSpacer2 = Box.createGlue(); 
		statusRow.add(rightSpacer2);
	
		centerBox.add(tableRow);
		centerBox.add(statusRow);
		centerBox.add(Box.createGlue());
		
		add(northPanel, BorderLayout.NORTH);
		add(centerBox, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new GridLayout(1, 3));
		buttonPanel.add(resetOrGenerateButton);
		buttonPanel.add(loadButton);
		buttonPanel.add(saveButton);
		
		add(buttonPanel, BorderLayout.SOUTH);
		
		resetOrGenerateButton.addActionListener(this);
		loadButton.addActionListener(this);
		saveButton.addActionListener(this);
		
		resetOrGenerateButton.setEnabled(true);
		// Load and Save are only enabled in setup mode; the reset/generate button always stays
		// enabled.
		loadButton.setEnabled(!resetMode);
		saveButton.setEnabled(!resetMode);

		LineBorder border = (LineBorder)BorderFactory.createLineBorder(Color.BLACK);
		setBorder(BorderFactory.createTitledBorder(border, title));
		
		// The team list must be filled before either branch below reads or sets the selected team.
		populateTeams();

		if (isResetLineup)
		{
			// In reset mode the combo is set to the team already on the lineup, and that team's
			// pitchers are listed without the eligibility filter. Then the starter from the saved
			// lineup is selected.
			teamCombo.setSelectedItem(lineupTable.getModel().getTeam());
			populatePitchers();
			lineupTable.setTeam(lineupTable.getModel().getTeam(), false);
			setStarter(savedStarter);
		}
		else
		{
			final Team selectedTeam = (Team)teamCombo.getSelectedItem();
			
			// The selected team is null when the library has no teams, and then no team is put on
			// the table.
			if (selectedTeam != null)
			{
				lineupTable.setTeam(selectedTeam, true);
			}
		}
	}

//  Only true if a valid set of players is on the lineup card.	
	public final boolean hasValidLineup()
	{
		return lineupTable.isLineupValid();
	}
	
	public final Player getStarter()
	{
		return (Player)pitcherCombo.getSelectedItem();
	}
	
	public final Team getTeam()
	{
		return (Team)teamCombo.getSelectedItem();
	}
	
	/**
	 * Leaves reset mode, reloads the teams and pitchers, and lets the team be chosen again.
	 */
	public final void reloadTeam()
	{
		resetMode = false;
		populateTeams();
		populatePitchers();
		setTeamEnabled(true);
	}
		
	private void populateTeams()
	{
		Object[] results = Main.getLibrary().getTeams().toArray();
		
		// With an empty library the combo keeps its current contents.
		if (results.length > 0)
		{
			Arrays.sort(results);
			
			teamComboModel.removeAllElements();
			
			for (Object item : results)
			{
				teamComboModel.addElement(item);
			}
			
			// With two or more teams, the away panel takes index 0 and the home panel takes index
			// 1. With exactly one team, both keep the first team, which DefaultComboBoxModel
			// selects when it is added to the empty list.
			if (teamCombo.getItemCount() > 1)        // Choose different teams for each team panel.
			{
				teamCombo.setSelectedIndex(isHomeTeam ? 1 : 0); 
			}
		}	
	}

	final void populatePitchers()
	{
		// Settings key; its value must be exactly "true" to sort by games started, and a missing
		// value counts as "false".
		final String useFastPlayMode = "fastPlay.favorPlayingTime";
		
		ActionListener listener = null;
		
//  Remove the first action listener from the pitcher combo box.		
		if (pitcherCombo != null)
		{
			// Takes index 0 without checking that a listener exists. The same listener is added
			// back at the end of the method.
			listener = pitcherCombo.getActionListeners()[0];
			pitcherCombo.removeActionListener(listener);
		}		
		
        if (teamComboModel.getSize() > 0)
        {
        	
        	final List<Player> resultsList = new ArrayList<Player>();
            
            RosterLoader loader = new RosterLoader();
            
            loader.setTeam((Team)teamCombo.getSelectedItem());
            loader.addPosition(Position.Pitcher);
            
            // Only setup mode filters the roster down to eligible pitchers; in reset mode every
            // pitcher that is loaded is listed.
            if (!resetMode)
            {
            	loader.filterEligible();
            }
            
            loader.load(Main.getLibrary().getPlayers(), resultsList);
            
//          In fast play mode, sort pitchers by games started.
        	if (Settings.getStringOrDefault(useFastPlayMode, "false").equals("true"))
        	{
        		Collections.sort(resultsList, new BatterComparator(BatterSortKey.GS));
        	}
            else 
            {
            	// Unless fast play is on, pitchers are ordered by their pitching talent factor.
            	Collections.sort(resultsList, new BatterComparator(BatterSortKey.PITTALENTFACTOR));
            }	
            
            // The list is rebuilt from scratch each time, so it never keeps pitchers from a team
            // selected earlier.
            pitcherComboModel.removeAllElements();
            
            for (Player player : resultsList)
            {
                pitcherComboModel.addElement(player);
            }
            
            if (resetMode) 
            {
            	// In reset mode the selection follows the table's getPitcher result rather
            	// than a picked starter.
            	setStarter(lineupTable.getPitcher()); 
            }
            else
            {
//  Do NOT pick a pitcher if no players were loaded into the list.
            	if (resultsList.size() > 0)
            	{
            		// pickPitcher receives the home flag, the sorted list and the game state to
            		// choose the default starter.
            		setStarter(BaseballUtils.pickPitcher(isHomeTeam, resultsList, gameModel));	
            	}
            }
        }

//  Restore the listener on the pitcher combo box.   
		if (pitcherCombo != null)
		{
			pitcherCombo.addActionListener(listener);
		}
	}

/**
 * Returns a handle to the lineup associated with the table for this panel.
 */
	public final LineupModel getLineupModel()
	{
		return lineupTable.getLineup();
	}

/**
 * Handles button clicks.
 */
	@Override
	public void actionPerformed(final ActionEvent event)
	{
		// One handler serves all three buttons, and each event is told apart by its source.
		if (event.getSource() == resetOrGenerateButton)
		{
			if (resetMode)
			{
				// Any open cell edit is stopped before the model is overwritten, so the edit
				// cannot write its value over the restored lineup.
				lineupTable.cancelEdit();
				lineupTable.getModel().copyFrom(savedLineupModel);
				setStarter(savedStarter);
				// Called to refresh the status label for the restored lineup; the result it
				// returns is not used.
				isReady();
			}
			else
			{
				// The table gets the combo's pitcher first, so the generated lineup is built
				// around the current starter.
				lineupTable.setPitcher((Player)pitcherCombo.getSelectedItem());
				
				final LineupModel lineup = lineupTable.getLineup(); 
				
				boolean result = false;
				
	        	if (teamComboModel.getSize() > 0)
	        	{
	        		final Team team = (Team) teamComboModel.getSelectedItem();
	        		final List<Player> players = lineupTable.getPlayersFor(team);
	        		// setLineup reports false when the team's players cannot fill the card, and
	        		// that result triggers the error message below.
	        		result = lineup.setLineup(getStarter(), players, gameModel.getGame());
	        	}
	        	
				if (!result)
				{
					BaseballUtils.showErrorMessage("Not enough palyers on the team to fill the lineup.");
				}
			}
		}
		else if (event.getSource() == loadButton)
		{
	        if (teamComboModel.getSize() > 0)
	        {
	        	// The same four category names are offered by Load and by Save.
	        	final Object[] categories = {"vs. Left", "vs. Right", "vs. Left w/ DH", "vs. Right w/ DH"};
				
				final Object category = JOptionPane.showInputDialog(
						Main.instance,
				        "Please select the lineup to load:", 
				        "Lineup Selection",
				        JOptionPane.QUESTION_MESSAGE, 
				        null,
				        categories,
				        categories[0]);
	
				if (category != null)
				{
					final String categoryName = category.toString();
					
		            Team team = (Team) teamComboModel.getSelectedItem();
		            
		            try
		            {
		            	BaseballUtils.loadLineupFile(team, categoryName, lineupTable.getModel());
		            	// After loading, the card's current pitcher is set back to the combo's
		            	// selection, so the selected starter is kept.
		            	lineupTable.getModel().setCurrentPitcher((Player)pitcherCombo.getSelectedItem());
		            	JOptionPane.showMessageDialog(Main.instance, "Lineup loaded.", "Success", JOptionPane.INFORMATION_MESSAGE);
		            }
		            catch (Exception e)
		            {
		            	BaseballUtils.showErrorDialog(e, "Error loading lineup file.  Please save a lineup for this team first.");
		            }
				}
	        }
		}
		else if (event.getSource() == saveButton)
		{
	        if (teamComboModel.getSize() > 0)
	        {
	        	final Object[] categories = {"vs. Left", "vs. Right", "vs. Left w/ DH", "vs. Right w/ DH"};
				
				final Object category = JOptionPane.showInputDialog(
						Main.instance,
				        "Please select a category for this lineup:", 
				        "Categorize Lineup",
				        JOptionPane.QUESTION_MESSAGE, 
				        null,
				        categories,
				        categories[0]);
	
				if (category != null)
				{
					final String categoryName = category.toString();
					
		            Team team = (Team) teamComboModel.getSelectedItem();
		            
		            try
		            {
		            	// The category name becomes the file suffix. For example, "vs. Left w/ DH"
		            	// gives "-LHPDH" and "vs. Right" gives "-RHP", which makes
		            	// Lineups/<library>/<team>-RHP.txt.
		            	final String lhp = categoryName.contains("Left") ? "-LHP" : "-RHP";
		            	final String dh = categoryName.contains("DH") ? "DH" : "";
		            	final String suffix = lhp + dh;
		            	
		            	final String path = "Lineups/" + Main.getLibrary().getLibraryName() + "/";
		            	
		            	final String fileName = path + team.toString() + suffix + ".txt"; 
			        
		            	/**
		            	 * Save the lineup to a text file named
		            	 * "team+category.txt".
		            	 */
		            	
		            	File f = new File(path);
		            	// mkdirs creates the missing parent folders too, and it returns false without
		            	// error when the folder already exists.
		            	f.mkdirs();
		            	
		            	lineupTable.getModel().saveLineup(fileName);
		            	
		            	JOptionPane.showMessageDialog(Main.instance, "Lineup saved.", "Success", JOptionPane.INFORMATION_MESSAGE);
		            }
		            catch (Exception e)
		            {
		            	BaseballUtils.showErrorDialog(e, "Error saving lineup file.");
		            }
				}
	        }
		}
	}
	
/**
 * Runs through all positions on the lineup card.  For all that differ from the
 * saved lineup, records the new position and reports the change.  If the
 * starting pitcher was changed without a pitcher taking a lineup spot, the new
 * pitcher is recorded as well.
 */
	public final void applyLineupChanges(final ReportCallbacks report, final GameState state)
	{
		// Set once any changed row is at pitcher, and it stays set for the rest of the loop.
		boolean pitcherTaken = false;
		
		// Each row is compared with the same row of the saved lineup. Column 1 holds the player
		// and column 2 holds the position.
		for (int i = 0; i < lineupTable.getModel().getRowCount(); i++)
		{
			final Player newPlayer = (Player)lineupTable.getModel().getValueAt(i, 1);
			final Player oldPlayer = (Player)savedLineupModel.getValueAt(i, 1);
			final Position newPosition = (Position)lineupTable.getModel().getValueAt(i, 2);
			final Position oldPosition = (Position)savedLineupModel.getValueAt(i, 2);
			
//  In every case, the position changed if the player changed.  If the player was the same,
//  the position could have changed.			
			if ((newPlayer != oldPlayer) || ((newPlayer == oldPlayer) && (newPosition != oldPosition)))
			{
				// Uses |= so that one changed row at pitcher is enough for the whole call.
				pitcherTaken |= newPosition == Position.Pitcher;
				// The batting slot is recorded one-based, so row 0 is slot 1.
				newPlayer.getFieldingStats().recordAppearance(newPlayer, newPosition, i + 1, state);
				
//  Pitcher changes are handled specially.				
				if (newPosition == Position.Pitcher)
				{
					// The pitcher message is built with a context that reads the pitcher from this
					// panel's lineup model when the message asks for it.
					report.addPlayByPlay(Messages.getInstance().get(MessageKey.newPitcher, new DefaultStarterProvider(this)));
				}
				else
				{
					report.addPlayByPlay(
							String.format("\n%s is taking his spot at %s. ", newPlayer.getLastName(), (Position)lineupTable.getModel().getValueAt(i, 2))
						);
				}
			}
		}
	
//  Report any changes...		
		report.announceCurrentBatter();
		
//  Apply starting pitcher changes.
//  In this case, there IS NO pitcher taking the mound.
		if (!pitcherTaken && (lineupTable.getModel().getPitcher() != savedStarter))
		{
			assert(gameModel.isDhUsed());
			
			final Player fielder = lineupTable.getModel().getPitcher();
			fielder.getFieldingStats().recordAppearance(fielder, Position.Pitcher, 10, state);
			// Updating savedStarter stops a later call from recording the same change again.
			savedStarter = fielder;
		}
		
		// Copying the working lineup into the saved one makes this state the baseline for the next
		// comparison and for Reset.
		savedLineupModel.copyFrom(lineupTable.getModel());
	}
	
/**
 * Returns true if this lineup is valid.
 */
	@Override
	public final boolean isReady()
	{
		final boolean result;
		final StringBuffer message = new StringBuffer();
		
		// validate writes any problems into message. The label shows them when the lineup is
		// invalid and is cleared when it is valid.
		if (!(result = lineupTable.getModel().validate(message, (Player)pitcherComboModel.getSelectedItem())))
		{
			statusLabel.setText(message.toString());
		}
		else
		{
			statusLabel.setText("");
		}
		
		return result;
	}
	
/**
 * Returns true if a computer manager should handle the team.
 */
	public final boolean isComputerManaged()
	{
		return useComputerCheckBox.isSelected();
	}

/**
 * This method is called when the DH button is clicked.  It causes the lineup table
 * to change to reflect that state.
 */
	public final void refreshLineup()
	{
		// Runs after the shared DH flag changes, so the table's validity is checked again against
		// the new flag.
		lineupTable.updateValidity();
	}
	
	public final void selectTeam(final Team team)
	{
		teamCombo.setSelectedItem(team);
	}
	
	public final void setTeamEnabled(boolean e)
	{
		teamCombo.setEnabled(e);
	}
	
	private void setStarter(final Player p)
	{
		ActionListener listener = null;
		
		if (pitcherCombo != null)
		{
			// The listener count is checked here, so a combo without listeners is only reselected.
			if (pitcherCombo.getActionListeners().length > 0)
			{
				listener = pitcherCombo.getActionListeners()[0];
				pitcherCombo.removeActionListener(listener);
			}
		}		
		
	    	// The selection is set on the model, and the lineup's current pitcher is set with it,
	    	// so the combo and the card agree.
	    	pitcherComboModel.setSelectedItem(p);
	    	lineupTable.getModel().setCurrentPitcher(p);
		
		if (pitcherCombo != null)
		{
			pitcherCombo.addActionListener(listener);
		}
    }
}
