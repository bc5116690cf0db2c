package app.ui;

import bb.Main;
import app.models.GameState;
import app.models.LineupModel;
import app.models.Player;
import app.models.PlayerState;
import app.models.Settings;
import baseball.play.ComputerManager;
import baseball.play.PlayContext;
import baseball.play.Ready;
import bb.util.RosterLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Steps through choosing the teams, playing the game and showing the results. */
public final class GameFlowPanel extends JPanel implements Ready, ActionListener {
	/** Button that advances to the next step. */
	private JButton playButton= new JButton("Play Ball!");
	/** Select team and starting pitcher controls. */
	private TeamsPanel teamPickerPanel= null;
	/** Panel where the game is played. */
	private GamePanel gamePanel= null;
	/** Display boxscore. */
	private BoxScorePanel boxScorePanel= null;
	/** Display play by play account. */
	private PlayByPlayPanel playByPlayPanel= null;
	/** Names of each step of the process. */
	private String[] stepNames= {"Create Lineup", "Play Ball", "Box Score", "Play By Play Account"};
	/** Current step of the process. */
	private int step= 0;
	/** Panel to show step information. */
	private JPanel cardPanel= null;
	/** Controller for simulation. */
	private PlayContext controller= null;
	
	/**
	 * Creates a new GameFlowPanel.
	 */
	public GameFlowPanel() {
		setLayout(new BorderLayout());
		// One GameState is shared by all four step panels, so each sees the same game and a reset
		// reaches all of them.
		controller= new PlayContext(new GameState());
		teamPickerPanel= new TeamsPanel(this, controller.getGame());
		gamePanel= new GamePanel(this, controller);
		boxScorePanel= new BoxScorePanel(controller.getGame());
		playByPlayPanel= new PlayByPlayPanel(controller.getGame());
		
		cardPanel= new JPanel(new CardLayout());
		// Cards are keyed by stepNames, so step indexes both the array and the card to show.
		cardPanel.add(teamPickerPanel, stepNames[0]);
		cardPanel.add(gamePanel, stepNames[1]);
		cardPanel.add(boxScorePanel, stepNames[2]);
		cardPanel.add(playByPlayPanel, stepNames[3]);
		add(cardPanel, BorderLayout.CENTER);
		
		add(playButton, BorderLayout.SOUTH);
		// Stays disabled until isReady finds two valid, different teams.
		playButton.setEnabled(false);
		playButton.addActionListener(this);
	}
	
