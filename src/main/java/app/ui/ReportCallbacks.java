package app.ui;

import app.models.Player;
import app.models.Position;

/**
 * The game view that the play engine reports to and drives: play-by-play text, the cards panel,
 * the manager's actions and the state of the controls.
 */
public interface ReportCallbacks {

    void addPlayByPlay(String text);

    void addPlayByPlayLine(String text);

    CardsPanel getScoreboard();

    void performBunt(boolean useForceAtSecond);

    void performSteal(boolean doublePlay);

    void performIntentionalWalk();

    void performPinchHit(Player player);

    void performPinchRun(Player player, Position base);

    void enableGui();

    void disableGui();

    void enableExitOnly();

    void openDefenseSubstitutions();

    void announceCurrentBatter();
}
