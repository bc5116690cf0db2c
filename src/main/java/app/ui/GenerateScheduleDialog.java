/*
 * Builds a list of scheduled games in one of three modes picked by radio buttons: a full season
 * generated per league from a start date and an even game count, a five- or seven-game series
 * between two chosen teams, or a schedule read from a file. The constructor groups the library's
 * teams by league and fills the two team pickers, and the radio buttons switch which inputs are
 * enabled. Pressing OK validates the active mode, clears the shared game list, fills it, and on
 * success hides and disposes the dialog. Callers show it, then read isConfirmed and getGames once
 * it closes.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;
import app.models.Division;
import app.models.League;
import app.models.ScheduleImporter;
import app.models.ScheduledGame;
import app.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

public final class GenerateScheduleDialog extends JDialog implements ActionListener {

    /**
     * Starts false and becomes true only when an OK run finishes; a failed full-season run sets it
     * back to false, and an import sets it from the importer's result.
     */
    private boolean confirmed = false;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JSpinner startDateSpinner;
    private SpinnerDateModel startDateModel;
    private JPanel fullSeasonPanel = new JPanel();
    private JPanel playoffPanel = new JPanel();
    private JPanel importPanel = new JPanel();
    private JRadioButton fullSeasonRadio = new JRadioButton("Generate Full Season Schedule");
    private JRadioButton playoffRadio = new JRadioButton("Generate Playoff");
    private JRadioButton importRadio = new JRadioButton("Import Schedule");
    private JTextField gameCountField = new JTextField(6);
    /**
     * Holds the series lengths "5" and "7", which are added near the end of the constructor.
     */
    private DefaultComboBoxModel gameCountModel = new DefaultComboBoxModel();
    private JComboBox gameCountCombo = new JComboBox(gameCountModel);
    /**
     * Both team models receive the same sorted team instances from populateTeamCombos.
     */
    private DefaultComboBoxModel team2Model = new DefaultComboBoxModel();
    private JComboBox team2Combo = new JComboBox(team2Model);
    private DefaultComboBoxModel team1Model = new DefaultComboBoxModel();
    private JComboBox team1Combo = new JComboBox(team1Model);
    private FilePicker importFile = null;
    private JCheckBox importAsPlayedCheck = new JCheckBox();
    /**
     * Shared output list: each OK run clears it and the chosen mode appends to it. getGames
     * returns this same list, not a copy.
     */
    private List games = new ArrayList();
    /**
     * Maps each League to the list of its Teams and is filled once by populateLeagueTeams. An
     * entry is created only when a team is found, so every list holds at least one team.
     */
    private Map leagueTeams = new HashMap();

    /**
     * Opens in full-season mode; the initial enabled states (count field on, playoff and import
     * controls off) match what updateControlStates sets for that mode.
     */
    public GenerateScheduleDialog() {
        super(Main.instance, "Generate New Schedule");
        // Because the dialog is modal, setVisible(true) blocks the caller until OK or Cancel hides
        // it.
        setModal(true);

        // Filled only here, so library changes made while this dialog instance exists are not seen
        // by validation or generation.
        populateLeagueTeams();

        // Set default borders
        JRootPane rp = getRootPane();
        rp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setLayout(new BorderLayout());

        // OK and Cancel buttons
        Box b = Box.createHorizontalBox();
        b.add(Box.createGlue());
        b.add(okButton);
        b.add(Box.createHorizontalStrut(10));
        b.add(cancelButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        add(b, BorderLayout.SOUTH);

        JPanel fullSeasonRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        {
            Box content = Box.createVerticalBox();
            // Defaults to the current date with no lower or upper bound; Calendar.YEAR is the
            // model's step field.
            startDateModel = new SpinnerDateModel(new Date(), null, null, Calendar.YEAR);
            startDateSpinner = new JSpinner(startDateModel);
            startDateSpinner.setEditor(new JSpinner.DateEditor(startDateSpinner, "MM/dd/yyyy"));
            b = Box.createHorizontalBox();
            b.add(new JLabel("Schedule Start Date:"));
            b.add(Box.createHorizontalStrut(5));
            b.add(startDateSpinner);
            b.add(Box.createHorizontalGlue());
            content.add(b);
            content.add(Box.createVerticalStrut(15));

            b = Box.createHorizontalBox();
            b.add(fullSeasonRadio);
            b.add(Box.createHorizontalGlue());
            content.add(b);
            content.add(Box.createVerticalStrut(5));

            fullSeasonRadio.setSelected(true);
            fullSeasonRadio.addActionListener(this);

            fullSeasonPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Full Season Schedule"));

            b = Box.createHorizontalBox();
            b.add(new JLabel("Number of games: (must be even)"));
            b.add(Box.createHorizontalStrut(5));
            b.add(gameCountField);
            b.add(Box.createHorizontalGlue());
            fullSeasonPanel.add(b);

            content.add(fullSeasonPanel);
            fullSeasonRow.add(content);
        }

        JPanel playoffRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        {
            Box content = Box.createVerticalBox();

            gameCountCombo.setEnabled(false);
            team1Combo.setEnabled(false);
            team2Combo.setEnabled(false);

            content.add(Box.createVerticalStrut(10));

            b = Box.createHorizontalBox();
            b.add(playoffRadio);
            b.add(Box.createHorizontalGlue());
            content.add(b);
            content.add(Box.createVerticalStrut(5));

            playoffRadio.setSelected(false);
            playoffRadio.addActionListener(this);

            playoffPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Playoff"));

            Box box2 = Box.createVerticalBox();

            b = Box.createHorizontalBox();
            b.add(new JLabel("Number of games:"));
            b.add(Box.createHorizontalStrut(5));
            b.add(gameCountCombo);

            box2.add(Box.createVerticalStrut(5));
            box2.add(b);

            b = Box.createHorizontalBox();
            b.add(new JLabel("Team 1:"));
            b.add(Box.createHorizontalStrut(5));
            b.add(team1Combo);

            box2.add(Box.createVerticalStrut(5));
            box2.add(b);

            b = Box.createHorizontalBox();
            b.add(new JLabel("Team 2 (home field advantage):"));
            b.add(Box.createHorizontalStrut(5));
            b.add(team2Combo);

            box2.add(Box.createVerticalStrut(5));
            box2.add(b);


            playoffPanel.add(box2);
            content.add(playoffPanel);
            playoffRow.add(content);
        }

        // Grouping makes the three mode buttons mutually exclusive, so exactly one of the
        // isSelected branches in actionPerformed and validateInput applies.
        ButtonGroup bg = new ButtonGroup();
        bg.add(fullSeasonRadio);
        bg.add(playoffRadio);
        bg.add(importRadio);

        final JPanel importRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        {
            Box content = Box.createVerticalBox();

            importRadio.setSelected(false);
            importRadio.addActionListener(this);

            // The picker starts in the current library's folder under ./Libraries.
            importFile = new FilePicker("./Libraries/" + Main.getLibrary().getLibraryName());
            importFile.setEnabled(false);
            importAsPlayedCheck.setEnabled(false);

            b = Box.createHorizontalBox();
            b.add(importRadio);
            b.add(Box.createHorizontalGlue());
            content.add(b);

            importPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Import Schedule"));

            b = Box.createVerticalBox();

            Box b2 = Box.createHorizontalBox();
            b2.add(new JLabel("Schedule Import File: "));
            b2.add(Box.createHorizontalStrut(5));
            b2.add(importFile);
            b2.add(Box.createHorizontalGlue());

            b.add(b2);

            b2 = Box.createHorizontalBox();
            importAsPlayedCheck.setText("Import 'as played' lineups if they exist");
            b2.add(importAsPlayedCheck);
            b2.add(Box.createHorizontalGlue());

            b.add(b2);

            importPanel.add(b);

            content.add(importPanel);
            importRow.add(content);
        }

        // Index 0 makes "5" the default; actionPerformed treats any choice other than "5" as a
        // seven-game series.
        gameCountModel.addElement("5");
        gameCountModel.addElement("7");
        gameCountCombo.setSelectedIndex(0);

        Box bottomPanel = Box.createVerticalBox();
        bottomPanel.add(fullSeasonRow);
        bottomPanel.add(playoffRow);
        bottomPanel.add(importRow);

        add(bottomPanel, BorderLayout.CENTER);

        // Runs after every control exists, so pack can size the combos to fit the team names.
        populateTeamCombos();

        pack();
        setLocationRelativeTo(rp);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (e.getSource() == okButton) {
            if (validateInput()) {
                // Each run starts from an empty list, so games left by a failed or rejected run
                // are not returned with the new ones.
                games.clear();
                if (fullSeasonRadio.isSelected()) {
                    try {
                        // The wait cursor covers generation; on an exception confirmed is false,
                        // an error dialog is shown and the dialog stays open.
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        generateSchedule();
                        confirmed = true;
                        setVisible(false);
                        dispose();
                    } catch (Exception ex) {
                        confirmed = false;
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                        BaseballUtils.showErrorDialog(ex, "Error while creating a new season.");
                    } finally {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                } else if (playoffRadio.isSelected()) {
                    try {
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        // Series dates count from the spinner's date. Each cal.add below moves to
                        // the next game day, and a two-day step leaves one day off between home
                        // stands.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(((SpinnerDateModel) startDateSpinner.getModel()).getDate());

                        // Five games are built in order: team1 listed first on days 0 and 1, team2
                        // first on days 3 and 4, and team1 first on day 6. Only game one is marked
                        // as a day game. A start on the 1st gives games on the 1st, 2nd, 4th, 5th
                        // and 7th.
                        if (gameCountCombo.getSelectedItem().toString().equals("5")) {
                            ScheduledGame sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            sg.setDayGame(true);
                            games.add(sg);

                            cal.add(Calendar.DAY_OF_MONTH, 1);

                            sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                            cal.add(Calendar.DAY_OF_MONTH, 2);

                            sg = new ScheduledGame((Team) team2Combo.getSelectedItem(), (Team) team1Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);

                            cal.add(Calendar.DAY_OF_MONTH, 1);

                            sg = new ScheduledGame((Team) team2Combo.getSelectedItem(), (Team) team1Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                            cal.add(Calendar.DAY_OF_MONTH, 2);

                            sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                        } else {
                            // Seven games in a 2-3-2 pattern: team1 first on days 0 and 1, team2
                            // first on days 3, 4 and 5, and team1 first on days 7 and 8.
                            // Calendar.add rolls over month ends, so starting on the 30th of a
                            // 30-day month puts game two on the 1st and game three on the 3rd.
                            ScheduledGame sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            sg.setDayGame(true);
                            games.add(sg);

                            cal.add(Calendar.DAY_OF_MONTH, 1);

                            sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                            cal.add(Calendar.DAY_OF_MONTH, 2);

                            sg = new ScheduledGame((Team) team2Combo.getSelectedItem(), (Team) team1Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);

                            cal.add(Calendar.DAY_OF_MONTH, 1);

                            sg = new ScheduledGame((Team) team2Combo.getSelectedItem(), (Team) team1Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                            cal.add(Calendar.DAY_OF_MONTH, 1);

                            sg = new ScheduledGame((Team) team2Combo.getSelectedItem(), (Team) team1Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                            cal.add(Calendar.DAY_OF_MONTH, 2);

                            sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);

                            cal.add(Calendar.DAY_OF_MONTH, 1);

                            sg = new ScheduledGame((Team) team1Combo.getSelectedItem(), (Team) team2Combo.getSelectedItem(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                            games.add(sg);
                        }

                        confirmed = true;
                        setVisible(false);
                        dispose();
                    } finally {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                } else if (importRadio.isSelected()) {
                    try {
                        games.clear();

                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        // The column names given to the importer as its required headers;
                        // importSchedule takes them as a List, hence the copy into neededHeaders.
                        String[] headers = new String[]{
                            "DATE", "AWAYTEAM", "HOMETEAM",
                            "VPITCHER", "HPITCHER",
                            "VB1", "VBPOS1",
                            "VB2", "VBPOS2",
                            "VB3", "VBPOS3",
                            "VB4", "VBPOS4",
                            "VB5", "VBPOS5",
                            "VB6", "VBPOS6",
                            "VB7", "VBPOS7",
                            "VB8", "VBPOS8",
                            "VB9", "VBPOS9",
                            "HB1", "HBPOS1",
                            "HB2", "HBPOS2",
                            "HB3", "HBPOS3",
                            "HB4", "HBPOS4",
                            "HB5", "HBPOS5",
                            "HB6", "HBPOS6",
                            "HB7", "HBPOS7",
                            "HB8", "HBPOS8",
                            "HB9", "HBPOS9"
                        };

                        List neededHeaders = new ArrayList();
                        Collections.addAll(neededHeaders, headers);
                        // The importer appends to games and its boolean result becomes confirmed.
                        // It receives a copy of the library's team list, and the checkbox state
                        // selects the as-played lineup option.
                        confirmed = new ScheduleImporter().importSchedule(importFile.getPath(), importAsPlayedCheck.isSelected(), neededHeaders, new ArrayList(Main.getLibrary().getTeams()), games);

                        // On a false result the dialog stays open, so the user can pick another
                        // file and press OK again.
                        if(confirmed) {
                            setVisible(false);
                            dispose();
                        }
                    } catch (Exception ex) {
                        BaseballUtils.showErrorDialog(ex, "Error importing schedule");
                    } finally {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        } else if (e.getSource() == cancelButton) {
            // Cancel leaves games as they are, so callers must check isConfirmed before using
            // them.
            confirmed = false;
            setVisible(false);
            dispose();
        } else if (e.getSource() == fullSeasonRadio) {
            // Each mode radio recomputes every control's enabled state from the current selection.
            updateControlStates();
        } else if (e.getSource() == playoffRadio) {
            updateControlStates();
        } else if (e.getSource() == importRadio) {
            updateControlStates();
        }
    }

    /**
     * True if a schedule was generated or imported and the dialog was closed with OK.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Returns the dialog's own list as filled by the last OK run. After a run that stopped part
     * way it can hold some games, so read it only when isConfirmed is true.
     */
    public final List getGames() {
        return games;
    }

    /**
     * Checks only the inputs of the selected mode, shows one error message for the problem it
     * reports, and returns whether the OK run may go on. A game count that is not an integer ends
     * in the NumberFormatException handler.
     */
    private boolean validateInput() {
        boolean inputOk = false;

        try {
            if (fullSeasonRadio.isSelected()) {
                int numGames = Integer.parseInt(gameCountField.getText());

                // A negative odd count has remainder -1 and so passes this test; the negative
                // check below catches it. "7" fails here, while "-4" and "-3" both fail on the
                // next check.
                if (numGames % 2 >= 1) {
                    BaseballUtils.showErrorMessage("Please specify an even number of games.");
                } else if (numGames < 0) {
                    BaseballUtils.showErrorMessage("Please specify a positive number of games.");
                } else if (numGames > 162) {
                    BaseballUtils.showErrorMessage("Schedules are limited to 162 games.");
                } else {
                    // Zero passes the range checks. It then fails below if any league has a team,
                    // and passes only when the map is empty.
                    inputOk = true;
                    Iterator i = leagueTeams.keySet().iterator();
                    String error = "";

                    // The game-count error stops the scan at once. The one-team error keeps
                    // scanning and can be replaced by a later league's game-count error. Since
                    // lists are never empty, teamCount < 2 means a league with one team. Example:
                    // 10 games against a 12-team league fails, while 12 games passes.
                    while (i.hasNext()) {
                        League l = (League) i.next();
                        int teamCount = ((List) leagueTeams.get(l)).size();
                        if (numGames < teamCount) {
                            error = "You must have at least as many games as you have teams in a league.";
                            break;
                        } else if (teamCount < 2) {
                            error = "You must have at least two teams in a league in your organization.";
                        }
                    }

                    if (!error.isEmpty()) {
                        BaseballUtils.showErrorMessage(error);
                        inputOk = false;
                    }
                }
            } else if (playoffRadio.isSelected()) {
                // Compares the selected objects by identity. Both combos hold the same Team
                // instances and both start on the first team, so the user must change one before
                // OK succeeds.
                if (team1Combo.getSelectedItem() != team2Combo.getSelectedItem()) {
                    inputOk = true;
                } else {
                    BaseballUtils.showErrorMessage("Please select two different teams.");
                }
            } else if (importRadio.isSelected()) {
                // Only the path's existence is tested here; the file is read in actionPerformed.
                File f = new File(importFile.getPath());

                if(f.exists()) {
                    inputOk = true;
                } else {
                    BaseballUtils.showErrorMessage("Import file does not exist.");
                }
            }
        } catch (NumberFormatException nfe) {
            BaseballUtils.showErrorMessage("Please specify a valid integer for the number of games.");
        }

        return inputOk;
    }

    /**
     * Generates each league's games in a separate call, passing only that league's teams and
     * appending the results to the shared games list. HashMap iteration order decides which
     * league's games come first.
     */
    private void generateSchedule() {
        boolean hasTwoTeams = false;
        ScheduleImporter imp = new ScheduleImporter();

        for (Object lo : leagueTeams.keySet()) {
            League l = (League) lo;

            // A fresh Calendar for each league makes every league start on the spinner date,
            // whatever the previous call did to its calendar.
            Calendar cal = Calendar.getInstance();
            cal.setTime(((SpinnerDateModel) startDateSpinner.getModel()).getDate());

            if (!hasTwoTeams) {
                if (((List) leagueTeams.get(l)).size() > 1) {
                    hasTwoTeams = true;
                }
            }

            // validateInput already parsed this text, so it is known to be an integer here.
            imp.generateSchedule(cal, ((List) leagueTeams.get(l)), Integer.parseInt(gameCountField.getText()), games);
        }

        // Only shows a message and returns normally, so actionPerformed still marks the run
        // confirmed.
        if (!hasTwoTeams) {
            JOptionPane.showMessageDialog(this, "You must have at least two teams in a league in your organization.\nPlease populate your organization using the Organization Tab.", "Organization Not Populated", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Walks the leagues, then the divisions whose league id matches, then the teams whose division
     * id matches, and appends each team to its league's list. The list is created at the first
     * matching team, so leagues without teams are absent. Example: two leagues of three five-team
     * divisions each get a 15-team list.
     */
    private void populateLeagueTeams() {
        Iterator leagues = Main.getLibrary().getLeagues().iterator();

        while (leagues.hasNext()) {
            League l = (League) leagues.next();

            Iterator divisions = Main.getLibrary().getDivisions().iterator();

            while (divisions.hasNext()) {
                Division d = (Division) divisions.next();

                if (d.getLeagueId() == l.getId()) {
                    Iterator teams = Main.getLibrary().getTeams().iterator();

                    while (teams.hasNext()) {
                        Team t = (Team) teams.next();

                        if (t.getDivisionId() == d.getId()) {
                            if (!leagueTeams.containsKey(l)) {
                                leagueTeams.put(l, new ArrayList());
                            }

                            ((List) leagueTeams.get(l)).add(t);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads all teams, not grouped by league, into both pickers in natural sort order, which
     * requires Team to be Comparable. As a result, a series can pair teams from different leagues.
     */
    private void populateTeamCombos() {
        List teams = new ArrayList();

        teams.addAll(Main.getLibrary().getTeams());
        Collections.sort(teams);

        for (Object to : teams) {
            Team t = (Team) to;
            team1Model.addElement(t);
        }

        for (Object to : teams) {
            Team t = (Team) to;
            team2Model.addElement(t);
        }
    }

    /**
     * Both generating modes use the start date, so it is disabled only in import mode.
     */
    private void updateControlStates() {
        startDateSpinner.setEnabled(!importRadio.isSelected());
        gameCountField.setEnabled(fullSeasonRadio.isSelected());
        gameCountCombo.setEnabled(playoffRadio.isSelected());
        team2Combo.setEnabled(playoffRadio.isSelected());
        team1Combo.setEnabled(playoffRadio.isSelected());
        importFile.setEnabled(importRadio.isSelected());
        importAsPlayedCheck.setEnabled(importRadio.isSelected());
    }

}
