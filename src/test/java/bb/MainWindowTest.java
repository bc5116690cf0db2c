/*
 * Drives the running main window through its own menus: AppHarness.start opens the program once,
 * each test finds a menu item by menu and item text, clicks it later on the event thread, and
 * answers the dialogs it raises, either from a helper thread started before the click (answer) or
 * by waiting inline (press). The window, the current library (Main.getLibrary), the Libraries and
 * Backups folders of the working directory and the settings are shared by all tests. Tests
 * therefore use their own library names and delete those folders first, so a rerun starts from the
 * same files.
 */
package bb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.LeagueDatabase;
import app.models.Settings;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The program starts (free version) and its File and Season menu items run from the window. */
class MainWindowTest {

    /**
     * The one window every test works on; the current library it shows carries over from one test
     * to the next unless a test opens or creates another.
     */
    static Main main;

    @BeforeAll
    static void startProgram() throws Exception {
        main = AppHarness.start();
    }

    /** A menu action still running on the event thread finishes before the next test. */
    @AfterEach
    void letTheLastActionFinish() throws Exception {
        // The event queue runs in order, so this empty task returns only after every click posted
        // before it has run; work that an action hands to another thread is not waited for.
        AppHarness.onEdt(() -> { });
    }

    static JMenuItem item(String menu, String text) {
        JMenuBar bar = main.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu jm = bar.getMenu(m);
            // The menu-text test sits in the loop condition, so items of other menus are never
            // looked at; getItem gives null for entries that are not menu items, hence the null
            // check below.
            for (int i = 0; jm.getText().equals(menu) && i < jm.getItemCount(); i++) {
                if (jm.getItem(i) != null && text.equals(jm.getItem(i).getText())) {
                    return jm.getItem(i);
                }
            }
        }
        // No match in any menu fails the test with the path that was sought, such as "File >
        // Backup Current Library".
        throw new AssertionError(menu + " > " + text);
    }

    static void choose(String menu, String text) {
        JMenuItem item = item(menu, text);
        // Posted with invokeLater rather than clicked here, so the test thread is not blocked when
        // the action opens a modal dialog and can go on to answer it.
        SwingUtilities.invokeLater(item::doClick);
    }

    @Test
    void theWindowIsTheFreeVersionWithItsTabsAndMenus() throws Exception {
        // The key prompt was cancelled at start, so the title carries the free-version suffix.
        assertTrue(main.getTitle().endsWith("- Free Version"), main.getTitle());
        JTabbedPane tabs = AppHarness.find(main.getContentPane(), JTabbedPane.class, null);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(List.of("Browse Real Life Stats", "Browse Season Stats", "Organization", "Play"), titles);
        List<String> menus = new ArrayList<String>();
        for (int m = 0; m < main.getJMenuBar().getMenuCount(); m++) {
            menus.add(main.getJMenuBar().getMenu(m).getText());
        }
        assertEquals(List.of("File", "Edit", "Season", "Help"), menus);
    }

    @Test
    void createBackupAndEmptyALibraryFromTheFileMenu() throws Exception {
        AppHarness.deleteTree(new File("Libraries/MenuLib"));
        AppHarness.deleteTree(new File("Backups/MenuLib"));
        createLibrary("MenuLib");
        assertEquals("MenuLib", Main.getLibrary().getLibraryName());
        LeagueDatabase lib = AppHarness.importSample(Main.getLibrary());

        // The answering thread starts before the click because the dialog the backup raises is
        // modal; press keeps polling for up to a minute until a dialog with an OK button shows.
        AppHarness.answer("OK", null);
        choose("File", "Backup Current Library");
        File[] backups = new File[0];
        // Polls every 50 ms for up to 20 seconds; listFiles gives null while the backup folder is
        // missing, which keeps the empty array and the loop going.
        for (long end = System.currentTimeMillis() + 20000; backups.length == 0 && System.currentTimeMillis() < end; AppHarness.sleep(50)) {
            File[] found = new File("Backups/MenuLib").listFiles();
            backups = found == null ? backups : found;
        }
        // Exactly one entry, since the test deleted this library's backup folder before it began.
        assertEquals(1, backups.length);
        File copy = new File(backups[0], "MenuLib.db");
        // The copy can still be being written when its folder appears, so its size must match the
        // library file before it is queried.
        AppHarness.waitFor(() -> copy.length() == new File(lib.getDatabasePath()).length(), 20);
        // 30 players: the sample has two teams of ten batters and five pitchers each, 2 × (10 +
        // 5).
        assertEquals(30, AppHarness.count(copy.getAbsolutePath(), "SELECT COUNT(*) FROM Player"));

        AppHarness.answer("Yes", null);
        choose("File", "Empty This Library");
        // lib is the object Main holds as its current library, so the menu action's effect shows
        // in its player list.
        AppHarness.waitFor(() -> lib.getPlayers().isEmpty(), 20);
        assertEquals(0, AppHarness.count(lib.getDatabasePath(), "SELECT COUNT(*) FROM Player"));
    }

    @Test
    void grantDaysOffAsksAgainUntilTheNumberIsAboveZero() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("DaysOffLib"));
        choose("Season", "Grant Days Off...");
        // "0" is not accepted: the OK pressed next dismisses the dialog that follows, and the
        // number prompt comes back for "three" as well.
        AppHarness.press("OK", "0");
        AppHarness.press("OK", null);
        AppHarness.press("OK", "three");
        AppHarness.press("OK", null);
        // While the prompt is still open with no valid number, no game pitching rows exist yet.
        assertEquals(0, AppHarness.count(lib.getDatabasePath(), "SELECT COUNT(*) FROM GamePitStats"));
        AppHarness.press("OK", "2");
        // Once 2 is accepted the test expects 30 rows and gives the work up to 30 seconds to write
        // them.
        AppHarness.waitFor(() -> AppHarness.count(lib.getDatabasePath(), "SELECT COUNT(*) FROM GamePitStats") == 30, 30);
    }

    static void openLibrary(String name) throws Exception {
        pickLibrary("Open A Library...", "Open Library", name);
        // The trailing space keeps the name from matching a longer library name that starts with
        // it.
        AppHarness.waitFor(() -> main.getTitle().contains("- " + name + " "), 20);
    }

    static void pickLibrary(String item, String title, String name) throws Exception {
        choose("File", item);
        AppHarness.waitFor(() -> dialog(title) != null, 20);
        JComboBox<?> box = AppHarness.find(dialog(title), JComboBox.class, null);
        // The selection is changed on the event thread, as Swing components require, before OK is
        // pressed.
        AppHarness.onEdt(() -> box.setSelectedItem(name));
        AppHarness.press("OK", null);
    }

    static void createLibrary(String name) throws Exception {
        // The helper thread types the name into the dialog's text field and presses OK; it starts
        // before the click because the dialog is modal.
        AppHarness.answer("OK", name);
        choose("File", "Create A New Library...");
        AppHarness.waitFor(() -> main.getTitle().contains("- " + name + " "), 20);
    }

    /**
     * Gives the first showing dialog with exactly this title, or null, so it also serves as a
     * waitFor condition.
     */
    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    @Test
    void openingALibraryTakesTheAveragesOfItsLatestYearWhenThereAreAny() throws Exception {
        LeagueDatabase lib1998 = AppHarness.freshLibrary("Era1998");
        lib1998.importBattingStats(AppHarness.sample("bat.fmt"), AppHarness.sample("bat.csv"), "1998", "", false);
        lib1998.loadData();
        LeagueDatabase lib1997 = AppHarness.freshLibrary("Era1997");
        lib1997.importBattingStats(AppHarness.sample("bat.fmt"), AppHarness.sample("bat.csv"), "1997", "", false);
        lib1997.loadData();
        // Year 1998 gets an averages file by copying the 2009 one; 1997 gets none.
        Files.copy(Paths.get("Averages/ML2009.properties"), Paths.get("Averages/ML1998.properties"), StandardCopyOption.REPLACE_EXISTING);
        try {
            openLibrary("Era1998");
            assertEquals("ML1998", Settings.getString("era.name"));
            openLibrary("Era1997");
            // Era1997's year has no averages file, so the era taken from Era1998 stays current.
            assertEquals("ML1998", Settings.getString("era.name"));
            // Only batting stats were imported, and the sample's batting file yields 20 players.
            assertEquals(20, Main.getLibrary().getPlayers().size());
        } finally {
            // Puts back the era and removes the extra averages file, so later tests and runs start
            // from ML2009.
            Settings.setString("era.name", "ML2009");
            Settings.saveCurrent();
            Files.delete(Paths.get("Averages/ML1998.properties"));
        }
    }

    @Test
    void aDeletedLibraryCreatedAgainUnderItsNameStartsEmpty() throws Exception {
        AppHarness.importSample(AppHarness.freshLibrary("GoneLib"));
        AppHarness.deleteTree(new File("Libraries/StayLib"));
        // StayLib becomes the current library, so GoneLib is not the open one when it is deleted.
        createLibrary("StayLib");
        pickLibrary("Delete A Library...", "Delete Library", "GoneLib");
        AppHarness.press("Yes", null);
        // Deletion is done once the library's folder is gone from disk.
        AppHarness.waitFor(() -> !new File("Libraries/GoneLib").exists(), 20);
        createLibrary("GoneLib");
        // Both the loaded player list and the new database table must be empty, so nothing of the
        // deleted library's data returns.
        assertTrue(Main.getLibrary().getPlayers().isEmpty());
        assertEquals(0, AppHarness.count(Main.getLibrary(), "SELECT COUNT(*) FROM Player"));
    }
}
