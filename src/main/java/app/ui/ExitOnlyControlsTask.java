package app.ui;

/**
 * The Swing task that disables all controls exept the options and exit
 * buttons.
 */
final class ExitOnlyControlsTask implements Runnable {
    /**
     * The game panel that contains this.
     */
    private GamePanel panel;

    /**
     * Creates a new <code>ExitOnlyControlsTask</code> for the
     * specified <code>GamePanel</code>.
     * @param p_Panel The containing game panel.
     */
    public ExitOnlyControlsTask(final GamePanel p_Panel) {
        this.panel = p_Panel;
    }

    /**
     * Perfoms the acutal disabling of the GUI.
     */
    @Override
    public void run() {
        this.panel.walkButton.setEnabled(false);
        this.panel.pinchHitButton.setEnabled(false);
        this.panel.pinchRunButton.setEnabled(false);
        this.panel.stealButton.setEnabled(false);
        this.panel.buntButton.setEnabled(false);
        this.panel.defenseButton.setEnabled(false);
        this.panel.startButton.setEnabled(false);
        // Options and Exit stay enabled; all seven other buttons are disabled.
        this.panel.optionsButton.setEnabled(true);
        this.panel.exitButton.setEnabled(true);
    }
}
