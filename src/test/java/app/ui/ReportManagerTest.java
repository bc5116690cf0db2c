/*
 * Opens the Season > Reporting dialog on a library whose season stats are built in SQL, renders
 * each report, and compares the page text with values worked out from those rows. Some reports ask
 * for sort orders or a team in modal combo-box prompts, so those answers are started in the
 * background before the report is selected. Every test shares one library built once, and a dialog
 * left open is closed after each test. Tests that change report options or the report definitions
 * file put the old values back in finally blocks.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.Division;
import app.models.League;
import app.models.Settings;
import bb.AppHarness;
import bb.Main;
import bb.util.DataCleanup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Season > Reporting: the reports of Reporting/mainReports.xml over a library's season stats. */
class ReportManagerTest {

    @BeforeAll
    static void seasonWithStats() throws Exception {
        AppHarness.start();
        String db = AppHarness.importSample(AppHarness.freshLibrary("ReportLib")).getDatabasePath();
        League league = new League("AL", "American League");
        league.insert(Main.getLibrary().getConnection());
        new Division("E", "East", league.getId()).insert(Main.getLibrary().getConnection());
        // Every sample team is put into the new East division at 1-2, and then NYA alone is
        // changed to 2-1.
        DataCleanup.execute(db, "UPDATE Team SET DivisionID = (SELECT MAX(DivisionID) FROM Division), Wins = 1, Losses = 2");
        DataCleanup.execute(db, "UPDATE Team SET Wins = 2, Losses = 1 WHERE TeamTag = 'NYA'");
        // Batting AB, H, HR (BB 1, SO 2, 2B 1, R 2, G 3, RBI = HR + 1); pitching OUTS, ER = R, SO (BB 2, H 5, W 1).
        String[][] lines = { { "Baker", "Bat", "10, 1, 2, 4, 1, 0, 2, 3, 2, 0, 0, 0, 0, 0, 3" },
                { "Carter", "Bat", "12, 1, 2, 3, 1, 0, 0, 1, 2, 0, 0, 0, 0, 0, 3" },
                { "Lane", "Bat", "8, 1, 2, 5, 1, 0, 3, 4, 2, 0, 0, 0, 0, 0, 3" },
                { "Young", "Pit", "27, 2, 9, 5, 1, 0, 1, 3, 3, 0, 1, 0, 0, 1, 1" },
                { "Drake", "Pit", "18, 2, 4, 5, 1, 0, 1, 6, 6, 0, 1, 0, 0, 1, 1" } };
        for (String[] l : lines) {
            // A NULL id lets the database assign the key, and the next statement links the player
            // to that row by taking the highest id.
            DataCleanup.execute(db, "INSERT INTO Game" + l[1] + "Stats VALUES (NULL, " + l[2] + ")");
            DataCleanup.execute(db, "UPDATE Player SET Game" + l[1] + "StatsID = (SELECT MAX(Game" + l[1] + "StatsID) FROM Game"
                    + l[1] + "Stats) WHERE LastName = '" + l[0] + "'");
        }
    }

    @AfterEach
    void closeDialog() throws Exception {
        Window w = showing(ReportManagerDialog.class, null);
        if (w != null) {
            // Pressing OK on a dialog a test left open means the next test opens a fresh one.
            AppHarness.onEdt(AppHarness.find(w, AbstractButton.class, "OK")::doClick);
        }
    }

    /** Opens Season > Reporting as the menu does. */
    static ReportManagerDialog open() throws Exception {
        // The Reporting menu item is a private field, so it is reached by reflection and clicked
        // as the menu would be.
        Field item = Main.class.getDeclaredField("reportingItem");
        item.setAccessible(true);
        SwingUtilities.invokeLater(((JMenuItem) item.get(Main.instance))::doClick);
        AppHarness.waitFor(() -> showing(ReportManagerDialog.class, null) != null, 20);
        return (ReportManagerDialog) showing(ReportManagerDialog.class, null);
    }

    /** The showing window of that type (holding a component of that type). */
    static Window showing(Class<?> type, Class<? extends Component> holding) {
        for (Window w : Window.getWindows()) {
            // When holding is given, only a window that contains a component of that type matches;
            // this tells input and error dialogs apart.
            if (type.isInstance(w) && w.isShowing() && (holding == null || AppHarness.find(w, holding, null) != null)) {
                return w;
            }
        }
        return null;
    }

