package app.ui;

/**
 * The Swing task that performs a defensive subsitution.
 */
final class DefenseSubstitutionTask implements Runnable {
    /**
     * The game panel that contains this.
     */
    private GamePanel panel;

    /**
     * Creates a new <code>DefenseSubstitutionTask</code> for
     * the specified <code>GamePanel</code>.
     * @param p_Panel The containing game panel.
     */
    DefenseSubstitutionTask(final GamePanel p_Panel) {
        this.panel = p_Panel;
    }

    /**
     * Shows the defensive substitution dialog, then re-enables the GUI
     * and notifies the game's listeners.
     */
    @Override
    public void run() {
        LineupDialog l_Dialog = new LineupDialog("Defensive Substitutions", 
                this.panel, this.panel.gameController.getGame());
        l_Dialog.setVisible(true);
        // This is reached after the dialog closes. Run through invokeAndWait from the engine,
        // enableGui is on the event thread, so it takes effect only when gameEngine is non-null.
        // The notify then refreshes every view with the new lineup.
        this.panel.enableGui();
        this.panel.game.notifyListeners();
    }
}