	@Override
	public final boolean isReady() {
		// Updates the button as a side effect; while either team is null the button keeps its
		// previous state.
		if (teamPickerPanel != null && teamPickerPanel.getHomeTeam() != null && teamPickerPanel.getAwayTeam() != null) {
			playButton.setEnabled(teamPickerPanel.getHomeTeam().hasValidLineup() && teamPickerPanel.getAwayTeam().hasValidLineup() && !teamPickerPanel.getHomeTeam().getTeam().equals(teamPickerPanel.getAwayTeam().getTeam()));
		}
		
		return playButton.isEnabled();
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		int choice;
		// Setup runs only from step 0 and only after confirmation; any answer but Yes (No, or
		// closing the dialog) leaves step at 0.
		if (step == 0) {
			String message= "You are about to play %s game using %s league averages.\nWould you like to continue?";
			if (controller.getGame().hasGame()) {
				message= String.format(message, "a SCHEDULED", Settings.getString("era.name"));
			} else {
				message= String.format(message, "an UNSCHEDULED", Settings.getString("era.name"));
			}
			choice= JOptionPane.showConfirmDialog(Main.instance, message, "Are You Sure?", JOptionPane.YES_NO_OPTION);
			if (choice != JOptionPane.YES_OPTION) {
				return;
			}
		
			// For an unscheduled game, every player on both rosters gets fresh fielding stats.
			if (!controller.getGame().hasGame()) {
				List<Player> players= new ArrayList<Player>();
				RosterLoader loader= new RosterLoader();
				loader.setTeam(teamPickerPanel.getHomeTeam().getTeam());
				loader.load(Main.getLibrary().getPlayers(), players);
				for (Player player : players) {
					player.setFieldingStats(new PlayerState(player, false));
				}
				
				// The list is cleared so the home players are not processed again with the away
				// roster.
				players.clear();
				loader= new RosterLoader();
				loader.setTeam(teamPickerPanel.getAwayTeam().getTeam());
				loader.load(Main.getLibrary().getPlayers(), players);
				for (Player player : players) {
					player.setFieldingStats(new PlayerState(player, false));
				}
			}
			
			LineupModel homeTeam= teamPickerPanel.getHomeTeam().getLineupModel();
			LineupModel awayTeam= teamPickerPanel.getAwayTeam().getLineupModel();
			// A null handler leaves that side to the user; otherwise the computer manages it.
			if (teamPickerPanel.isAwayComputerManaged()) {
				controller.getGame().setTeamAHandler(new ComputerManager(teamPickerPanel.getAwayTeam().getTeam(), controller));
			} else {
				controller.getGame().setTeamAHandler(null);
			}
			
			if (teamPickerPanel.isHomeComputerManaged()) {
				controller.getGame().setTeamBHandler(new ComputerManager(teamPickerPanel.getHomeTeam().getTeam(), controller));
			} else {
				controller.getGame().setTeamBHandler(null);
			}
			
			// TeamA is the away side and TeamB the home side; setLineups takes the home arguments
			// first.
			controller.getGame().getTeamA().assignFrom(awayTeam, controller.getGame());
			controller.getGame().getTeamB().assignFrom(homeTeam, controller.getGame());
			controller.getGame().setLineups(teamPickerPanel.getHomeTeam().getTeam(), teamPickerPanel.getAwayTeam().getTeam(), teamPickerPanel.getHomeTeam().getStarter(), teamPickerPanel.getAwayTeam().getStarter());
			gamePanel.reloadField();
			Main.instance.setMenusLocked(true);
		}
		
		// The steps advance 0→1→2→3, and going past 3 wraps to 1, so after setup the button cycles
		// through game, box score and account. Only resetGame returns to the picker. The button
		// text names the next card.
		playButton.setText("Box Score");
		step++;
		if (step == stepNames.length) {
			step= 1;
			playButton.setText("Box Score");
		} else if (step == 2) {
			playButton.setText("Play by Play Account");
			boxScorePanel.refresh();
		} else if (step == 3) {
			playButton.setText("Play Ball!");
			playByPlayPanel.showPlayByPlay(gamePanel.getPlayByPlayText());
		}
		
		CardLayout cardLayout= (CardLayout)cardPanel.getLayout();
		cardLayout.show(cardPanel, stepNames[step]);
	}
	
	/** Resets the choose step of the process. */
	public final void resetStep() {
		// The team picker is refreshed only while it is still the current step.
		if (step == 0) {
			teamPickerPanel.refreshTeams();
		}
		
		gamePanel.reloadField();
	}
	
	/** Resets the entire game. */
	public final void resetGame() {
		// The reset gives every player a fresh game state before the pitcher lists are rebuilt.
		controller.getGame().reset();
		teamPickerPanel.refreshTeams();
		CardLayout cardLayout= (CardLayout)cardPanel.getLayout();
		cardLayout.show(cardPanel, stepNames[0]);
		// Step must be 0 so the next press runs setup again.
		step= 0;
		playButton.setText("Play Ball!");
	}
	
	/**
	 * Saves the play-by-play account file.
	 * @throws IOException if there is an error saving the file.
	 */
	public final void savePlayByPlayFile() throws IOException {
		// The play-by-play is written before the box score; if it throws, the box score is not
		// saved.
		playByPlayPanel.savePlayByPlay(gamePanel.getPlayByPlayText());
		boxScorePanel.save();
	}
	
	/**
	 * Retrieves the schedule panel of the team picker.
	 * @return the schedule panel.
	 */
	public final SchedulePanel getSchedulePanel() {
		return teamPickerPanel.getControls();
	}
}
