package app.ui;

import bb.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import app.models.GameState;
import app.models.Observer;
import app.models.Player;
import app.models.Position;
import app.models.Settings;
import baseball.play.AbstractPlay;
import baseball.play.PlayContext;
import baseball.play.PlayEngine;
import baseball.play.PlayerActionThread;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;
import bb.util.BaseballUtils;

/**
 * A panel in the GameFlowPanel that contains the scorecards, the lineups,
 * the field view, the play by play area and the game play controls.
 */
public final class GamePanel extends JPanel
        implements ReportCallbacks, Observer, ActionListener {
    /**
     * Indicates if a game has been started or stopped.
     */
    private boolean gameStarted = false;
    /**
     * The player cards.
     */
    private CardsPanel cardsPanel = null;
    /**
     * The panel containing the current lineups.
     */
    private MatchupPanel lineupPanel = null;
    /**
     * The line score.
     */
    private RosterTablePanel lineScorePanel = null;
    /**
     * The panel where all the game status messages appear.
     */
    JTextArea playByPlayArea = new JTextArea(14, 20);
    /**
     * The panel which displays field postion names.
     */
    private FieldPanel fieldPanel = null;
    /**
     * The panel that holds the field panel. 
     */
    private JPanel fieldHolder = null;
    /**
     * The toolbar at the top of the panel.
     */
    private JToolBar toolBar = new JToolBar();
    /**
     * The button that brings up the options dialog.
     */
    JButton optionsButton = new JButton("Options...");
    /**
     * The thread where the bulk of the game play ocurrs.
     */
    PlayEngine gameEngine = null;
    /**
     * The thread that carries out the walk, steal, bunt, pinch hit and
     * pinch run requests.
     */
    private PlayerActionThread actionThread = null;
    /**
     * The full status dialog.
     */
    PlaybackDialog infoDialog = new PlaybackDialog();
    /**
     * The button used to start the game.
     */
    JButton startButton = new JButton("Start");
    /**
     * The button used to initiate an intentional walk.
     */
    JButton walkButton = new JButton("Walk");
    /**
     * The button used to initiate a bunt.
     */
    JButton buntButton = new JButton("Bunt");
    /**
     * The button used to initiate a steal attempt.
     */
    JButton stealButton = new JButton("Steal");
    /**
     * The button used to initiate a pinch hit.
     */
    JButton pinchHitButton = new JButton("Pinch Hit");
    /**
     * The button used to initiate a pinch run.
     */
    JButton pinchRunButton = new JButton("Pinch Run");
    /**
     * The button used to initiate a defensive subsitution.
     */
    JButton defenseButton = new JButton("Defense");
    /**
     * The button used to exit the game.
     */
    JButton exitButton = new JButton("Exit");
    /**
     * The containg game flow panel.
     */
    private GameFlowPanel gameFlowPanel = null;
    /**
     * The current game manager.
     */
    PlayContext gameController = null;
    /**
     * The game.
     */
    GameState game = null;

    /**
     * Creates a new <code>GamePanel</code> for the specified
     * <code>GameFlowPanel</code> and <code>GameController</code>.
     * @param p_GameFlowPanel The containing <code>GameFlowPanel</code>.
     * @param p_GameController The game manager.
     */
    public GamePanel(final GameFlowPanel p_GameFlowPanel,
                     final PlayContext p_GameController) {
        super();
        this.setLayout(new BorderLayout());
        this.gameFlowPanel = p_GameFlowPanel;

        this.cardsPanel = new CardsPanel();
        this.lineupPanel = new MatchupPanel(p_GameController.getGame());
        this.lineScorePanel = new RosterTablePanel(p_GameController.getGame());
        // The play-by-play area stays enabled but cannot be edited or focused. The disabled text
        // colour is set to black as well.
        this.playByPlayArea.setEditable(false);
        this.playByPlayArea.setEnabled(true);
        this.playByPlayArea.setFocusable(false);
        this.playByPlayArea.setDisabledTextColor(Color.black);

        // Courier New is a fixed-width font.
        BaseballUtils.setFontWithFamily(this.playByPlayArea, Font.PLAIN, 12,
                "Courier New");

        JPanel l_WestPanel = new JPanel(new BorderLayout());
        this.toolBar.setFloatable(false);
        this.toolBar.add(this.optionsButton);
        this.optionsButton.setForeground(Color.red);
        this.optionsButton.addActionListener(this);
        l_WestPanel.add(this.toolBar, BorderLayout.NORTH);
        l_WestPanel.add(this.lineupPanel, BorderLayout.CENTER);
        this.add(this.cardsPanel, BorderLayout.EAST);
        this.add(l_WestPanel, BorderLayout.WEST);
        Box l_Box = Box.createVerticalBox();
        l_Box.add(this.lineScorePanel);
        this.add(l_Box, BorderLayout.NORTH);
        this.gameController = p_GameController;
        this.game = this.gameController.getGame();
        // The cards panel already exists at this point. That matters because the FieldPanel created
        // below calls notifyListeners, which calls onStateChanged here.
        this.game.addListener(this);
        JPanel l_StatusPanel = new JPanel(new BorderLayout());
        l_StatusPanel.add(new JScrollPane(this.playByPlayArea),
                BorderLayout.CENTER);
        // The grid holds eight buttons filled row by row: Start, Walk, Defense and Pinch Hit on
        // top, then Bunt, Steal, Pinch Run and Exit.
        JPanel l_ButtonPanel = new JPanel(new GridLayout(2, 4));
        this.startButton.addActionListener(this);
        this.walkButton.addActionListener(this);
        this.buntButton.addActionListener(this);
        this.stealButton.addActionListener(this);
        this.pinchHitButton.addActionListener(this);
        this.pinchRunButton.addActionListener(this);
        this.defenseButton.addActionListener(this);
        this.exitButton.addActionListener(this);
        this.resetControls();
        l_ButtonPanel.add(this.startButton);
        l_ButtonPanel.add(this.walkButton);
        l_ButtonPanel.add(this.defenseButton);
        l_ButtonPanel.add(this.pinchHitButton);
        l_ButtonPanel.add(this.buntButton);
        l_ButtonPanel.add(this.stealButton);
        l_ButtonPanel.add(this.pinchRunButton);
        l_ButtonPanel.add(this.exitButton);
        l_StatusPanel.add(l_ButtonPanel, BorderLayout.SOUTH);
        this.fieldPanel = new FieldPanel(p_GameController.getGame());
        this.fieldHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
        this.fieldHolder.add(this.fieldPanel);
        JSplitPane l_Split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        l_Split.add(new JScrollPane(this.fieldHolder));
        l_Split.add(l_StatusPanel);
        // The field view starts 350 px tall.
        l_Split.setDividerLocation(350);
        this.add(l_Split, BorderLayout.CENTER);
        // Runs after fieldHolder is assigned. The call made from JPanel's constructor through
        // updateUI finds it null.
        this.updateBackground();
    }
    /**
     * Gets the text in the play by play area.
     * @return The text in the play by play area.
     */
    public String getPlayByPlayText() {
        return this.playByPlayArea.getText();
    }

    /**
     * Updates the scorecards for the current batter and pitcher.
     */
    @Override
    public void onStateChanged() {
        // The batting and fielding sides must each have a current batter and pitcher when
        // listeners are notified.
        this.cardsPanel.getBatterCard().showPlayer(
                this.game.getBatting().getCurrentBatter().getCombinedBattingStats());
        this.cardsPanel.getPitcherCard()
                .setPlayer(this.game.getFielding().getPitcher().getCombinedPitchingStats());
        this.cardsPanel.getCombinedCard()
                .showMatchup(this.game.getBatting().getCurrentBatter().getCombinedBattingStats(),
                this.game.getFielding().getPitcher().getCombinedPitchingStats());
    }

    /**
     * Button pressed event.
     * @param p_Event The button pressed event.
     */
    @Override
    public void actionPerformed(final ActionEvent p_Event) {
        // Only JButtons register this listener, so the cast holds.
        JButton l_Button = (JButton) p_Event.getSource();
        if (l_Button == this.startButton) {
            // The first press starts the game. Later presses, labelled "Pitch!" or "Swing!", wake
            // the engine waiting on its monitor.
            if (!gameStarted) {
                this.disableGui();
                addPlayByPlayLine(Messages.getInstance().get(MessageKey.inning,
                        this.gameController));
                this.gameStarted = true;
                // gameEngine is nulled on exit, so each game gets a new thread; a Thread can be
                // started only once.
                if (null == gameEngine) {
                    gameEngine = new PlayEngine(this, this.gameController);
                }
                // The action thread is kept across games while it is alive and recreated only when
                // missing or finished.
                if ((null == this.actionThread)
                    || (!this.actionThread.isAlive())) {
                    this.actionThread = new PlayerActionThread(this,
                            this.gameController.getGame());
                    this.actionThread.start();
                }
                gameEngine.start();
                // The info dialog is shown and wired to the engine only when both home and away
                // stats exist.
                if (this.game.getTeamAHandler() != null
                    && this.game.getTeamBHandler() != null) {
                    this.infoDialog.setPlaybackListener(
                            this.gameEngine);
                    this.infoDialog.setVisible(true);
                }
            } else {
                // notify requires holding the engine's monitor; without the lock it throws
                // IllegalMonitorStateException.
                synchronized (gameEngine) {
                    gameEngine.notify();
                }
            }
        } else if (l_Button == this.walkButton) {
            this.actionThread.requestWalk();
        } else if (l_Button == this.stealButton) {
            // Without the prompt this is a single steal. The prompt appears only with runners on
            // first and second. Only YES asks for a double steal, and closing the dialog does not.
            int l_DoubleStealResponse = JOptionPane.NO_OPTION;
            if (null != this.game.getFirst()
                && null != this.game.getSecond()) {
                l_DoubleStealResponse = JOptionPane.showConfirmDialog(
                        Main.instance, "Double steal?",
                        "Double Steal?", JOptionPane.YES_NO_OPTION);
            }
            this.actionThread.requestSteal((JOptionPane.YES_OPTION == l_DoubleStealResponse));
        } else if (l_Button == this.buntButton) {
            // With the bases loaded, true is passed without asking. With a runner on third and the
            // bases not loaded, the user decides. In every other case false is passed.
            int l_SqueezeResponse = JOptionPane.YES_OPTION;
            if (game.basesLoaded()) {
                l_SqueezeResponse = JOptionPane.YES_OPTION;
            } else {
                l_SqueezeResponse = JOptionPane.NO_OPTION;
            }
            if ((null != this.game.getThird())
                && !game.basesLoaded()) {
                l_SqueezeResponse = JOptionPane.showConfirmDialog(
                        Main.instance, "Squeeze play?",
                        "Squeeze play?", JOptionPane.YES_NO_OPTION);
            }
            this.actionThread.requestBunt((JOptionPane.YES_OPTION == l_SqueezeResponse));
        } else if (l_Button == this.pinchHitButton) {
            // Controls stay disabled while the dialog is open. Cancelling re-enables them; on
            // confirm they stay disabled while the action thread carries out the request.
            this.disableGui();
            PinchHitterDialog l_Dialog =
                    new PinchHitterDialog("Pinch Hitter",
                    this.gameController.getGame());
            l_Dialog.setVisible(true);
            if (!l_Dialog.isConfirmed()) {
                this.enableGui();
                return;
            }
            Player l_PinchHitter = l_Dialog.getSelectedPinchHitter();
            this.actionThread.requestPinchHit(l_PinchHitter);
        } else if (l_Button == this.pinchRunButton) {
            this.disableGui();
            PinchRunnerDialog l_Dialog =
                    new PinchRunnerDialog("Pinch Runner",
                    this.gameController.getGame());
            l_Dialog.setVisible(true);
            if (!l_Dialog.isConfirmed()) {
                this.enableGui();
                return;
            }
            Player l_PinchRunner = l_Dialog.getSelectedPinchRunner();
            this.actionThread.requestPinchRun(l_PinchRunner, 
                    l_Dialog.getSelectedBase());
        } else if (l_Button == this.defenseButton) {
            // Runs on the event thread, so the substitution task runs directly.
            this.openDefenseSubstitutions();
        } else if (l_Button == this.optionsButton) {
            OptionsDialog l_Dialog = new OptionsDialog();
            l_Dialog.setVisible(true);
        } else if (l_Button == this.exitButton) {
            // When isGameOver is true there is no prompt, and the exit goes ahead.
            int l_Response = JOptionPane.YES_OPTION;
            if (!this.game.isGameOver()) {
                l_Response = JOptionPane.showConfirmDialog(Main.instance,
                        "The game is not over.  Are you sure you want"
                        + " to exit?  The game will not be saved.",
                        "Exit Game Early?", JOptionPane.YES_NO_OPTION);
            }
            if (l_Response == JOptionPane.YES_OPTION) {
                Main.instance.setMenusLocked(false);
                // cancel, then pause, then a join of at most 1 s on the event thread. Exit goes on
                // even if the thread is still running after the timeout.
                if (this.gameEngine != null) {
                    this.gameEngine.cancel();
                    this.gameEngine.pause();
                    try {
                        this.gameEngine.join(1000);
                    } catch (Exception l_Ex) {
                        BaseballUtils.showErrorDialog(l_Ex,
                                "Error joining engine thread.");
                        l_Ex.printStackTrace();
                    }
                }
                // Saving is offered only when isGameOver and hasGame are both true.
                if (this.game.isGameOver() && this.game.hasGame()) {
                    l_Response = JOptionPane.showConfirmDialog(
                            Main.instance,
                            "Would you like to save the game stats,"
                            + " boxscores, and play by play accounts?",
                            "Save Game Stats?", JOptionPane.YES_NO_OPTION);
                    if (l_Response == JOptionPane.YES_OPTION) {
                        try {
                            // The wait cursor is restored in the finally block even if saving
                            // fails.
                            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            this.gameFlowPanel.savePlayByPlayFile();
                            BaseballUtils.recordGameStats(
                                    false, this.gameController.getGame());
                        } catch (Exception l_Ex) {
                            BaseballUtils.showErrorDialog(l_Ex,
                                    "Error updating the game stats.");
                        } finally {
                            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                }
                // The order leaves the panel as it was before Start. gameEngine is nulled last, so
                // the next Start creates a new thread and enableGui does nothing until then.
                this.infoDialog.setVisible(false);
                this.resetControls();
                this.gameStarted = false;
                this.gameFlowPanel.resetGame();
                this.playByPlayArea.setText("");
                this.gameEngine = null;
            }
        }
    }

    /**
     * Performs a bunt play, resolves it and resumes the game engine.
     * @param p_UseForceAtSecond Passed on to the bunt play.
     */
    @Override
    public void performBunt(final boolean p_UseForceAtSecond) {
            // Order matters: the play is given to the engine before it is resolved. The engine is
            // set to the Pitch phase before it is woken, so it resumes at the next pitch.
            this.disableGui();
            AbstractPlay l_Play = 
                 this.gameController.startBuntPlay(
                         this, p_UseForceAtSecond);
            this.gameEngine.setPlay(l_Play);
            this.gameController.resolvePlay(this, l_Play);
            this.gameController.announceBatter(this);
            this.game.notifyListeners();
            this.gameEngine.setPhase(ViewMode.Pitch);
            synchronized (this.gameEngine) {
                this.gameEngine.notify();
            }
    }

    /**
     * Performs a steal play, resolves it and resumes the game engine.
     * @param p_DoublePlay Passed on to the steal play.
     */
    @Override
    public void performSteal(final boolean p_DoublePlay) {
            // Same sequence as performBunt, using a fielding play.
            this.disableGui();
            AbstractPlay l_Play = 
                 this.gameController.startStealAttempt(this,
                 p_DoublePlay);
            this.gameEngine.setPlay(l_Play);
            this.gameController.resolvePlay(this, l_Play);
            this.gameController.announceBatter(this);
            this.game.notifyListeners();
            this.gameEngine.setPhase(ViewMode.Pitch);
            synchronized (this.gameEngine) {
                this.gameEngine.notify();
            }
    }

    /**
     * Intentionally walks the current batter.
     */
    @Override
    public void performIntentionalWalk() {
        // Unlike the other actions, this neither sets the phase nor wakes the engine.
        this.disableGui();
        AbstractPlay l_Play = this.gameController.startIntentionalWalk(this);
        this.gameEngine.setPlay(l_Play);
        this.gameController.resolvePlay(this, l_Play);
        this.gameController.announceBatter(this);
        this.game.notifyListeners();
    }

    /**
     * Replaces a runner with the given pinch runner and resumes play.
     * @param p_Player The pinch runner to use.
     * @param p_Base The base where the pinch runner should be inserted.
     */
    @Override
    public void performPinchRun(final Player p_Player, final Position p_Base) {
        // The runner is replaced before the engine's play is cleared and the batter is announced.
        this.game.getBatting().replaceBaseRunner(p_Player, p_Base);
        this.gameEngine.setPlay(null);
        this.addPlayByPlayLine(
                String.format("\nIt looks like %s is going to pinch run. ", 
                p_Player.getLastName()));
        this.gameController.announceBatter(this);
        this.game.notifyListeners();
        this.gameEngine.setPhase(ViewMode.Pitch);
        synchronized (this.gameEngine) {
            this.gameEngine.notify();
        }
    }

    /**
     * Replaces the current batter with the given pinch hitter and resumes
     * play.
     * @param p_Player The pinch hitter to use.
     */
    @Override
    public void performPinchHit(final Player p_Player) {
        this.game.getBatting().pinchHit(p_Player);
        this.gameEngine.setPlay(null);
        this.addPlayByPlayLine(Messages.getInstance().get(MessageKey.pinchHitter,
                this.gameController));
        this.gameController.announceBatter(this);
        this.game.notifyListeners();
        this.gameEngine.setPhase(ViewMode.Pitch);
        synchronized (this.gameEngine) {
            this.gameEngine.notify();
        }
    }

    /**
     * Gets the scorecard panel.
     * @return The scorecard panel.
     */
    @Override
    public CardsPanel getScoreboard() {
        return this.cardsPanel;
    }

    /**
     * Appends text to the play by play area. Calls from the game threads
     * wait for the append and then pause for the play by play delay.
     * @param p_Text Information about the plays that just occurred
     */
    @Override
    public void addPlayByPlay(final String p_Text) {
        final AppendTextTask l_Task =
                new AppendTextTask(this, p_Text);
        try {
            // The game threads append on the event thread and wait for it, so the text is visible
            // before the delay. The delay setting is in milliseconds. Other callers append at once
            // with no delay.
            if (Thread.currentThread() == gameEngine
                || Thread.currentThread() == this.actionThread) {
                SwingUtilities.invokeAndWait(l_Task);
                Thread.sleep(Settings.getInt(
                        "generalplay.other.playByPlayDelay"));
            } else {
                l_Task.run();
            }
        } catch (Exception l_Ex) {
            BaseballUtils.showErrorDialog(l_Ex,
                    "Error adding message to play by play window.");
            l_Ex.printStackTrace();
        }
    }

    /**
     * Appends a line of text to the play by play area. Calls from the game
     * threads wait for the append and then pause for the play by play delay.
     * @param p_Text Information about the plays that just occurred
     */
    @Override
    public void addPlayByPlayLine(final String p_Text) {
        final AppendTextTask l_Task =
                new AppendTextTask(this, p_Text + "\n");
        try {
            // Same thread rule as addPlayByPlay, with a newline added to the text.
            if (Thread.currentThread() == gameEngine
                || Thread.currentThread() == this.actionThread) {
                SwingUtilities.invokeAndWait(l_Task);
                Thread.sleep(Settings.getInt(
                        "generalplay.other.playByPlayDelay"));
            } else {
                l_Task.run();
            }
        } catch (Exception l_Ex) {
            BaseballUtils.showErrorDialog(l_Ex,
                    "Error adding message to play by play window.");
            l_Ex.printStackTrace();
        }
    }

    /**
     * Opens the defensive substitution dialog.
     */
    @Override
    public void openDefenseSubstitutions() {
        final DefenseSubstitutionTask l_Task =
                new DefenseSubstitutionTask(this);
        try {
            // The engine thread waits until the task, including the dialog and the re-enable, has
            // finished on the event thread. Other callers run it in place.
            if (Thread.currentThread() == this.gameEngine) {
                SwingUtilities.invokeAndWait(l_Task);
            } else {
                l_Task.run();
            }
        } catch (Exception l_Ex) {
            BaseballUtils.showErrorDialog(l_Ex, "Error updating lineup.");
            l_Ex.printStackTrace();
        }
    }

    /**
     * Resets the controls to their state before a game is started.
     */
    final void resetControls() {
        // This is the pre-game state: only Start, Exit and Options are enabled, and Start is
        // labelled "Start".
        this.walkButton.setEnabled(false);
        this.pinchHitButton.setEnabled(false);
        this.pinchRunButton.setEnabled(false);
        this.stealButton.setEnabled(false);
        this.buntButton.setEnabled(false);
        this.defenseButton.setEnabled(false);
        this.startButton.setText("Start");
        this.startButton.setEnabled(true);
        this.exitButton.setEnabled(true);
        this.optionsButton.setEnabled(true);
    }

    /**
     * Disables all buttons.
     */
    @Override
    public void disableGui() {
        final DisableControlsTask l_Task =
                new DisableControlsTask(this);
        try {
            // Only the engine thread is moved to the event thread; other callers run the task in
            // place.
            if (Thread.currentThread() == this.gameEngine) {
                SwingUtilities.invokeAndWait(l_Task);
            } else {
                l_Task.run();
            }
        } catch (Exception l_Ex) {
            BaseballUtils.showErrorDialog(l_Ex, "Error disabling GUI.");
            l_Ex.printStackTrace();
        }
    }

    /**
     * Enables buttons that are appropriate for the game state.
     */
    @Override
    public void enableGui() {
        final EnableControlsTask l_Task =
                new EnableControlsTask(this);
        try {
            if (Thread.currentThread() == this.gameEngine) {
                SwingUtilities.invokeAndWait(l_Task);
            } else {
                // Off the engine thread this does nothing when no engine exists, before Start or
                // after Exit, so the buttons stay in their reset state.
                if (null != gameEngine) {
                    l_Task.run();
                }
            }
        } catch (Exception l_Ex) {
            BaseballUtils.showErrorDialog(l_Ex, "Error enabiling GUI.");
            l_Ex.printStackTrace();
        }
    }

    /**
     * Pauses or hides the info dialog and enables only the options and
     * exit buttons.
     */
    @Override
    public void enableExitOnly() {
        // The info dialog is paused while isGameOver is false and hidden once it is true, before
        // the buttons change.
        if (!this.game.isGameOver()) {
            this.infoDialog.setPaused();
        } else {
            this.infoDialog.setVisible(false);
        }
        final ExitOnlyControlsTask l_Task =
                new ExitOnlyControlsTask(this);
        try {
            if (Thread.currentThread() == this.gameEngine) {
                SwingUtilities.invokeAndWait(l_Task);
            } else {
                l_Task.run();
            }
        } catch (Exception l_Ex) {
            BaseballUtils.showErrorDialog(l_Ex,
                    "Error configuring exit only GUI.");
            l_Ex.printStackTrace();
        }
    }

    /**
     * Causes the field background image to be reloaded.
     */
    public void reloadField() {
        // The boolean result is ignored; loadField shows its own error dialog on failure.
        this.fieldPanel.loadField();
    }

    /**
     * Refreshes look and feel. 
     */
    @Override
    public void updateUI() {
        super.updateUI();
        this.updateBackground();
    }

    /**
     * Updates the panel to the latest background color from the LookAndFeel.
     */
    private void updateBackground() {
        final Color l_Color =
                BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground");
        if (null != this.fieldHolder) {
            this.fieldHolder.setBackground(l_Color);
        }
    }

    /**
     * Announces the current batter.
     */
    @Override
    public void announceCurrentBatter() {
        // Guards against a call made before the controller is assigned in the constructor.
        if (null != this.gameController) {
            this.gameController.announceBatter(this);
        }
    }
}
