/*
 * Tests that drive File > Import Players in the running program, each against its own new library.
 * importFiles queues the menu click so that the modal ImportDialog does not block the test thread.
 * It then fills the dialog's file pickers, chooses the mode, starts the import, and answers each
 * "Error!" box until the import button is enabled again. The tests then check the players, stats,
 * position ratings and database rows that the import leaves behind.
 */
package app.ui;

import static bb.AppHarness.count;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static bb.AppHarness.sample;

import app.models.BatterStats;
import app.models.LeagueDatabase;
import app.models.PitcherStats;
import app.models.Player;
import app.models.Position;
import app.models.PositionRating;
import bb.AppHarness;
import bb.Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File > Import Players: ImportDialog and its StatsImportWorker read layout and CSV files into the library. */
class ImportPlayersTest {

    @BeforeAll
    static void startProgram() throws Exception {
        // Only the program starts here; each test makes its own library.
        AppHarness.start();
    }

    /**
     * Runs File > Import Players with these files in this mode, presses OK on any error box and
     * closes the dialog, after which the menu action refreshes the tabs; returns the error texts
     * shown, or null.
     */
    static String importFiles(String mode, Map<StatsFileType, String> files) throws Exception {
        // Searches every menu and keeps the last item whose text starts with "Import Players".
        JMenuItem item = null;
        for (int i = 0; i < Main.instance.getJMenuBar().getMenuCount(); i++) {
            for (Component c : Main.instance.getJMenuBar().getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Import Players")) {
                    item = (JMenuItem) c;
                }
            }
        }
        // A final copy of item, so the lambda below can use it.
        JMenuItem menuItem = item;
        // doClick returns only after the modal dialog closes and the menu action finishes, so done
        // marks the end of the tab refresh as well.
        boolean[] done = { false };
        SwingUtilities.invokeLater(() -> {
            menuItem.doClick();
            done[0] = true;
        });
        AppHarness.waitFor(() -> showing(null) != null, 10);
        ImportDialog d = (ImportDialog) showing(null);
        List<FilePicker> pickers = new ArrayList<>();
        // Pickers are collected in component order and indexed by StatsFileType.getIndex, so both
        // orders must agree.
        collect(d, pickers);
        AppHarness.onEdt(() -> {
            for (StatsFileType t : StatsFileType.values()) {
                // A type not passed in gets an empty path, so only the given files are imported.
                pickers.get(t.getIndex()).setPath(files.getOrDefault(t, ""));
            }
            AppHarness.find(d, AbstractButton.class, mode).doClick();
            d.importButton.doClick();
        });
        String errors = null;
        // The import button stays disabled while the worker runs. Each error box is answered and
        // joined before the next poll, so no box is read twice.
        while (!d.importButton.isEnabled()) {
            Window box = showing("Error!");
            if (box != null) {
                String text = AppHarness.find(box, JOptionPane.class, null).getMessage().toString();
                // Several messages are joined with nothing between them; null stays only when no
                // box appeared.
                errors = errors == null ? text : errors + text;
                AppHarness.answer("OK", null).join();
            }
            AppHarness.sleep(50);
        }
        AppHarness.onEdt(() -> d.closeButton.doClick());
        AppHarness.waitFor(() -> done[0], 10);
        return errors;
    }

    /** The showing import dialog, or with a title the showing dialog of that title. */
    private static Window showing(String title) {
        for (Window w : Window.getWindows()) {
            // With no title, matches the import dialog; with a title, matches a dialog of exactly
            // that title.
            if (w.isShowing() && (title == null ? w instanceof ImportDialog : w instanceof JDialog && title.equals(((JDialog) w).getTitle()))) {
                return w;
            }
        }
        return null;
    }

    private static void collect(Container root, List<FilePicker> out) {
        for (Component c : root.getComponents()) {
            if (c instanceof FilePicker) {
                out.add((FilePicker) c);
            } else if (c instanceof Container) {
                // The search stops at a FilePicker, so its own children are not searched.
                collect((Container) c, out);
            }
        }
    }

    static Player player(LeagueDatabase lib, String last, String team) {
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            if (p.getLastName().equals(last) && p.getTeam().toString().equals(team)) {
                return p;
            }
        }
        // Failing as an AssertionError reports a missing player as a test failure.
        throw new AssertionError(last + " of " + team + " not found");
    }

    @Test
    void importsBattingPitchingAndTwoFieldingPositionsIntoAFreshLibrary() throws Exception {
        LeagueDatabase lib = AppHarness.freshLibrary("ImpSample");
        // A null return means that no error box was shown.
        assertNull(importFiles("Basic import", Map.of(StatsFileType.BLayout, sample("bat.fmt"), StatsFileType.PLayout, sample("pit.fmt"),
                StatsFileType.FLayout, sample("fld.fmt"), StatsFileType.BCombined, sample("bat.csv"), StatsFileType.PCombined, sample("pit.csv"),
                StatsFileType.FieldingC, sample("c.csv"), StatsFileType.FieldingSS, sample("ss.csv"))));

        // Thirty players come from the sample batting and pitching files.
        assertEquals(30, lib.getPlayers().size());
        BatterStats b = player(lib, "Baker", "2009-NYA").getCombinedBattingStats();
        // The expected order is games, at bats, runs, hits, doubles, triples, home runs, steals,
        // caught stealing, walks, strikeouts and sacrifice hits.
        assertEquals(List.of(123, 462, 87, 141, 26, 0, 5, 3, 5, 82, 118, 4), List.of(b.getGames(), b.getAtBats(), b.getRuns(), b.getHits(),
                b.getDoubles(), b.getTriples(), b.getHomeRuns(), b.getStolenBases(), b.getCaughtStealing(), b.getWalks(), b.getStrikeouts(), b.getSacrificeHits()));
        assertEquals("L", player(lib, "Foster", "2009-NYA").getCombinedBattingStats().getBats());
        PitcherStats p = player(lib, "Zane", "2009-NYA").getCombinedPitchingStats();
        assertEquals(List.of(32, 32, 194, 194, "L"), List.of(p.getGames(), p.getGamesStarted(), p.getHits(), p.getStrikeouts(), p.getThrowsHand()));
        assertEquals(195.1, p.getInningsPitched(), 1e-9);
        // PO + A as chances, E as errors; the Pos column and pitching give the others.
        assertEquals(List.of(960, 6), rating(player(lib, "Baker", "2009-NYA"), Position.Catcher));
        assertEquals(List.of(590, 19), rating(player(lib, "Price", "2009-BOS"), Position.Short));
        // No center-field file was given, so this rating stays 0 chances and 0 errors.
        assertEquals(List.of(0, 0), rating(player(lib, "Kemp", "2009-NYA"), Position.Center));
        assertEquals(List.of(0, 0), rating(player(lib, "Young", "2009-NYA"), Position.Pitcher));
        // The stats tab was refreshed: its first table lists every player.
        assertEquals(30, AppHarness.find(Main.instance.getContentPane(), JTable.class, null).getRowCount());
    }

    private static List<Integer> rating(Player p, Position pos) {
        PositionRating r = p.getPositions().getPosition(pos);
        return List.of(r.getRating(), r.getErrors());
    }

    @Test
    void aTradeIsConfirmedOrDeclinedAndTheOldTeamsRowIsLaterSkipped() throws Exception {
        // Starts from the full sample import, so the players in the trade file already have
        // 2009-NYA rows.
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("ImpTrade"));
        String header = Files.readAllLines(Path.of(sample("bat.csv"))).get(0);
        // Foster and Hale now appear on BOS, and Quill is new; Quill's row ends with an empty
        // sacrifice-hits field.
        Path csv = Files.writeString(Path.of("Import/trade.csv"), header + "\nEd Foster*,2009,BOS,SS,20,60,5,15,2,0,1,1,0,5,8,2\n"
                + "Gus Hale#,2009,BOS,CF,30,90,9,20,3,0,2,1,0,6,10,1\nZed Quill,2009,BOS,2B,10,20,3,5,1,0,0,0,0,2,4,\n");
        // The two trade prompts are answered in order, Yes for Foster and then No for Hale, and
        // each answer is armed only after the previous one has been given.
        Thread answers = new Thread(() -> {
            try {
                AppHarness.answer("Yes", null).join();
                AppHarness.answer("No", null).join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        answers.start();
        // This mode is the one that detects the changes of team and asks about them.
        assertNull(importFiles("Track real-time statistics", Map.of(StatsFileType.BLayout, sample("bat.fmt"), StatsFileType.BCombined, csv.toString())));
        // The join is limited to one second, so a prompt that never appeared cannot hang the test.
        answers.join(1000);

        // The confirmed trade marks the old NYA row inactive, while the declined one leaves both
        // of Hale's rows active.
        assertEquals(0, player(lib, "Foster", "2009-NYA").getActive());
        assertEquals(60, player(lib, "Foster", "2009-BOS").getCombinedBattingStats().getAtBats());
        assertEquals(1, player(lib, "Hale", "2009-NYA").getActive());
        assertEquals(1, player(lib, "Hale", "2009-BOS").getActive());
        // Quill's row has no SH: it is 0, not the 1 of the row before.
        assertEquals(0, player(lib, "Quill", "2009-BOS").getCombinedBattingStats().getSacrificeHits());

        // The first file again: the active players are updated, Foster's old row is skipped.
        assertNull(importFiles("Basic import", Map.of(StatsFileType.BLayout, sample("bat.fmt"), StatsFileType.BCombined, sample("bat.csv"))));
        // 33 players: the original 30 plus the BOS rows for Foster and Hale and the new Quill.
        assertEquals(33, lib.getPlayers().size());
        // No position rows are left behind for negative player ids.
        assertEquals(0, count(lib, "SELECT COUNT(*) FROM PlayerPosition WHERE PlayerID < 0"));
        // Foster's NYA row is skipped, so re-importing the file does not make him active again.
        assertEquals(0, player(lib, "Foster", "2009-NYA").getActive());
    }

    @Test
    void aLayoutWithAnUnknownFieldIsReportedAndNothingIsImported() throws Exception {
        LeagueDatabase lib = AppHarness.freshLibrary("ImpBadLayout");
        for (String kind : new String[] { "bat", "pit" }) {
            // Renames the BB field to the unknown name Walks in a copy of each layout.
            Path layout = Files.writeString(Path.of("Import/bad-" + kind + ".fmt"), Files.readString(Path.of(sample(kind + ".fmt"))).replace("BB", "Walks"));
            String shown = importFiles("Basic import", kind.equals("bat")
                    ? Map.of(StatsFileType.BLayout, layout.toString(), StatsFileType.BCombined, sample("bat.csv"))
                    : Map.of(StatsFileType.PLayout, layout.toString(), StatsFileType.PCombined, sample("pit.csv")));
            // The error text names the kind of file and the field; the message is passed on as the
            // failure text.
            assertTrue(shown.contains("Illegal " + (kind.equals("bat") ? "batting" : "pitching") + " field (Walks)"), shown);
        }
        // Neither failed import wrote any Player or Team row.
        assertEquals(0, count(lib, "SELECT COUNT(*) FROM Player"));
        assertEquals(0, count(lib, "SELECT COUNT(*) FROM Team"));
    }
}
