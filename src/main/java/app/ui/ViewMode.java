/*
 * Enumerates two view modes, Swing and Pitch, with no further data.
 */
package app.ui;

public enum ViewMode {
    Swing, Pitch
}
