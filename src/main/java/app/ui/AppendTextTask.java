package app.ui;

/**
 * The Swing task that appends a string to the game panels jTextarea.
 */
final class AppendTextTask implements Runnable {
    /**
     * The game panel that contains this.
     */
    private GamePanel panel;
    /**
     * The String value to append.
     */
    private String text = null;

    /**
     * Creates a new <code>AppendTextTask</code> for the specified params.
     * @param p_Panel The containing game panel.
     * @param p_PlayText The plays text to append.
     */
    public AppendTextTask(final GamePanel p_Panel,
                          final String p_PlayText) {
        this.panel = p_Panel;
        this.text = p_PlayText;
    }

    /**
     * Appends the text and moves the caret to the end.
     */
    @Override
    public void run() {
        this.panel.playByPlayArea.append(this.text);
        // Moving the caret to the end makes the scroll pane follow the newest text. The text
        // length equals the document length.
        this.panel.playByPlayArea.setCaretPosition(
                this.panel.playByPlayArea.getText().length());
    }
}
