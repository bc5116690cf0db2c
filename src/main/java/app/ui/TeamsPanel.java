/*
 * Pregame screen that puts the away and home TeamPanel side by side, with a SchedulePanel on the
 * west and a designated-hitter checkbox below. Both team panels and the schedule panel share one
 * GameState. Toggling the checkbox writes the DH flag into that state and then has each team panel
 * recheck its lineup. refreshTeams takes both panels back to setup mode and resets the schedule
 * playback.
 */
package app.ui;

import app.models.GameState;
import app.models.LineupModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class TeamsPanel extends JPanel implements ActionListener
{
	private JCheckBox designatedHitterBox = new JCheckBox("Use Designated Hitter");
	private TeamPanel homeTeam = null;
	private TeamPanel awayTeam = null;
	private SchedulePanel controls = null;
	private GameState gameModel = null;
	
	public TeamsPanel(GameFlowPanel flowPanel, GameState gameState)
	{
		this.gameModel = gameState;
		controls = new SchedulePanel(this, gameState);
		this.setLayout(new BorderLayout());
		// Both panels start in setup mode with new empty lineup models. Their titles decide which
		// one is treated as home, because TeamPanel looks for "Home" in the title.
		awayTeam = new TeamPanel("Away Team", flowPanel, new LineupModel(gameModel, false), false, gameState);
		homeTeam = new TeamPanel("Home Team", flowPanel, new LineupModel(gameModel, false), false, gameState);
		
		JPanel centerPanel = new JPanel(new GridLayout(1,2));
		
		Box awayBox = Box.createVerticalBox();
		awayBox.add(awayTeam);
		
		Box homeBox = Box.createVerticalBox();
		homeBox.add(homeTeam);
		
		Box teamsRow = Box.createHorizontalBox();
		teamsRow.add(awayBox);
		teamsRow.add(homeBox);
		
		Component topSpacer = Box.createRigidArea(new Dimension(0,10));
		Component bottomSpacer = Box.createRigidArea(new Dimension(0,10));
		
		Box column = Box.createVerticalBox();
		column.add(teamsRow);
		
		Box checkRow = Box.createHorizontalBox();
		checkRow.add(Box.createHorizontalGlue());
		checkRow.add(designatedHitterBox);
		checkRow.add(Box.createHorizontalStrut(30));
		
		column.add(topSpacer);
		column.add(checkRow);
		column.add(bottomSpacer);
		
		centerPanel.add(column);
		
		add(centerPanel, BorderLayout.CENTER);
		add(controls, BorderLayout.WEST);
		designatedHitterBox.addActionListener(this);		
	}

	public final void refreshTeams()
	{
		// reloadTeam clears reset mode, so both panels can pick teams again after this call.
		homeTeam.reloadTeam();
		awayTeam.reloadTeam();
		controls.resetPlayback();
	}	
	
	public final TeamPanel getHomeTeam() 
	{
		return homeTeam;
	}

	public final TeamPanel getAwayTeam() 
	{
		return awayTeam;
	}
	
	public final boolean isHomeComputerManaged()
	{
		return homeTeam.isComputerManaged();
	}
	
	public final boolean isAwayComputerManaged()
	{
		return awayTeam.isComputerManaged();
	}

	public final SchedulePanel getControls()
	{
		return controls;
	}
	
//  Fires when the designatedHitterBox is clicked.
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The flag is stored before the panels refresh, so their validity checks see the new DH
		// setting.
		gameModel.setDhUsed(designatedHitterBox.isSelected());
		awayTeam.refreshLineup();
		homeTeam.refreshLineup();
	}	
}
