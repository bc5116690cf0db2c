package app.ui;

/**
 * The Swing task that disables all controls in the GUI.
 */
final class DisableControlsTask implements Runnable {
    /**
     * The game panel that contains this.
     */
    private GamePanel panel;

    /**
     * Creates a new <code>DisableControlsTask</code> for the specified
     * <code>GamePanel</code>.
     * @param p_Panel Teh containing game panel.
     */
    public DisableControlsTask(final GamePanel p_Panel) {
        this.panel = p_Panel;
    }

    /**
     * Perfoms the acutal disabling of the GUI.
     */
    @Override
    public void run() {
        // Disables all nine buttons, including Exit and Options, unlike ExitOnlyControlsTask.
        this.panel.walkButton.setEnabled(false);
        this.panel.pinchHitButton.setEnabled(false);
        this.panel.pinchRunButton.setEnabled(false);
        this.panel.stealButton.setEnabled(false);
        this.panel.buntButton.setEnabled(false);
        this.panel.defenseButton.setEnabled(false);
        this.panel.startButton.setEnabled(false);
        this.panel.exitButton.setEnabled(false);
        this.panel.optionsButton.setEnabled(false);
    }
}
