package app.ui;

import bb.Main;
import app.models.Division;
import app.models.GameState;
import app.models.League;
import app.models.LeagueDatabase;
import app.models.LineupModel;
import app.models.Observer;
import app.models.Player;
import app.models.Position;
import app.models.ScheduledGame;
import app.models.Settings;
import app.models.Team;
import baseball.play.AbstractPlay;
import baseball.play.ComputerManager;
import baseball.play.PlayContext;
import baseball.play.PlayEngine;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import bb.util.BaseballUtils;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.RosterLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A dialog that lets the user set options for a fast play session.
 */
public final class FastPlayDialog extends JDialog implements ReportCallbacks,
        Observer, ActionListener {

    private JButton okButton = new JButton("OK"); // the OK Button
    JComboBox leagueBox = new JComboBox(); // the DH league box.

    /*
     * Days to play radio buttons
     */
    JRadioButton endOfDayButton = new JRadioButton(
            "Through the end of the day");
    JRadioButton endOfWeekButton = new JRadioButton(
            "Through the end of the week");

    JRadioButton endOfMonthButton = new JRadioButton(
            "Through the end of the month");
    private JRadioButton endOfSeasonButton = new JRadioButton(
            "Through the end of the season");

    /*
     * Option check boxes.
     */
    private JCheckBox favorPlayingTimeBox = new JCheckBox(
            "Favor playing time when selecting starter");

    // the start button
    JButton startButton = new JButton("Start");

    // the progress bar.
    JProgressBar progressBar = new JProgressBar();
    JLabel statusLabel = new JLabel("Click Start to fast play the games.");

    // displays the current score and inning.
    private JTextField scoreField = new JTextField(20);
    private FastPlayWorker fastPlayWorker = null; // the simulator.

    GameState game = null; // represents the game board
    PlayContext gameEngine = null; // represents the game logic
    PlayEngine simulationThread = null; // runs the simulation on another thread.

    private CardsPanel cardsPanel = new CardsPanel();

    // saves the game after it has been played.
    private BoxScorePanel boxScorePanel = null;

    // saves the play by play text.
    private PlayByPlayPanel playByPlayPanel = null;

    // collects the play by play text of the current game.
    private StringBuffer outputBuffer = new StringBuffer();

    /**
     * Instantiates a new fast play dialog.
     */
    public FastPlayDialog() {

        // Modal dialog owned by the main window. The controls and layout are built first, then the
        // shared game objects, and loadSettings runs last so that saved choices replace the
        // defaults set here.
        super(Main.instance, "Fast Play");

        // sets up layout manager and listener
        setModal(true); // application modal
        // The window close button does nothing. Only OK disposes the dialog, and OK is disabled
        // while a run is active, so the dialog cannot close during a run.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());

        // The button box for the lower right.
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        add(buttonBox, BorderLayout.SOUTH);

        // put the leagues in the dh box.
        leagueBox.addItem("N/A");
        // Index 0 is the String "N/A", not a League. usesDh treats any String selection as "no DH
        // league", and loadSettings falls back to this entry when no saved name matches.
        for (League league : (Collection<League>) Main.getLibrary().getLeagues()) {
            leagueBox.addItem(league);
        }

        // setup my button group
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(endOfDayButton);
        buttonGroup.add(endOfWeekButton);
        buttonGroup.add(endOfMonthButton);
        buttonGroup.add(endOfSeasonButton);
        // This is only the default. loadSettings may move the selection to the saved duration.
        endOfDayButton.setSelected(true);

        /*
         * The schedule panel in the upper left.
         */
        Box scheduleBox = Box.createVerticalBox();
        scheduleBox.add(Box.createVerticalStrut(10));
        scheduleBox.add(FastPlayDialog.createRow(endOfDayButton,
                Box.createHorizontalGlue()));
        scheduleBox.add(Box.createVerticalStrut(10));
        scheduleBox.add(FastPlayDialog.createRow(endOfWeekButton,
                Box.createHorizontalGlue()));
        scheduleBox.add(Box.createVerticalStrut(10));
        scheduleBox.add(FastPlayDialog.createRow(endOfMonthButton,
                Box.createHorizontalGlue()));
        scheduleBox.add(Box.createVerticalStrut(10));
        scheduleBox.add(FastPlayDialog.createRow(endOfSeasonButton,
                Box.createHorizontalGlue()));
        scheduleBox.add(Box.createVerticalStrut(10));

        Border lineBorder = BorderFactory.createLineBorder(Color.black);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(
                lineBorder, "Select Games to Fast Play");
        scheduleBox.setBorder(titledBorder);

        /*
         * The options panel in the lower left
         */
        Box optionsBox = Box.createVerticalBox();
        optionsBox.add(Box.createVerticalStrut(10));
        optionsBox.add(FastPlayDialog.createRow(favorPlayingTimeBox,
                Box.createHorizontalGlue()));
        optionsBox.add(Box.createVerticalStrut(10));
        optionsBox.add(FastPlayDialog.createRow(new JLabel("Select DH League:"),
                leagueBox));
        optionsBox.add(Box.createVerticalStrut(10));
        optionsBox.add(progressBar);
        optionsBox.add(Box.createVerticalStrut(10));
        optionsBox.add(FastPlayDialog.createRow(statusLabel,
                Box.createHorizontalGlue()));
        optionsBox.add(Box.createVerticalStrut(10));
        optionsBox.add(FastPlayDialog.createRow(scoreField,
                Box.createHorizontalGlue()));
        optionsBox.add(Box.createVerticalStrut(10));

        optionsBox.add(FastPlayDialog.createRow(startButton,
                Box.createHorizontalGlue()));
        optionsBox.add(Box.createVerticalStrut(10));

        // Add the left box to the dialog
        Box leftBox = Box.createVerticalBox();
        leftBox.add(scheduleBox);
        leftBox.add(optionsBox);
        add(leftBox, BorderLayout.CENTER);

        okButton.addActionListener(this);
        startButton.addActionListener(this);

        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        scoreField.setEditable(false);

        // The dialog is packed before it is positioned, so it is placed using its final size.
        pack();
        setLocationRelativeTo(getRootPane());

        // setup the gameEngine
        game = new GameState();
        // One GameState and PlayContext serve every game in a run. The worker calls game.reset()
        // after each game instead of creating new ones.
        gameEngine = new PlayContext(game);

        boxScorePanel = new BoxScorePanel(game);

        playByPlayPanel = new PlayByPlayPanel(game);

        cardsPanel.getCombinedCard().freeze();

        favorPlayingTimeBox
                .setToolTipText("<html>Checking this option will cause the computer manager "
                        + "to select the starting pitcher<br>with the most games "
                        + "started in real life.  If this is not checked, starters will be "
                        + "selected<br>primarily based on performance.</html>");

        leagueBox
                .setToolTipText("The DH will be used if the home team is a member of this league.");

        // This must run after leagueBox has been filled, because it searches the box items for the
        // saved league name.
        loadSettings();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {

        if (event.getSource() == okButton) {
            // The selection's toString() is stored, either "N/A" or the league's name.
            // loadSettings matches against the same text, so the two must stay in step.
            Settings.setString("fastPlay.dhLeague", leagueBox
                    .getSelectedItem().toString());

            // The duration strings must match the ones loadSettings compares against.
            if (endOfDayButton.isSelected()) {
                Settings.setString("fastPlay.duration", "endOfDay");
            } else if (endOfWeekButton.isSelected()) {
                Settings.setString("fastPlay.duration", "endOfWeek");
            } else if (endOfMonthButton.isSelected()) {
                Settings.setString("fastPlay.duration", "endOfMonth");
            } else if (endOfSeasonButton.isSelected()) {
                Settings.setString("fastPlay.duration", "endOfSeason");
            }

            Settings.setString("fastPlay.favorPlayingTime",
                    favorPlayingTimeBox.isSelected() ? "true" : "false");
            dispose();
        } else if (event.getSource() == startButton) {

            // if we're starting
            if (startButton.getText().equals("Start")) {
                // The settings controls are locked because the worker reads the duration buttons
                // and leagueBox from its background thread while games are played. The button text
                // doubles as the run state, and the worker resets it to "Start" when it finishes.
                setControlsEnabled(false);
                statusLabel.setText("");
                startButton.setText("Stop");
                progressBar.setValue(0);
                fastPlayWorker = new FastPlayWorker(this);
                fastPlayWorker.execute();
            } else // we're cancelling
            {
                // Stop is disabled until the worker's finally block re-enables it. cancel() only
                // sets a flag that is checked before each game, so the game in progress still
                // finishes and is saved.
                startButton.setEnabled(false);
                fastPlayWorker.cancel();
            }

        }

    }

    /**
     * Update progress.
     * 
     * @param min
     *            the min
     * @param max
     *            the max
     * @param value
     *            the value
     */
    public final void updateProgress(int min, int max, int value) {
        // A value of 0 only switches to indeterminate mode and leaves the bounds alone. min is not
        // used, and the minimum is always 0. For example, max 12 and value 3 shows 3 of 12 (25%).
        if (value == 0) {
            progressBar.setIndeterminate(true);
            return;
        } else {
            progressBar.setMinimum(0);
            progressBar.setMaximum(max);
            progressBar.setIndeterminate(false);
            progressBar.setString(null);
            progressBar.setValue(value);
        }
    }

    /**
     * Picks the starting pitcher for a team.
     * 
     * @param team
     *            the team
     * @return the starting pitcher
     */
    private Player pickStartingPitcher(Team team) {
        // load the roster
        List<Player> sortedRoster = new ArrayList<Player>();
        // Loads this team's pitchers, after the loader's filters, into sortedRoster.
        RosterLoader loader = new RosterLoader();
        loader.setTeam(team);
        loader.addPosition(Position.Pitcher);
        loader.load(Main.getLibrary().getPlayers(), sortedRoster);

        // With the box checked, pitchers are ranked by games started. Otherwise they are ranked by
        // the pitching talent factor.
        if (favorPlayingTimeBox.isSelected()) {
            Collections.sort(sortedRoster, new BatterComparator(
                    BatterSortKey.GS));
        } else {
            Collections.sort(sortedRoster, new BatterComparator(
                    BatterSortKey.PITTALENTFACTOR));
        }

        // true means the team is the home team. setUpGame assigns the home team to team B before
        // calling this, so the comparison depends on that order.
        return BaseballUtils.pickPitcher(team == game.getTeamB().getTeam(),
                sortedRoster, game);
    }

    /**
     * Saves the game and records its stats.
     * 
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException
     *             the class not found exception
     * @throws SQLException
     *             the sQL exception
     */
    public final void saveAndRecordStats() throws IOException,
            ClassNotFoundException, SQLException {

        // The cursor is restored in finally even when a save step throws.
        try {
            // show the wait cursor
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // saves/records stats
            boxScorePanel.save();
            // The buffer is cleared only after the play-by-play is saved. If the save throws, the
            // text stays in the buffer.
            playByPlayPanel.savePlayByPlay(outputBuffer.toString());
            outputBuffer.delete(0, outputBuffer.length());
            // Stats are recorded after the box score and play-by-play have been saved.
            BaseballUtils.recordGameStats(true, game);
        } finally {
            // show the default cursor
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public final void addPlayByPlay(String text) {
        // Appends text without a line break. appendLine adds "\n".
        outputBuffer.append(text);
    }

    @Override
    public final void addPlayByPlayLine(String line) {
        outputBuffer.append(line + "\n");
    }

    @Override
    public final void announceCurrentBatter() {
        // ignore
    }

    @Override
    public final void enableExitOnly() {
        // ignore
    }

    @Override
    public final void enableGui() {
        // ignore
    }

    /**
     * Order: create the play, hand it to the engine thread, resolve it, then announce and notify.
     * The phase is set to Pitch last, so the engine schedules the next pitch only after the state
     * is updated.
     */
    @Override
    public final void performSteal(boolean plateClear) {

        // start the fielding play.
        AbstractPlay action = gameEngine.startStealAttempt(this, plateClear);
        simulationThread.setPlay(action);
        gameEngine.resolvePlay(this, action);

        gameEngine.announceBatter(this);
        game.notifyListeners();

        // schedule the next play.
        simulationThread.setPhase(ViewMode.Pitch);
    }

    @Override
    public final void performBunt(boolean plateClear) {

        // start the bunt play, just as a buffer between innings.

        AbstractPlay action = gameEngine.startBuntPlay(this, plateClear);
        simulationThread.setPlay(action); // schedule the play for the
                                          // simulation thread.
        gameEngine.resolvePlay(this, action);

        gameEngine.announceBatter(this);
        game.notifyListeners();

        // schedule the next play.
        simulationThread.setPhase(ViewMode.Pitch);

    }

    /**
     * Unlike the half-inning handlers, this does not set the phase.
     */
    @Override
    public final void performIntentionalWalk() {
        AbstractPlay action = gameEngine.startIntentionalWalk(this);
        simulationThread.setPlay(action);
        gameEngine.resolvePlay(this, action);

        gameEngine.announceBatter(this);
        game.notifyListeners();
    }

    @Override
    public final void disableGui() {
        // ignore

    }

    @Override
    public final void performPinchHit(Player pinchHitter) {
        game.getBatting().pinchHit(pinchHitter);
        simulationThread.setPlay(null); // the play already executed.

        addPlayByPlayLine(Messages.getInstance().get(MessageKey.pinchHitter, gameEngine));

        gameEngine.announceBatter(this);
        game.notifyListeners();

        // schedule the next play.
        simulationThread.setPhase(ViewMode.Pitch);
    }

    @Override
    public final void performPinchRun(Player pinchRunner, Position startingPosition) {
        // The runner is replaced before the message and the announcement, so both reflect the new
        // lineup.
        game.getBatting().replaceBaseRunner(pinchRunner, startingPosition);
        simulationThread.setPlay(null); // the play already executed.
        addPlayByPlayLine(String.format("\nIt looks like %s is going to pinch run. ",
                pinchRunner.getLastName()));

        gameEngine.announceBatter(this);
        game.notifyListeners();

        // schedule the next play.
        simulationThread.setPhase(ViewMode.Pitch);
    }

    @Override
    public final void openDefenseSubstitutions() {
        // ignore
    }

    @Override
    public final CardsPanel getScoreboard() {
        return cardsPanel;
    }

    @Override
    public final void onStateChanged() {

        // Shows the current batter's and the current pitcher's combined stats together on the
        // card.
        cardsPanel.getCombinedCard().showMatchup(
                game.getBatting().getCurrentBatter().getCombinedBattingStats(),
                game.getFielding().getPitcher().getCombinedPitchingStats());

        String scoreFormat = "%s (%d) vs %s (%d) %s%s";
        // getInning() counts half-innings: odd is the top and even is the bottom. For example, 5
        // gives ceil(2.5) = 3 and 5 % 2 = 1, which is "3T", and 6 gives "3B".
        int inning = (int) Math.ceil(game.getInning() / 2.0);
        float mod = game.getInning() % 2;

        String half = "T";
        if (mod == 0) {
            half = "B";
        }

        // Team A (away) uses score slot 0 and team B (home) uses slot 1. The result looks like
        // "Away (2) vs Home (3) 3T".
        String score = String.format(scoreFormat, game.getTeamA().getTeam()
                .toString(), game.getScoreboard().getBatterCount(0),
                game.getTeamB().getTeam().toString(), game.getScoreboard()
                        .getBatterCount(1), inning, half);
        scoreField.setText(score);

    }

    /**
     * Creates the row.
     * 
     * @param control1
     *            the control1
     * @param control2
     *            the control2
     * @return the box
     */
    private static Box createRow(final Component control1,
            final Component control2) {
        // Layout is control1, a 10px gap, control2, then glue, so the row stays packed to the
        // left.
        Box result = Box.createHorizontalBox();
        result.add(control1);
        result.add(Box.createHorizontalStrut(10));
        result.add(control2);
        result.add(Box.createHorizontalGlue());
        return result;
    }

    /**
     * Sets the controls enabled.
     * 
     * @param enabled
     *            the new controls enabled
     */
    final void setControlsEnabled(boolean enabled) {

        // The start button is left out because it serves as Stop during a run. The worker
        // re-enables everything in its finally block.
        okButton.setEnabled(enabled);
        leagueBox.setEnabled(enabled);
        endOfDayButton.setEnabled(enabled);
        endOfWeekButton.setEnabled(enabled);
        endOfMonthButton.setEnabled(enabled);
        endOfSeasonButton.setEnabled(enabled);
        favorPlayingTimeBox.setEnabled(enabled);
    }

    /**
     * Sets up the lineup and starting pitcher of a team.
     * 
     * @param player
     *            the starting pitcher
     * @param sortedRoster
     *            the sorted roster
     * @param lineupModel
     *            the lineup model
     * @param vsLeft
     *            the vs left
     * @param dh
     *            the dh
     */
    final void setUpLineup(Player player, List<Player> sortedRoster,
            LineupModel lineupModel, boolean vsLeft, boolean dh) {
        // Builds the lineup and sets the starting pitcher for one team. Any failure to write or
        // validate the saved lineup falls back to a lineup generated from sortedRoster.
        try {

            // write a lineup file.
            String lineupName = vsLeft ? "vs. Left" : "vs. Right";
            // For example, vsLeft with DH gives "vs. Left w/ DH", and vsRight without DH gives
            // "vs. Right".
            lineupName += (dh ? " w/ DH" : "");
            BaseballUtils.loadLineupFile(lineupModel.getTeam(), lineupName,
                    lineupModel);

            // Validate the lineup model.
            if (!dh) {
                // Without a DH the pitcher bats, so he must be in the lineup before it is
                // validated.
                lineupModel.addPlayer(player);
            }

            if (!lineupModel.validate(new StringBuffer(), player)) {
                lineupModel.setLineup(player, sortedRoster, game.getGame());
            }
        } catch (Exception e) {
            // Any exception, including one from writing the lineup file, falls back to the
            // generated lineup.
            lineupModel.setLineup(player, sortedRoster, game.getGame());
        }
        // Runs on every path, so the current pitcher is always the starter that was passed in.
        lineupModel.setCurrentPitcher(player);
    }

    /**
     * Load settings.
     */
    private void loadSettings() {
        // load the settings
        leagueBox.setSelectedIndex(0);
        // Matches by display text, with "AL" as the default. If no item matches, index 0 ("N/A")
        // stays selected.
        for (int i = 0; i < leagueBox.getItemCount(); i++) {
            if (leagueBox.getItemAt(i).toString()
                    .equals(Settings.getStringOrDefault("fastPlay.dhLeague",
                            "AL"))) {
                leagueBox.setSelectedIndex(i);
                break;
            }
        }

        // A ButtonGroup ignores setSelected(false) on its selected button, so only the matching
        // true call changes the choice. An unknown stored value leaves endOfDay selected.
        endOfDayButton.setSelected(Settings.getStringOrDefault(
                "fastPlay.duration", "endOfDay").equals("endOfDay"));
        endOfWeekButton.setSelected(Settings.getStringOrDefault(
                "fastPlay.duration", "endOfDay").equals("endOfWeek"));
        endOfMonthButton.setSelected(Settings.getStringOrDefault(
                "fastPlay.duration", "endOfDay").equals("endOfMonth"));
        endOfSeasonButton.setSelected(Settings.getStringOrDefault(
                "fastPlay.duration", "endOfDay").equals("endOfSeason"));

        favorPlayingTimeBox.setSelected(Settings.getStringOrDefault(
                "fastPlay.favorPlayingTime", "false").equals("true"));
    }

    /**
     * Gets the games to play.
     * 
     * @param dialog
     *            the dialog
     * @return the games to play
     */
    static List<ScheduledGame> getGamesToPlay(FastPlayDialog dialog) {
        // Collects games from the first unplayed game in the sorted schedule through the end of
        // the chosen period. Played games that come after it are still listed, and the worker
        // skips them.
        List<ScheduledGame> gamesToPlay = new ArrayList<ScheduledGame>();

        List<ScheduledGame> schedule = new ArrayList<ScheduledGame>();
        schedule.addAll(Main.getLibrary().getSchedules());

        Collections.sort(schedule);

        // set once
        ScheduledGame firstGame = null;
        int firstGameDay = 0;
        int firstGameMonth = 0;
        int lastDayOfWeek = -1;

        for (int i = 0; i < schedule.size(); i++) {

            ScheduledGame current = schedule.get(i);
            // firstGame is set only once, at the first unplayed game. Earlier played games are
            // never added.
            if (firstGame == null && current.isPlayed() == false) {
                firstGame = current;
                Calendar tmp = Calendar.getInstance();
                tmp.set(Calendar.DAY_OF_MONTH, current.getDay());
                tmp.set(Calendar.MONTH, current.getMonth());
                tmp.set(Calendar.YEAR, current.getYear());
                // These fields are read back through Calendar rather than used raw, so they go
                // through the same normalization as the comparison dates below.
                firstGameDay = tmp.get(Calendar.DAY_OF_MONTH);
                firstGameMonth = tmp.get(Calendar.MONTH);
                lastDayOfWeek = tmp.get(Calendar.DAY_OF_WEEK);
            }

            // if someone has selected something other than through the end of
            // the season
            // the test is somewhat complex.
            if (firstGame != null) {
                Calendar tmp = Calendar.getInstance();
                tmp.set(Calendar.DAY_OF_MONTH, current.getDay());
                tmp.set(Calendar.MONTH, current.getMonth());
                tmp.set(Calendar.YEAR, current.getYear());

                if (dialog.endOfDayButton.isSelected()) {
                    // Compares only the day of the month. The run stops at the first game whose
                    // day differs from the first game's day.
                    if (tmp.get(Calendar.DAY_OF_MONTH) == firstGameDay) {
                        gamesToPlay.add(current);
                    } else { // day has changed, so we are done.
                        break;
                    }
                } else if (dialog.endOfWeekButton.isSelected()) {
                    // test for the next week
                    if (lastDayOfWeek != tmp.get(Calendar.DAY_OF_WEEK)) {
                        // break if the next date is a tuesday.
                        if (tmp.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
                            lastDayOfWeek = tmp.get(Calendar.DAY_OF_WEEK);
                        } else { // next week is here!
                            break;
                        }
                    }
                    gamesToPlay.add(current);
                } else if (dialog.endOfMonthButton.isSelected()) {
                    // Compares only the month field against the first game's month.
                    if (tmp.get(Calendar.MONTH) == firstGameMonth) {
                        gamesToPlay.add(current);
                    } else { // month has changed, so we are done.
                        break;
                    }
                } else { // end of season
                    gamesToPlay.add(current);
                }
            }
        }

        // The maximum includes played games that the worker will skip, matching the i + 1 progress
        // it reports.
        dialog.progressBar.setMaximum(gamesToPlay.size());
        return gamesToPlay;
    }

    /**
     * Uses the dh.
     * 
     * @param dialog
     *            the dialog
     * @param current
     *            the current
     * @return true, if successful
     * @throws Exception
     *             the exception
     */
    static boolean usesDh(FastPlayDialog dialog, ScheduledGame current)
            throws Exception {
        // "N/A" (a String) means no league uses the DH, so the result is false without checking
        // the home team.
        if (!(dialog.leagueBox.getSelectedItem() instanceof String)) {
            League dhLeague = (League) dialog.leagueBox.getSelectedItem();
            Team team = current.getHomeTeam();
            Division home = Main.getLibrary().getDivision(team.getDivisionId());
            if (home != null) {
                League league = Main.getLibrary()
                        .getLeague(home.getLeagueId());
                if (league != null) {
                    // Compares by reference, so it matches only when the library returns the same
                    // League object that was added to leagueBox.
                    if (league == dhLeague) {
                        return true;
                    }
                } else {
                    // Thrown only when a DH league is selected. The worker catches it, shows the
                    // error and ends the whole run.
                    throw new Exception(
                            team.toString()
                                    + home.toString()
                                    + " does not belong to a league.  It it not possible to determine DH usage.\nPlease use the Organization Tab to create leagues and divisiions.");
                }
            } else {
                throw new Exception(
                        team.toString()
                                + " does not belong to a division.  It it not possible to determine DH usage.\nPlease use the Organization Tab to create leagues and divisiions.");
            }
        }

        return false;
    }

    /**
     * Sets the up game.
     * 
     * @param dialog
     *            the dialog
     * @param game
     *            the game
     */
    static void setUpGame(FastPlayDialog dialog, ScheduledGame game) {

        // Team A is always the away team and team B the home team. The teams are set before
        // pickStartingPitcher, which compares against team B.
        LineupModel teamAModel = dialog.game.getTeamA();
        LineupModel teamBModel = dialog.game.getTeamB();
        teamAModel.setTeam(game.getAwayTeam());
        teamBModel.setTeam(game.getHomeTeam());

        // pick the starting pitcher
        Player teamAPitcher = dialog.pickStartingPitcher(game.getAwayTeam());
        Player teamBPitcher = dialog.pickStartingPitcher(game.getHomeTeam());
        teamAModel.setCurrentPitcher(teamAPitcher);
        teamBModel.setCurrentPitcher(teamBPitcher);

        // load the rosters
        List<Player> teamASortedRoster = LeagueDatabase.getSortedRoster(game.getAwayTeam());
        List<Player> teamBSortedRoster = LeagueDatabase.getSortedRoster(game.getHomeTeam());

        // Each lineup faces the opposing starter, so team A's split depends on team B's pitcher
        // and vice versa.
        boolean teamAVsLeft = teamBPitcher.getCombinedPitchingStats()
                .getThrowsHand().equals("L");
        boolean teamBVsLeft = teamAPitcher.getCombinedPitchingStats()
                .getThrowsHand().equals("L");

        // Select the lineups, and starting pitcher for each team
        dialog.setUpLineup(teamAPitcher, teamASortedRoster, teamAModel,
                teamAVsLeft, dialog.game.isDhUsed());
        dialog.setUpLineup(teamBPitcher, teamBSortedRoster, teamBModel,
                teamBVsLeft, dialog.game.isDhUsed());

        // auto pick computer managers for both teams.
        ComputerManager manager;
        manager = new ComputerManager(game.getAwayTeam(), dialog.gameEngine);
        dialog.game.setTeamAHandler(manager);

        manager = new ComputerManager(game.getHomeTeam(), dialog.gameEngine);
        dialog.game.setTeamBHandler(manager);

        // merge model into dialog.game.
        dialog.game.getTeamA().assignFrom(teamAModel, dialog.game);
        dialog.game.getTeamB().assignFrom(teamBModel, dialog.game);

        // Argument order is home first, then away, for both the teams and the pitchers.
        dialog.game.setLineups(game.getHomeTeam(), game.getAwayTeam(),
                teamBPitcher, teamAPitcher);

    }

}