    /** Selects the report of that name and returns the text of the page once it is shown. */
    static String render(ReportManagerDialog dialog, String report) throws Exception {
        JList<?> list = AppHarness.find(dialog, JList.class, null);
        JEditorPane pane = AppHarness.find(dialog, JEditorPane.class, null);
        // The pane is cleared first so the wait below can only end on the newly rendered page.
        AppHarness.onEdt(() -> pane.setText(""));
        SwingUtilities.invokeLater(() -> {
            // Clearing the selection first makes selecting the same report again register as a
            // change; the selection is queued because rendering may open modal prompts.
            list.clearSelection();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                // If no entry has that name, nothing is selected, the pane stays empty and the
                // wait times out.
                if (list.getModel().getElementAt(i).toString().equals(report)) {
                    list.setSelectedIndex(i);
                }
            }
        });
        AppHarness.waitFor(() -> !text(pane).isEmpty(), 20);
        return text(pane);
    }

    static String text(JEditorPane pane) throws Exception {
        String[] text = new String[1];
        AppHarness.onEdt(() -> {
            try {
                // Whitespace runs are collapsed to single spaces so the expected strings do not
                // depend on HTML layout.
                text[0] = pane.getDocument().getText(0, pane.getDocument().getLength()).replaceAll("\\s+", " ").trim();
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        return text[0];
    }

    /** In the background, picks these entries in the next input dialogs, each with OK. */
    static void choose(String... entries) {
        // The prompts appear only while a report renders on the event thread, so they are answered
        // from another thread, one entry per prompt and in order.
        CompletableFuture.runAsync(() -> {
            try {
                for (String entry : entries) {
                    AppHarness.waitFor(() -> showing(JDialog.class, JComboBox.class) != null, 20);
                    Window d = showing(JDialog.class, JComboBox.class);
                    JComboBox<?> box = AppHarness.find(d, JComboBox.class, null);
                    AppHarness.onEdt(() -> {
                        for (int i = 0; i < box.getItemCount(); i++) {
                            if (box.getItemAt(i).toString().equals(entry)) {
                                box.setSelectedIndex(i);
                            }
                        }
                        AppHarness.find(d, AbstractButton.class, "OK").doClick();
                    });
                    // Waiting for each prompt to close keeps the next entry from being applied to
                    // the same dialog.
                    AppHarness.waitFor(() -> !d.isShowing(), 10);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** In the background, answers the next error dialog with OK and returns its message. */
    static CompletableFuture<String> errorMessage() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                AppHarness.waitFor(() -> showing(JDialog.class, JOptionPane.class) != null, 20);
                Window d = showing(JDialog.class, JOptionPane.class);
                // The message is read before OK is pressed, while the option pane still exists.
                String message = AppHarness.find(d, JOptionPane.class, null).getMessage().toString();
                AppHarness.onEdt(AppHarness.find(d, AbstractButton.class, "OK")::doClick);
                return message;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void rendersEachReportWithItsParametersAndSavesIt() throws Exception {
        ReportManagerDialog dialog = open();
        // GB for BOS is ((2 − 1) + (2 − 1)) / 2 = 1.000 behind NYA at 2-1; NYA's PCT is 2/3 =
        // 0.667.
        assertEquals("Standings Won-lost records by division American League - East Team W L PCT GB"
                + " NYA 2 1 0.667 0.000 BOS 1 2 0.333 1.000", render(dialog, "Standings"));
        String leaders = render(dialog, "League Leaders");
        // The averages are H / AB: Lane 5/8 = 0.625 and Baker 4/10 = 0.400.
        assertTrue(leaders.contains("Batting Average Player Team AB AVE Karl Lane BOS 8 0.625 Al Baker NYA 10 0.400"), leaders);
        // IP is outs / 3 and ERA is ER × 9 / IP: Young has 27 outs = 9 IP with 3 ER, giving 3.000,
        // and Drake has 18 outs = 6 IP with 6 ER, giving 9.000.
        assertTrue(leaders.contains("Earned Run Average Player Team IP ERA Walt Young NYA 9.000 3.000 Bud Drake BOS 6.000 9.000"), leaders);

        // The sort asked for orders the rows: most at-bats first.
        choose("AB Descending");
        String batting = render(dialog, "Batting Leaders");
        // Sorted by AB descending, Carter at 12 comes before Baker at 10, and Baker before Lane at
        // 8.
        assertTrue(batting.contains("AVE Ben Carter NYA 3 12 2 3 1 0 0 1 1 2 0 0 0 0 0 0.250 Al Baker NYA"), batting);
        assertTrue(batting.indexOf("Al Baker") < batting.indexOf("Karl Lane"), batting);
        choose("SO Descending");
        assertTrue(render(dialog, "Pitching Leaders").contains("SO Walt Young NYA 1 0 3.000 1 1 0 9.000 5 1 0 1 3 3 2 9 Bud Drake"));

        // The team asked for: its players only, and its name in the titles.
        choose("2009-BOS", "HR Descending", "ERA Ascending");
        String team = render(dialog, "Team Report");
        assertTrue(team.startsWith("Team Report: 2009-BOS"), team);
        assertTrue(team.contains("Karl Lane 3 8 2 5 1 0 3 4") && team.contains("Bud Drake 1 0 9.000"), team);
        assertTrue(!team.contains("Baker") && !team.contains("Young"), team);

        // Save... writes the page to the chosen file (the chooser opens in the library's folder),
        // and the library's viewer shows it.
        File saved = new File("Libraries/ReportLib/team.html");
        SwingUtilities.invokeLater(AppHarness.find(dialog, AbstractButton.class, "Save...")::doClick);
        AppHarness.waitFor(() -> showing(JDialog.class, JFileChooser.class) != null, 20);
        JFileChooser chooser = AppHarness.find(showing(JDialog.class, JFileChooser.class), JFileChooser.class, null);
        AppHarness.onEdt(() -> {
            // The name is given without an extension, and the check below expects the report to be
            // saved as team.html in the library's folder.
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), "team"));
            chooser.approveSelection();
        });
        AppHarness.waitFor(() -> saved.isFile() && Files.readString(saved.toPath()).contains("Karl Lane"), 20);
        ReportViewer[] viewer = new ReportViewer[1];
        AppHarness.onEdt(() -> {
            try {
                // The viewer is built on the event thread; its IOException is rethrown unchecked
                // because the lambda cannot throw it.
                viewer[0] = new ReportViewer("team.html");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        JEditorPane shown = AppHarness.find(viewer[0], JEditorPane.class, null);
        AppHarness.waitFor(() -> text(shown).startsWith("Team Report: 2009-BOS"), 20);
        viewer[0].dispose();
    }

    @Test
    void optionsSetTheThresholdsAndRenderAgain() throws Exception {
        ReportManagerDialog dialog = open();
        // The first render leaves Batting Leaders selected, so the options change below renders it
        // again.
        choose("AB Descending");
        render(dialog, "Batting Leaders");
        try {
            // At least 11 plate appearances leaves Carter (13) and Baker (11); the top one is Carter.
            choose("AB Descending");
            options(dialog, "11", "1", "1");
            JEditorPane pane = AppHarness.find(dialog, JEditorPane.class, null);
            // Plate appearances are AB + BB: Carter 13, Baker 11 and Lane 9. A minimum of 11
            // leaves Carter and Baker, and top 1 by AB keeps only Carter.
            AppHarness.waitFor(() -> text(pane).contains("Ben Carter") && !text(pane).contains("Al Baker"), 20);
            assertTrue(!text(pane).contains("Karl Lane"));
            assertEquals(11, Settings.getInt("reports.minPA"));
            assertEquals(1, Settings.getInt("reports.topN"));
        } finally {
            // With no report selected, putting the options back renders nothing, so no sort prompt
            // opens with no answer queued.
            AppHarness.onEdt(() -> AppHarness.find(dialog, JList.class, null).clearSelection());
            options(dialog, "1", "1", "5");
        }
    }

    /** Presses Options..., types the minimum PA, minimum BF and top N and presses OK. */
    static void options(ReportManagerDialog dialog, String... values) throws Exception {
        SwingUtilities.invokeLater(AppHarness.find(dialog, AbstractButton.class, "Options...")::doClick);
        AppHarness.waitFor(() -> showing(ReportOptionsDialog.class, null) != null, 20);
        Window d = showing(ReportOptionsDialog.class, null);
        AppHarness.onEdt(() -> {
            List<JTextField> fields = new ArrayList<>();
            collect(d, fields);
            // The values fill the first text fields in the order collect finds them: minimum PA,
            // minimum BF, then top N.
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            AppHarness.find(d, AbstractButton.class, "OK").doClick();
        });
        AppHarness.waitFor(() -> !d.isShowing(), 10);
    }

    /**
     * Searches depth first, so fields are listed in the order their containers hold them.
     */
    static void collect(Container c, List<JTextField> fields) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                fields.add((JTextField) child);
            } else if (child instanceof Container) {
                collect((Container) child, fields);
            }
        }
    }

    @Test
    void reportsThatCannotBeReadOrRunShowTheError() throws Exception {
        Path xml = Paths.get("Reporting/mainReports.xml");
        // The real definitions are kept so the finally block can write them back after the test
        // replaces the file.
        String good = Files.readString(xml);
        try {
            // A report whose SQL fails, then one without a name: reading stops there.
            Files.writeString(xml, "<reports><report name='Broken' type='list'><description>d</description>"
                    + "<section type='singleton' title='Broken'><sql>SELECT Name FROM NoSuchTable</sql></section></report>"
                    + "<report type='list'><description>d</description></report>"
                    + "<report name='Never' type='list'><description>d</description></report></reports>");
            // The listener is started before the dialog opens so it is already waiting when the
            // read error appears.
            CompletableFuture<String> loadError = errorMessage();
            ReportManagerDialog dialog = open();
            assertTrue(loadError.get(20, TimeUnit.SECONDS).startsWith("Error Reading Report Definitions"));
            JList<?> list = AppHarness.find(dialog, JList.class, null);
            // Reading stops at the report with no name, so only Broken is listed and Never is not.
            assertEquals(1, list.getModel().getSize());

            CompletableFuture<String> sqlError = errorMessage();
            AppHarness.onEdt(() -> list.setSelectedIndex(0));
            String message = sqlError.get(20, TimeUnit.SECONDS);
            assertTrue(message.contains("no such table: NoSuchTable"), message);
            // A failed query leaves the page empty rather than showing part of a report.
            assertEquals("", text(AppHarness.find(dialog, JEditorPane.class, null)));
        } finally {
            Files.writeString(xml, good);
        }
    }
}
