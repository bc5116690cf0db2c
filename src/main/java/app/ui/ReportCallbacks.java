package app.ui;

import app.models.Player;
import app.models.Position;

/**
 * A host UI's callbacks: messages, busy and save state, player selection and the cards panel.
 */
public interface ReportCallbacks {

    void showMessage(String s);

    void showError(String s);

    void refresh();

    void clear();

    void save();

    void reset();

    void start();

    void finish();

    void selectPlayer(Player player);

    void setSaveEnabled(boolean enabled);

    void setBusy(boolean busy);

    void selectPlayerAt(Player player, Position position);

    CardsPanel getCards();
}
