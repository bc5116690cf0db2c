package app.ui;

/**
 * The Swing task that enables the controls that fit the game state.
 */
final class EnableControlsTask implements Runnable {
    /**
     * The game panel that contains this.
     */
    private GamePanel panel;

    /**
     * Creates a new <code>EnableControlsTask</code> for the specified
     * <code>GamePanel</code>.
     * @param p_Panel The containing game panel.
     */
    public EnableControlsTask(final GamePanel p_Panel) {
        this.panel = p_Panel;
    }

    /**
     * Perfoms the acutal enabling of the GUI.
     */
    @Override
    public void run() {
        // Once isGameOver is true, only Exit and Options stay enabled: resetControls enables
        // Start and it is disabled again here.
        if (this.panel.game.isGameOver()) {
            this.panel.resetControls();
            this.panel.startButton.setEnabled(false);
            return;
        }
        // With no engine the buttons keep their current states.
        if (null == this.panel.gameEngine) return;
        if (this.panel.gameEngine.getPhase() == ViewMode.Pitch) {
            this.panel.startButton.setText("Pitch!");
        } else {
            this.panel.startButton.setText("Swing!");
        }
        this.panel.startButton.setEnabled(true);
        // The other buttons depend on the label text, so the "Pitch!" and "Swing!" strings must
        // match those set above. In the Swing phase, pinch hit, pinch run (runners on base), steal
        // (ready for pitch) and bunt (early count) are allowed. In the Pitch phase, walk and
        // defense are allowed.
        this.panel.pinchHitButton.setEnabled(
                this.panel.startButton.getText().equals("Swing!"));
        this.panel.pinchRunButton.setEnabled(
                this.panel.startButton.getText().equals(
                "Swing!") && this.panel.game.hasRunners());
        this.panel.stealButton.setEnabled(
                this.panel.startButton.getText().equals(
                "Swing!") && this.panel.game.isReadyForPitch());
        this.panel.buntButton.setEnabled(
                this.panel.startButton.getText().equals(
                "Swing!") && this.panel.game.isEarlyCount());
        this.panel.walkButton.setEnabled(
                this.panel.startButton.getText().equals(
                "Pitch!"));
        this.panel.defenseButton.setEnabled(
                this.panel.startButton.getText().equals(
                "Pitch!"));
        this.panel.exitButton.setEnabled(true);
        // With both handlers present, Options is enabled only while a pause is pending.
        if (this.panel.game.getTeamAHandler() != null
            && this.panel.game.getTeamBHandler() != null) {
            this.panel.optionsButton.setEnabled(
                    this.panel.infoDialog.isPausePending());
        } else {
            this.panel.optionsButton.setEnabled(true);
        }
    }
}
