/*
 * Tests the season schedule screens by driving the running application's Swing components and
 * checking both the database and the schedule list. Each test first calls league() to build a
 * fresh library of four teams. The helpers then read Main's current library and window, so they
 * expect it to be the library league() just made. Actions that open modal dialogs are answered by
 * script(), which must be started before the EDT call that opens them: its background thread finds
 * each dialog in turn, acts on it on the EDT and waits for it to close. Results are checked with
 * SQL counts, the schedule list model or the dialog's own getGames().
 */
package app.ui;

import static bb.AppHarness.count;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.Division;
import app.models.League;
import app.models.LeagueDatabase;
import app.models.Player;
import app.models.Position;
import app.models.ScheduledGame;
import app.models.Team;
import bb.AppHarness;
import bb.Main;
import bb.util.DataCleanup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The season schedule: new season (full, playoff, import), restart, single games, saved reports. */
@Timeout(120)
class ScheduleTest {

    @BeforeAll
    static void startProgram() throws Exception {
        // Starts the application once for the whole class; every test then builds its own library
        // inside it.
        AppHarness.start();
    }

    /** The sample's NYA and BOS plus TBA and BAL, in one league of two divisions. */
    static LeagueDatabase league(String name) throws Exception {
        // The library starts as the imported sample, which holds NYA and BOS; TBA and BAL are
        // inserted next to it.
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary(name));
        Connection c = lib.getConnection();
        new Team("TBA", "TBA", -1, 2009).insert(c);
        new Team("BAL", "BAL", -1, 2009).insert(c);
        League al = new League("AL", "American League");
        al.insert(c);
        Division[] div = { new Division("E", "East", al.getId()), new Division("W", "West", al.getId()) };
        div[0].insert(c);
        div[1].insert(c);
        // The data is reloaded so that getTeams() includes the two inserted teams, with their ids,
        // before they are given divisions.
        lib.loadData();
        // Teams alternate by their order in getTeams(): indexes 0 and 2 go to East and 1 and 3 go
        // to West, so each division holds two of the four teams.
        int i = 0;
        for (Object o : lib.getTeams()) {
            Team t = (Team) o;
            t.setDivisionId(div[i++ % 2].getId());
            t.update(c);
        }
        // The open window is refreshed on the EDT so that its panels show the new teams and
        // divisions.
        AppHarness.onEdt(Main.instance::refreshAll);
        return lib;
    }

    /**
     * Returns the first team of the current library whose name matches exactly, or null when no
     * team matches.
     */
    static Team team(String tag) {
        for (Object o : Main.getLibrary().getTeams()) {
            if (((Team) o).getName().equals(tag)) {
                return (Team) o;
            }
        }
        return null;
    }

    /**
     * Returns the id of the first player with this last name, or -1 when none has it; the import
     * test compares the ids it reads against this value.
     */
    static int playerId(String last) {
        for (Object o : Main.getLibrary().getPlayers()) {
            if (((Player) o).getLastName().equals(last)) {
                return ((Player) o).getId();
            }
        }
        return -1;
    }

    static SchedulePanel panel() {
        // The first SchedulePanel in the main window's content pane, found with no button text to
        // match.
        return AppHarness.find(Main.instance.getContentPane(), SchedulePanel.class, null);
    }

    static AbstractButton menu(String text) {
        // Looks the text up among the items of the menu at index 2 of the menu bar, which holds
        // the season commands used below.
        return AppHarness.find(Main.instance.getJMenuBar().getMenu(2).getPopupMenu(), AbstractButton.class, text);
    }

    static void click(Container c, String text) {
        AppHarness.find(c, AbstractButton.class, text).doClick();
    }

    /**
     * Collects matches depth-first in component order, so callers' get(0) and get(1) depend on the
     * dialog's layout. The test is on the exact class, so subclasses of the type are not
     * collected.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (k.getClass() == type) {
                out.add((T) k);
            }
            if (k instanceof Container) {
                all((Container) k, type, out);
            }
        }
        return out;
    }

    /**
     * Compares by toString(). When nothing matches, the selection is left as it was; when several
     * items match, the last one is selected.
     */
    static void pick(JComboBox<?> box, String item) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).toString().equals(item)) {
                box.setSelectedIndex(i);
            }
        }
    }

    /** An answer to the next dialog that is (or holds) a component of that type. */
    record Step(Class<?> type, Consumer<JDialog> action) {
    }

    /** In the background, answers the dialogs in turn, each on the EDT, waiting for it to close. */
    static void script(Step... steps) {
        // Exceptions thrown here end only this thread and do not reach the test thread; a test
        // whose dialog is never answered fails through its own wait or the class timeout.
        Thread t = new Thread(() -> {
            for (Step s : steps) {
                JDialog[] found = new JDialog[1];
                try {
                    AppHarness.waitFor(() -> {
                        for (Window w : Window.getWindows()) {
                            // When several showing dialogs match, the last one in
                            // Window.getWindows() order is taken.
                            if (w instanceof JDialog && w.isShowing() && (s.type().isInstance(w) || AppHarness.find((Container) w, (Class<Component>) s.type(), null) != null)) {
                                found[0] = (JDialog) w;
                            }
                        }
                        return found[0] != null;
                    }, 60);
                    AppHarness.onEdt(() -> s.action().accept(found[0]));
                    // Waiting for the dialog to close keeps the next step from matching the same
                    // dialog while it is still on screen.
                    AppHarness.waitFor(() -> !found[0].isShowing(), 60);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // A daemon thread does not keep the JVM alive if it is still waiting when the tests end.
        t.setDaemon(true);
        t.start();
    }

    @Test
    void aNewFullSeasonGivesEveryTeamTheSameNumberOfGames() throws Exception {
        league("SchedFull");
        // The first answer confirms the prompt that the menu command raises before the generate
        // dialog; the first text field of that dialog takes the games per team.
        script(new Step(JOptionPane.class, d -> click(d, "Yes")), new Step(GenerateScheduleDialog.class, d -> {
            all(d, JTextField.class, new ArrayList<>()).get(0).setText("12");
            click(d, "OK");
        }));
        AppHarness.onEdt(() -> menu("Create New Season...").doClick());

        // Each game involves two teams, so 4 teams times 12 games, divided by 2, gives 24 rows.
        assertEquals(24, count(Main.getLibrary(), "SELECT COUNT(*) FROM Schedule"));
        for (String tag : new String[] { "NYA", "BOS", "TBA", "BAL" }) {
            int id = team(tag).getId();
            assertEquals(12, count(Main.getLibrary(), "SELECT COUNT(*) FROM Schedule WHERE HomeTeamID = " + id + " OR AwayTeamID = " + id), tag);
        }
        assertEquals(24, panel().scheduleList.getModel().getSize());
    }

    @Test
    void aSevenGamePlayoffSeriesAlternatesTwoThreeTwo() throws Exception {
        league("SchedPlayoff");
        // The dialog is built directly and never shown, so clicking OK on the EDT does not block
        // and its games can be read afterwards.
        GenerateScheduleDialog[] d = new GenerateScheduleDialog[1];
        AppHarness.onEdt(() -> {
            d[0] = new GenerateScheduleDialog();
            click(d[0], "Generate Playoff");
            List<JComboBox> boxes = all(d[0], JComboBox.class, new ArrayList<>());
            pick(boxes.get(0), "7");
            // The team picked in the third box hosts games 1, 2, 6 and 7 of the series, and the
            // team in the second box hosts games 3 to 5.
            pick(boxes.get(1), "2009-BOS");
            pick(boxes.get(2), "2009-NYA");
            click(d[0], "OK");
        });
        StringBuilder homes = new StringBuilder();
        for (Object o : d[0].getGames()) {
            homes.append(((ScheduledGame) o).getHomeTeam().getName()).append(' ');
        }
        assertEquals("NYA NYA BOS BOS BOS NYA NYA ", homes.toString());
    }

    /** Runs an import of these lines through the dialog while the script answers its prompts. */
    static GenerateScheduleDialog importFile(String lines, Step... answers) throws Exception {
        // The file is written into the library's own folder, and the FilePicker is pointed at that
        // path.
        String path = "Libraries/" + Main.getLibrary().getLibraryName() + "/schedule.csv";
        Files.writeString(Paths.get(path), lines);
        GenerateScheduleDialog[] d = new GenerateScheduleDialog[1];
        // The script has to be running before OK is clicked, because the import raises its prompts
        // while the EDT call is still in progress.
        script(answers);
        AppHarness.onEdt(() -> {
            d[0] = new GenerateScheduleDialog();
            click(d[0], "Import Schedule");
            AppHarness.find(d[0], FilePicker.class, null).setPath(path);
            click(d[0], "Import 'as played' lineups if they exist");
            click(d[0], "OK");
        });
        return d[0];
    }

    static Step mapTo(String team) {
        // The answer to a team-mapping prompt: it selects the library team in the prompt's combo
        // box and confirms.
        return new Step(JOptionPane.class, d -> {
            pick(AppHarness.find(d, JComboBox.class, null), team);
            click(d, "OK");
        });
    }

    /** Nine "Last, First" batters with the positions C, 1B, ... RF, DH. */
    static String side(String... names) {
        // Builds 18 fields, each a quoted name followed by its position. For example, the first
        // two batters give "Baker, Al",C,"Carter, Ben",1B. The names are quoted because each one
        // contains a comma.
        String[] positions = { "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "DH" };
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            sb.append(i == 0 ? "" : ",").append('"').append(names[i]).append("\",").append(positions[i]);
        }
        return sb.toString();
    }

    @Test
    void anImportedScheduleMapsTeamsAndAsPlayedLineups() throws Exception {
        league("SchedImport");
        String ny = "\"Young, Walt\"";
        String bo = "\"Drake, Bud\"";
        String nyLine = side("Baker, Al", "Carter, Ben", "Dixon, Carl", "Evans, Dan", "Foster, Ed", "Gibbs, Frank", "Hale, Gus", "Irwin, Hank", "Jones, Ike");
        String boLine = side("Lane, Karl", "Moore, Lou", "Nash, Mel", "Owens, Ned", "Price, Otto", "Quinn, Phil", "Rhodes, Ray", "Stone, Sid", "Urban, Ted");
        // Three date forms are used: 4/6/09, 20090407 and 4/8/09. Each line gives the date, the
        // away team, the home team, the two starting pitchers and then the away and home lineups.
        String lines = "4/6/09,Yankees,Red Sox," + ny + "," + bo + "," + nyLine + "," + boLine + "\n"
                + "20090407,Yankees,Red Sox," + ny + "," + bo + "," + nyLine + "," + boLine + "\n"
                + "4/8/09,Red Sox,Yankees," + bo + "," + ny + "," + boLine + "," + nyLine + "\n";
        // The two mapping answers are used in the order the unknown names first appear: Yankees,
        // then Red Sox.
        GenerateScheduleDialog d = importFile(lines, mapTo("2009-NYA"), mapTo("2009-BOS"));

        assertTrue(d.isConfirmed());
        List games = d.getGames();
        assertEquals(3, games.size());
        ScheduledGame first = (ScheduledGame) games.get(0);
        ScheduledGame third = (ScheduledGame) games.get(2);
        // The game dated 4/6/09 is stored with month 3 and day 6. The team named first on the
        // line, NYA, is the away side.
        assertEquals("2009 3 6 NYA BOS", first.getYear() + " " + first.getMonth() + " " + first.getDay() + " " + first.getAwayTeam().getName() + " " + first.getHomeTeam().getName());
        assertEquals(7, ((ScheduledGame) games.get(1)).getDay());
        assertEquals("BOS NYA", third.getAwayTeam().getName() + " " + third.getHomeTeam().getName());
        assertEquals(playerId("Young"), first.getVPitcher());
        // On the third line the sides are swapped, so Drake becomes the visiting pitcher and
        // Lane's side bats as the visitor.
        assertEquals(playerId("Drake"), third.getVPitcher());
        assertEquals(playerId("Baker"), first.getVisitorBatterId(0));
        assertEquals(Position.Catcher, first.getVisitorBatterPosition(0));
        assertEquals(playerId("Urban"), first.getHomeBatterId(8));
        assertEquals(Position.DH, first.getHomeBatterPosition(8));
        assertEquals(playerId("Lane"), third.getVisitorBatterId(0));
    }

    @Test
    void aLineWithAnUnknownTeamThatIsNotMappedCancelsTheImport() throws Exception {
        league("SchedUnknown");
        List<Object> messages = new ArrayList<>();
        // The same step answers both dialogs. The first message gets Cancel; the second, the
        // "Import Cancelled" notice, gets OK.
        Step cancel = new Step(JOptionPane.class, d -> {
            messages.add(AppHarness.find(d, JOptionPane.class, null).getMessage());
            click(d, messages.size() == 1 ? "Cancel" : "OK");
        });
        GenerateScheduleDialog d = importFile("4/6/09,Expos,BOS\n", cancel, cancel);

        assertTrue(messages.get(0).toString().contains("unidentified team: Expos"));
        assertEquals("Import Cancelled", messages.get(1));
        assertFalse(d.isConfirmed());
        assertTrue(d.getGames().isEmpty());
    }

    static ScheduledGame game(String away, String home, int day) throws Exception {
        // Inserts an unplayed game straight into the database; callers then reload the schedules
        // so that the in-memory list matches.
        ScheduledGame g = new ScheduledGame(team(away), team(home), 2009, 3, day);
        g.insert(Main.getLibrary().getConnection());
        return g;
    }

    @Test
    void restartingTheSeasonSetsPlayedGamesUnplayedWithNoScore() throws Exception {
        LeagueDatabase lib = league("SchedRestart");
        // Days 6 and 7 are stored as played with the scores 6-2 and 7-2. Day 8 stays unplayed, so
        // the restart has to reset only some of the rows.
        for (int day = 6; day < 9; day++) {
            ScheduledGame g = game("NYA", "BOS", day);
            if (day < 8) {
                g.setPlayed(true);
                g.setAwayScore(day);
                g.setHomeScore(2);
                g.update(lib.getConnection());
            }
        }
        lib.loadSchedules();
        script(new Step(JOptionPane.class, d -> click(d, "Yes")));
        AppHarness.onEdt(() -> menu("Restart Current Season...").doClick());

        assertEquals(3, count(Main.getLibrary(), "SELECT COUNT(*) FROM Schedule"));
        // All three rows remain, and none of them is still played or has a nonzero score.
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM Schedule WHERE Played <> 0 OR AwayTeamScore <> 0 OR HomeTeamScore <> 0"));
    }

    @Test
    void newEditedAndDeletedGamesAreKeptWhenTheLibraryIsReopened() throws Exception {
        LeagueDatabase lib = league("SchedEdit");
        ScheduledGame kept = game("NYA", "BOS", 6);
        game("TBA", "BAL", 7);
        lib.loadSchedules();
        SchedulePanel panel = panel();
        // Resets the panel so that its list shows the two games that were just inserted.
        AppHarness.onEdt(panel::resetPlayback);

        // Answers the GameDialog opened by New... by changing the second combo box before OK,
        // which adds a third game.
        script(new Step(GameDialog.class, d -> {
            all(d, JComboBox.class, new ArrayList<>()).get(1).setSelectedIndex(1);
            click(d, "OK");
        }));
        AppHarness.onEdt(() -> click(panel, "New..."));
        script(new Step(GameDialog.class, d -> {
            click(d, "Day Game");
            click(d, "OK");
        }));
        // Selecting index 0 and pressing Edit... opens a GameDialog for that game, and the script
        // marks it as a day game.
        AppHarness.onEdt(() -> {
            panel.scheduleList.setSelectedIndex(0);
            click(panel, "Edit...");
        });
        script(new Step(JOptionPane.class, d -> click(d, "Yes")));
        AppHarness.onEdt(() -> {
            panel.scheduleList.setSelectedIndex(1);
            click(panel, "Delete");
        });
        // Three games minus the one deleted at index 1 leaves two in the list.
        assertEquals(2, panel.scheduleList.getModel().getSize());

        // Closing the connections and opening the library again by name reads the games back from
        // disk rather than from memory.
        DataCleanup.closeConnections();
        List<ScheduledGame> games = new ArrayList<>(new LeagueDatabase("SchedEdit").getSchedules());
        // Passing null sorts by the games' natural order, which puts the kept game at index 0.
        games.sort(null);
        assertEquals(2, games.size());
        assertEquals(kept.getId(), games.get(0).getId());
        assertTrue(games.get(0).isDayGame());
        assertEquals("BAL BOS", games.get(1).getAwayTeam().getName() + " " + games.get(1).getHomeTeam().getName());
    }

    @Test
    void aPlayedGamesMenuOpensItsSavedBoxScore() throws Exception {
        LeagueDatabase lib = league("SchedBox");
        ScheduledGame g = game("NYA", "BOS", 6);
        g.setPlayed(true);
        g.update(lib.getConnection());
        lib.loadSchedules();
        // The saved page is named by the date and teams; the game stored with month 3 appears as
        // 4-6-2009 in the file name.
        Files.writeString(Paths.get("Libraries/SchedBox/4-6-2009-BOX-2009-NYA@2009-BOS.html"), "<p>Saved box score");
        SchedulePanel panel = panel();
        JTabbedPane tabs = AppHarness.find(Main.instance.getContentPane(), JTabbedPane.class, null);
        AppHarness.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab("Play"));
            panel.resetPlayback();
            panel.scheduleList.setSelectedIndex(0);
            // A right-button press flagged as a popup trigger at point (5,5) is what makes the
            // list show its popup menu.
            panel.scheduleList.dispatchEvent(new MouseEvent(panel.scheduleList, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
        });
        assertTrue(panel.popupMenu.isVisible());
        // The click is queued with invokeLater rather than run through onEdt, so the test thread
        // is not blocked while the viewer window is open.
        SwingUtilities.invokeLater(() -> click(panel.popupMenu, "Show Boxscore..."));

        JEditorPane[] pane = new JEditorPane[1];
        AppHarness.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ReportViewer && w.isShowing()) {
                    pane[0] = AppHarness.find((Container) w, JEditorPane.class, null);
                }
            }
            // Polls until a showing ReportViewer has a pane whose text contains the saved page.
            return pane[0] != null && pane[0].getText().contains("Saved box score");
        }, 30);
        AppHarness.onEdt(() -> click(SwingUtilities.getWindowAncestor(pane[0]), "OK"));

        // The game's play-by-play page is missing: the message shows and no viewer opens.
        List<Object> messages = new ArrayList<>();
        script(new Step(JOptionPane.class, d -> {
            messages.add(AppHarness.find(d, JOptionPane.class, null).getMessage());
            click(d, "OK");
        }));
        // No play-by-play file was written for this game, so this choice should show only the
        // message.
        AppHarness.onEdt(() -> panel.scheduleList.dispatchEvent(new MouseEvent(panel.scheduleList, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        SwingUtilities.invokeLater(() -> click(panel.popupMenu, "Show Play-By-Play Account..."));
        AppHarness.waitFor(() -> !messages.isEmpty(), 30);
        assertEquals("Play-by-play account does not exist.", messages.get(0));
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof ReportViewer && w.isShowing());
        }
    }

    @Test
    void editAndDeleteStayDisabledWhileAGameIsActive() throws Exception {
        LeagueDatabase lib = league("SchedActive");
        SchedulePanel panel = panel();
        JTabbedPane tabs = AppHarness.find(Main.instance.getContentPane(), JTabbedPane.class, null);
        AppHarness.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab("Play"));
            // Switches to the Play tab and resets the panel while the schedule is still empty.
            panel.resetPlayback();
        });
        AbstractButton edit = AppHarness.find(panel, AbstractButton.class, "Edit...");
        AbstractButton delete = AppHarness.find(panel, AbstractButton.class, "Delete");
        // Nothing is selected after a reset (here of an empty schedule), so there is nothing to
        // edit or delete.
        assertFalse(edit.isEnabled() || delete.isEnabled());
        game("NYA", "BOS", 6);
        game("TBA", "BAL", 7);
        lib.loadSchedules();
        AppHarness.onEdt(panel::resetPlayback);
        ScheduledGame first = (ScheduledGame) panel.scheduleList.getModel().getElementAt(0);
        // Waits until the list's first game reports itself as unplayed before Play is pressed.
        AppHarness.waitFor(first::isUnplayed, 30);
        AppHarness.onEdt(() -> {
            panel.scheduleList.setSelectedIndex(0);
            click(panel, "Play");
            // Selecting another row while the game is active must not enable Edit or Delete.
            panel.scheduleList.setSelectedIndex(1);
        });
        assertFalse(edit.isEnabled() || delete.isEnabled());
        // Cancel ends the game started here.
        AppHarness.onEdt(() -> click(panel, "Cancel"));
    }

    @Test
    void aPlayoffAfterAnImportCancelledPartwayHoldsOnlyTheSeries() throws Exception {
        league("SchedRetry");
        Step cancel = new Step(JOptionPane.class, d -> click(d, "Cancel"));
        Step ok = new Step(JOptionPane.class, d -> click(d, "OK"));
        // The first line is mapped to NYA and BOS; the second line's unknown Expos prompt is
        // cancelled, and the cancellation notice is confirmed with OK.
        GenerateScheduleDialog d = importFile("4/6/09,Yankees,Red Sox\n4/7/09,Expos,Red Sox\n", mapTo("2009-NYA"), mapTo("2009-BOS"), cancel, ok);
        assertFalse(d.isConfirmed());

        AppHarness.onEdt(() -> {
            click(d, "Generate Playoff");
            List<JComboBox> boxes = all(d, JComboBox.class, new ArrayList<>());
            // A five-game series between the two teams, generated in the same dialog after the
            // cancelled import.
            pick(boxes.get(0), "5");
            pick(boxes.get(1), "2009-BOS");
            pick(boxes.get(2), "2009-NYA");
            click(d, "OK");
        });
        assertTrue(d.isConfirmed());
        // Five games means that nothing from the first line, which was mapped before the
        // cancellation, is left in the dialog's games.
        assertEquals(5, d.getGames().size());
    }
}
