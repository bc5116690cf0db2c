/*
 * Five stat categories: combined, right and left splits, fielding and season.
 */
package app.models;

public enum StatCategory {
    Combined,
    Right,
    Left,
    Fielding,
    Season
}
