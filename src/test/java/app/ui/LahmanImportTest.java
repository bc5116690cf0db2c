/*
 * Drives the Generate Lahman Import Files dialog against small Access databases that the tests
 * build through UCanAccess. One test generates the 1998 files, feeds them to Import Players, and
 * checks the imported batting, pitching and fielding values against the rows written here. The
 * other tests check how the dialog's buttons and year list react when a bad file is picked, and
 * how it behaves when a run fails partway. Each test builds its own database file, so a table
 * dropped in one test cannot reach another.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.BatterStats;
import app.models.LeagueDatabase;
import app.models.PitcherStats;
import app.models.Player;
import app.models.Position;
import bb.AppHarness;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File > Generate Lahman Import Files: the dialog's worker writes files that Import Players reads. */
class LahmanImportTest {

    @BeforeAll
    static void startProgram() throws Exception {
        AppHarness.start();
    }

    /** A Microsoft Access database with the Lahman tables and columns the importer reads. */
    static String makeDatabase() throws Exception {
        // Tests that change their database pass a different file name to the overload below, so
        // this shared default file stays as built.
        return makeDatabase("lahman-test.accdb");
    }

    static String makeDatabase(String name) throws Exception {
        Path file = Path.of(name).toAbsolutePath();
        // A leftover file from an earlier run would already hold these tables, and the CREATE
        // TABLE statements below would then fail.
        Files.deleteIfExists(file);
        try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + file + ";newdatabaseversion=V2010");
                Statement s = c.createStatement()) {
            s.execute("CREATE TABLE People (playerID TEXT(9), nameFirst TEXT(50), nameLast TEXT(50), bats TEXT(1), throws TEXT(1))");
            // 2B and 3B begin with a digit, so they must be bracketed to be read as column names.
            s.execute("CREATE TABLE Batting (playerID TEXT(9), yearID INTEGER, stint INTEGER, teamID TEXT(3), G INTEGER, AB INTEGER, R INTEGER, H INTEGER,"
                    + " [2B] INTEGER, [3B] INTEGER, HR INTEGER, SB INTEGER, CS INTEGER, BB INTEGER, SO INTEGER, SH INTEGER)");
            s.execute("CREATE TABLE Pitching (playerID TEXT(9), yearID INTEGER, stint INTEGER, teamID TEXT(3), G INTEGER, GS INTEGER, CG INTEGER,"
                    + " SHO INTEGER, SV INTEGER, IPouts INTEGER, H INTEGER, ER INTEGER, HR INTEGER, BB INTEGER, SO INTEGER, R INTEGER)");
            s.execute("CREATE TABLE Fielding (playerID TEXT(9), yearID INTEGER, stint INTEGER, teamID TEXT(3), POS TEXT(2), PO INTEGER, A INTEGER, E INTEGER)");
            // Arm's bats value 'B' is later expected to come back from the import as "S".
            s.execute("INSERT INTO People VALUES ('smithjo01', 'John', 'Smith', 'L', 'R'), ('armed01', 'Ed', 'Arm', 'B', 'L')");
            // Smith's CS is null, as in old seasons.
            s.execute("INSERT INTO Batting VALUES ('smithjo01', 1998, 1, 'NYA', 150, 600, 90, 180, 30, 5, 20, 10, NULL, 60, 80, 3),"
                    + " ('armed01', 1998, 1, 'NYA', 30, 60, 2, 10, 1, 0, 0, 0, 0, 3, 30, 5)");
            // IPouts is counted in outs: 601 outs are 200 full innings and 1 out, which the import
            // later reports as 200.1.
            s.execute("INSERT INTO Pitching VALUES ('armed01', 1998, 1, 'NYA', 30, 30, 3, 1, 0, 601, 180, 70, 20, 60, 150, 80)");
            // Each player has one position, SS or P, so the import below reads only the
            // fielding-SS and fielding-P files.
            s.execute("INSERT INTO Fielding VALUES ('smithjo01', 1998, 1, 'NYA', 'SS', 250, 450, 15), ('armed01', 1998, 1, 'NYA', 'P', 10, 25, 1)");
        }
        return file.toString();
    }

    @Test
    void generatedFilesImportThePlayersLines() throws Exception {
        String db = makeDatabase();
        // Removes 1998 files left by earlier runs, so the import reads only what this run
        // generates.
        try (var old = Files.newDirectoryStream(Path.of("Import"), "1998-*")) {
            old.forEach(f -> f.toFile().delete());
        }
        // A one-element array lets the lambdas run on the event thread assign the dialog, since a
        // plain local variable would have to be effectively final.
        LahmanImportDialog[] d = new LahmanImportDialog[1];
        AppHarness.onEdt(() -> {
            d[0] = new LahmanImportDialog("Generate Lahman Import Files");
            d[0].lahmanFileChooser.setPath(db);
        });
        // Setting the path fills the year list from the database, and only 1998 appears in the
        // Batting, Pitching and Fielding rows.
        assertEquals(1, d[0].yearCombo.getItemCount());
        assertEquals("1998", d[0].yearCombo.getItemAt(0));
        AppHarness.onEdt(() -> d[0].generateButton.doClick());
        // The test waits for Generate to become enabled again as its sign that the background run
        // has finished.
        AppHarness.waitFor(() -> d[0].generateButton.isEnabled(), 60);
        AppHarness.onEdt(() -> d[0].closeButton.doClick());

        LeagueDatabase lib = AppHarness.freshLibrary("ImpLahman");
        // A null result is what the test takes as an import with no error; each file type maps to
        // one generated file.
        assertNull(ImportPlayersTest.importFiles("Basic import", Map.of(StatsFileType.BLayout, "Import/1998-batting-layout.txt",
                StatsFileType.PLayout, "Import/1998-pitching-layout.txt", StatsFileType.FLayout, "Import/1998-fielding-layout.txt",
                StatsFileType.BCombined, "Import/1998-batting.csv", StatsFileType.PCombined, "Import/1998-pitching.csv",
                StatsFileType.FieldingP, "Import/1998-fielding-P.csv", StatsFileType.FieldingSS, "Import/1998-fielding-SS.csv")));

        assertEquals(2, lib.getPlayers().size());
        Player smith = ImportPlayersTest.player(lib, "Smith", "1998-NYA");
        BatterStats b = smith.getCombinedBattingStats();
        // The null CS in Smith's row comes back as 0 caught stealing.
        assertEquals(List.of(150, 600, 90, 180, 30, 5, 20, 10, 0, 60, 80, 3), List.of(b.getGames(), b.getAtBats(), b.getRuns(), b.getHits(),
                b.getDoubles(), b.getTriples(), b.getHomeRuns(), b.getStolenBases(), b.getCaughtStealing(), b.getWalks(), b.getStrikeouts(), b.getSacrificeHits()));
        assertEquals("L", b.getBats());
        assertEquals(700, smith.getPositions().getPosition(Position.Short).getRating());
        Player arm = ImportPlayersTest.player(lib, "Arm", "1998-NYA");
        assertEquals("S", arm.getCombinedBattingStats().getBats());
        PitcherStats p = arm.getCombinedPitchingStats();
        assertEquals(List.of(30, 30, 180, 80, 20, 60, 150, "L"), List.of(p.getGames(), p.getGamesStarted(), p.getHits(), p.getRuns(),
                p.getHomeRuns(), p.getWalks(), p.getStrikeouts(), p.getThrowsHand()));
        // 601 outs become 200.1: 601 / 3 = 200 innings with 1 out left over, written after the
        // decimal point.
        assertEquals(200.1, p.getInningsPitched(), 1e-9);
        assertEquals(35, arm.getPositions().getPosition(Position.Pitcher).getRating());
    }

    @Test
    void aFilePickedAfterAGoodOneThatIsNotAnAccessDatabaseTurnsGenerateOffAndLeavesCloseWorking() throws Exception {
        String db = makeDatabase("lahman-then-csv.accdb"), csv = AppHarness.sample("bat.csv");
        LahmanImportDialog[] d = new LahmanImportDialog[1];
        AppHarness.onEdt(() -> {
            d[0] = new LahmanImportDialog("Generate Lahman Import Files");
            d[0].lahmanFileChooser.setPath(db);
        });
        // The answerer is started before the CSV is picked, because the error dialog is modal and
        // the event-thread call would otherwise wait on it.
        Thread error = AppHarness.answer("OK", null);
        AppHarness.onEdt(() -> d[0].lahmanFileChooser.setPath(csv));
        error.join(60000);
        // This click comes after the bad file has disabled Generate, so the checks below confirm
        // the state it left.
        AppHarness.onEdt(() -> d[0].generateButton.doClick());

        assertEquals(0, d[0].yearCombo.getItemCount());
        assertFalse(d[0].generateButton.isEnabled());
        assertTrue(d[0].closeButton.isEnabled());
        AppHarness.onEdt(() -> d[0].closeButton.doClick());
        // A disposed window is no longer displayable, so this shows that Close really disposed the
        // dialog.
        assertFalse(d[0].isDisplayable());
    }

    @Test
    void aRunThatFailsPartwayIsNotReportedAsSuccessAndShowsItsStepsOnTheEventThread() throws Exception {
        String db = makeDatabase("lahman-fail.accdb");
        try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + db); Statement s = c.createStatement()) {
            // With Fielding gone, the run gets through its earlier steps and fails partway, which
            // is the case under test.
            s.execute("DROP TABLE Fielding");
        }
        LahmanImportDialog[] d = new LahmanImportDialog[1];
        AppHarness.onEdt(() -> {
            d[0] = new LahmanImportDialog("Generate Lahman Import Files");
            d[0].lahmanFileChooser.setPath(db);
        });
        // Records a repaint of the dialog's progress bar or labels asked for off the event thread.
        List<String> offEdt = new CopyOnWriteArrayList<>();
        // The previous manager is kept so it can be put back in the finally block; otherwise every
        // later test would keep this recording manager.
        RepaintManager old = RepaintManager.currentManager(d[0]);
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                // Only repaints of components inside this dialog are recorded, and only those
                // requested from a thread other than the event thread.
                if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.getWindowAncestor(c) == d[0]) {
                    offEdt.add(c.getClass().getSimpleName());
                }
                // Passing the call on keeps painting working while the test records it.
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            // The failure is reported in an error dialog, which this background answer dismisses
            // with OK.
            Thread error = AppHarness.answer("OK", null);
            AppHarness.onEdt(() -> d[0].generateButton.doClick());
            error.join(60000);
            AppHarness.waitFor(() -> d[0].generateButton.isEnabled(), 60);
        } finally {
            RepaintManager.setCurrentManager(old);
        }
        AppHarness.onEdt(() -> d[0].closeButton.doClick());

        assertNotEquals("Success!", d[0].statusLabel.getText());
        // Each entry is the class name of a component repainted from another thread, so an empty
        // list means every progress update ran on the event thread.
        assertEquals(List.of(), offEdt);
    }
}
