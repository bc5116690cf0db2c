/*
 * Modal dialog for creating or editing a scheduled game: the date, the away and home teams from
 * the library, and a day-game flag. When editing, the controls are filled from the given game, and
 * OK writes back into that same object. When creating, OK writes into a new blank game. Callers
 * check isConfirmed before using getGame. The last confirmed date is kept in a static field, so
 * the next new game starts on it.
 */
package app.ui;

import bb.Main;
import app.models.ScheduledGame;
import app.models.Team;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import bb.util.BaseballUtils;

public final class GameDialog extends JDialog implements ActionListener {
	private boolean confirmed = false;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	
	private DefaultComboBoxModel homeModel = new DefaultComboBoxModel();
	private JComboBox homeCombo = new JComboBox(homeModel);

	private DefaultComboBoxModel awayModel = new DefaultComboBoxModel();
	private JComboBox awayCombo = new JComboBox(awayModel);
	
	private JSpinner dateSpinner;
	private SpinnerDateModel dateModel;
	
	private JCheckBox dayGameBox = new JCheckBox("Day Game");

	private ScheduledGame game;
	
	/**
	 * This value is shared by all dialogs. It starts at the time the class is loaded and changes
	 * only on a confirmed OK.
	 */
	private static Date lastDate = Calendar.getInstance().getTime();
	
	public GameDialog(String title, ScheduledGame game) {
		super(Main.instance, title);
		
		// Because the dialog is modal, setVisible(true) blocks the caller until OK or Cancel
		// disposes the dialog.
		this.setModal(true);
		
		this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		this.setLayout(new BorderLayout());
		
		Box panel = Box.createHorizontalBox();

		panel.add(Box.createGlue());
		panel.add(okButton);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(cancelButton);

		this.add(panel, BorderLayout.SOUTH);
		
		//the models
		dateModel = new SpinnerDateModel(lastDate, null, null, Calendar.YEAR);
		
		//components of the game dialog 
		dateSpinner = new JSpinner(dateModel);
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "MM/dd/yyyy"));

		Box datePanel = Box.createHorizontalBox();
		
		datePanel.add(new JLabel("Date: "));

		datePanel.add(dateSpinner);

		//components of the game dialog
		Box teamPanel = Box.createHorizontalBox();
		
		teamPanel.add(new JLabel("Away Team: "));
		teamPanel.add(awayCombo);
		teamPanel.add(Box.createHorizontalStrut(5));
		teamPanel.add(new JLabel("Home Team: "));
		teamPanel.add(homeCombo);
		teamPanel.add(Box.createHorizontalStrut(5));
		teamPanel.add(dayGameBox);		
		
		panel = Box.createVerticalBox();
		panel.add(datePanel);
		panel.add(Box.createVerticalStrut(5));
		panel.add(teamPanel);
		panel.add(Box.createVerticalStrut(30));
		
		this.add(panel, BorderLayout.CENTER);		
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);	
		
		homeCombo.setRenderer(new SetNameRenderer());
		awayCombo.setRenderer(new SetNameRenderer());

		// Teams must be loaded before the game's teams are selected, because
		// JComboBox.setSelectedItem ignores items that are not in a non-editable combo's list.
		loadTeams();
		
		Calendar cal = Calendar.getInstance();
		
		if (game != null) {
			// Calendar months are zero-based, and actionPerformed stores the same Calendar.MONTH
			// value back, so the stored month and the spinner stay consistent.
			cal.set(Calendar.YEAR, game.getYear());
			cal.set(Calendar.MONTH, game.getMonth());
			cal.set(Calendar.DAY_OF_MONTH, game.getDay());
			
			dateModel.setValue(cal.getTime());
			
			awayCombo.setSelectedItem(game.getAwayTeam());
			homeCombo.setSelectedItem(game.getHomeTeam());
	
			dayGameBox.setSelected(game.isDayGame());
			
			this.game = game;
		}
		else {
			dateModel.setValue(lastDate);
			
			// An empty string is not in the list, so each combo keeps the first team it selected
			// automatically when the teams were loaded.
			awayCombo.setSelectedItem("");
			homeCombo.setSelectedItem("");
			
			dayGameBox.setSelected(false);
			
			// Placeholder game with no teams and -1 date fields, which OK fills in.
			this.game = new ScheduledGame(null, null, -1, -1, -1);
		}
		
		pack();	
		this.setLocationRelativeTo(this.getRootPane());
	}
		
	public final void actionPerformed(ActionEvent a) {
		if (a.getSource() == okButton) {
			boolean valid = true;
						
			// This is a reference comparison: both combos hold the same Team instances from
			// loadTeams, so the same object means the same team.
			if ((Team)homeModel.getSelectedItem() == (Team)awayModel.getSelectedItem()) {
				BaseballUtils.showErrorMessage("Please select two different teams.  A team cannot play itself.");
				valid = false;
			}
			
			if (valid) {
				Calendar cal = Calendar.getInstance();
				
				cal.setTime(dateModel.getDate());
				
				this.game.setAwayTeam((Team)awayCombo.getSelectedItem());
				this.game.setHomeTeam((Team)homeCombo.getSelectedItem());
		
				this.game.setYear(cal.get(Calendar.YEAR));
				this.game.setMonth(cal.get(Calendar.MONTH));
				this.game.setDay(cal.get(Calendar.DAY_OF_MONTH));			
		
				this.game.setDayGame(dayGameBox.isSelected());
				
				// The date is remembered only after a valid OK, so a cancelled or rejected dialog
				// leaves the next default date unchanged.
				lastDate = dateModel.getDate();
				
				this.confirmed = true;
				
				this.setVisible(false);
				this.dispose();
			}
		}
		else {
			// Any source other than the OK button is treated as Cancel.
			this.confirmed = false;
			
			this.setVisible(false);
			this.dispose();
		}
	}
	
	public final boolean isConfirmed() {
		return confirmed;
	}
	
	public final ScheduledGame getGame() {
		return game;
	}

	private void loadTeams() {
		List<Team> teams = new ArrayList<Team>();
		
		teams.addAll(Main.getLibrary().getTeams());
				
		// Teams are sorted by Team's natural ordering. Both combos receive the same instances,
		// which the identity check in actionPerformed relies on.
		Collections.sort(teams);
				
		for (Team team : teams) {
			awayModel.addElement(team);			
		}
		
		for (Team team : teams) {
			homeModel.addElement(team);			
		}
	}
}
