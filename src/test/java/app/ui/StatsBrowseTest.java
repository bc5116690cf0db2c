/*
 * Tests the real-life stats panel and the season stats panel against one library that is built
 * once and shared by every test. The setup imports the sample again for 2008, marks one player
 * inactive and links made-up game stats to three players. Before each test both panels are
 * refreshed, so each test starts unfiltered and with empty cards. The filter helper answers the
 * modal filter dialog from a background thread while the EDT presses the Filter button. Tests that
 * change a player's in-memory stats call lib.loadData() afterwards, so that later tests see the
 * stored values again.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.BatterColumn;
import app.models.LeagueDatabase;
import app.models.PitcherStats;
import app.models.PitchingColumn;
import app.models.Position;
import app.models.Player;
import app.models.RosterColumn;
import app.models.Team;
import bb.AppHarness;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.RatingNormalizer;
import bb.util.DataCleanup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Browse Real Life Stats and Browse Season Stats tabs over a library of two teams and two
 * years (the sample set imported for 2009, and again frozen to 2008): 20 batters, 10 pitchers a
 * year; every player is in the batter tables, the pitchers in the pitcher tables.
 */
class StatsBrowseTest {

    /**
     * These are shared by all tests; the panels are created on the EDT during setup and are never
     * shown in a window.
     */
    static LeagueDatabase lib;
    static PlayerStatsPanel stats;
    static StatsFilterPanel season;

    @BeforeAll
    static void library() throws Exception {
        AppHarness.start();
        lib = AppHarness.importSample(AppHarness.freshLibrary("StatsBrowse"));
        AppHarness.onEdt(() -> {
            stats = new PlayerStatsPanel();
            season = new StatsFilterPanel();
        });
        // A second year, an inactive player and some season stats, then the panels are refreshed
        // (in @BeforeEach) as Main.refreshAll does after an import.
        String db = lib.getDatabasePath();
        // Importing the same sample files with the year 2008 gives each player a second, 2008
        // copy.
        lib.importBattingStats(AppHarness.sample("bat.fmt"), AppHarness.sample("bat.csv"), "2008", "", false);
        lib.importPitchingStats(AppHarness.sample("pit.fmt"), AppHarness.sample("pit.csv"), "2008", "", false);
        lib.importFieldingStats(AppHarness.sample("fld.fmt"), AppHarness.sample("c.csv"), "2008", "", 2);
        lib.importFieldingStats(AppHarness.sample("fld.fmt"), AppHarness.sample("ss.csv"), "2008", "", 6);
        Player dixon = player("Dixon", 2009);
        // An inactive player is shown in grey in the real-life batting table.
        dixon.setActive(0);
        dixon.update(lib.getConnection());
        // A NULL id lets the database assign one; the next statement links the row with the
        // largest id, the one just inserted, to Carter.
        DataCleanup.execute(db, "INSERT INTO GameBatStats VALUES (NULL, 10, 2, 3, 4, 1, 0, 1, 3, 2, 0, 0, 1, 0, 0, 3)");
        DataCleanup.execute(db, "UPDATE Player SET GameBatStatsID = (SELECT MAX(GameBatStatsID) FROM GameBatStats) WHERE PlayerID = " + player("Carter", 2009).getId());
        DataCleanup.execute(db, "INSERT INTO GamePitStats VALUES (NULL, 21, 2, 6, 5, 1, 0, 1, 2, 2, 0, 1, 0, 0, 1, 1)");
        DataCleanup.execute(db, "UPDATE Player SET GamePitStatsID = (SELECT MAX(GamePitStatsID) FROM GamePitStats) WHERE PlayerID = " + player("Young", 2009).getId());
        // 5 outs (1.2 IP), 2 hits, 1 walk, 1 earned run.
        DataCleanup.execute(db, "INSERT INTO GamePitStats VALUES (NULL, 5, 1, 2, 2, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0)");
        DataCleanup.execute(db, "UPDATE Player SET GamePitStatsID = (SELECT MAX(GamePitStatsID) FROM GamePitStats) WHERE PlayerID = " + player("Abbott", 2009).getId());
        // Reloads the players so that the in-memory objects carry the 2008 copies, the inactive
        // flag and the linked game stats.
        lib.loadData();
    }

    @BeforeEach
    void refresh() throws Exception {
        AppHarness.onEdt(() -> {
            // Refreshing drops any filter and empties the cards left by an earlier test.
            stats.refresh();
            season.refresh();
        });
    }

    /**
     * Throws an AssertionError naming the player instead of returning null, so a missing sample
     * player fails at the lookup.
     */
    static Player player(String lastName, int year) {
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            if (p.getLastName().equals(lastName) && p.getYear() == year) {
                return p;
            }
        }
        throw new AssertionError(lastName);
    }

    /**
     * Matches the team's toString(), such as "2008-BOS".
     */
    static Team team(String text) {
        for (Object t : lib.getTeams()) {
            if (t.toString().equals(text)) {
                return (Team) t;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Uses isInstance, so subclasses of the type are included. The results come in depth-first
     * component order, which callers index into.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * The which-th button carrying exactly this text, in component order; asking past the last one
     * throws IndexOutOfBoundsException.
     */
    static AbstractButton button(Container root, String text, int which) {
        List<AbstractButton> found = new ArrayList<>();
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                found.add(b);
            }
        }
        return found.get(which);
    }

    /** Rows each table of the panel shows, in component order. */
    static List<Integer> rows(Container panel) {
        List<Integer> counts = new ArrayList<>();
        for (JTable t : all(panel, JTable.class)) {
            counts.add(t.getRowCount());
        }
        return counts;
    }

    /**
     * Presses the panel's Filter button (0 batters, 1 pitchers); the filter dialog it opens is
     * edited in the background and confirmed with OK.
     */
    static void filter(Container panel, int which, Consumer<FilterDialog> edit) throws Exception {
        // Waits for the dialog to show, applies the edit and presses OK on the EDT.
        Thread answer = new Thread(() -> {
            try {
                AppHarness.waitFor(() -> dialog() != null, 30);
                FilterDialog d = dialog();
                AppHarness.onEdt(() -> {
                    edit.accept(d);
                    button(d, "OK", 0).doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                FilterDialog d = dialog();
                if (d != null) {
                    d.dispose();
                }
            }
        });
        answer.start();
        AppHarness.onEdt(() -> button(panel, "Filter", which).doClick());
        // Waits for the answering thread, so that the filter has been applied before the caller
        // counts rows.
        answer.join();
    }

    static FilterDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof FilterDialog && w.isShowing()) {
                return (FilterDialog) w;
            }
        }
        return null;
    }

    static int rowOf(JTable table, Player p) {
        for (int r = 0; r < table.getRowCount(); r++) {
            // Column 0 holds the player id, which is compared with equals against the boxed id.
            if (table.getValueAt(r, 0).equals(p.getId())) {
                return r;
            }
        }
        throw new AssertionError(p.getLastName());
    }

    /**
     * Joins every label's text with '|' so that a test can search a card with contains().
     */
    static String texts(Container card) {
        StringBuilder sb = new StringBuilder();
        for (JLabel l : all(card, JLabel.class)) {
            sb.append(l.getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    void realLifeTabListsEveryPlayerGreysInactiveOnesAndSortsByValue() throws Exception {
        // Batting, fielding, pitching; the rows of the 2008 import show only through refresh.
        assertEquals(List.of(60, 60, 20), rows(stats));
        JTable batting = all(stats, JTable.class).get(0);
        int dixon = rowOf(batting, player("Dixon", 2009));
        int carter = rowOf(batting, player("Carter", 2009));
        // Dixon was set inactive in setup, so his cells are grey, while Carter stays black.
        assertEquals(Color.gray, batting.prepareRenderer(batting.getCellRenderer(dixon, 1), dixon, 1).getForeground());
        assertEquals(Color.black, batting.prepareRenderer(batting.getCellRenderer(carter, 1), carter, 1).getForeground());

        // A header click sorts IP as numbers: 62.0 comes before 192.1.
        JTable pitching = all(stats, JTable.class).get(2);
        // One toggle sorts ascending, so the smallest IP is in row 0 and the largest in row 19,
        // the last of the 20 rows.
        AppHarness.onEdt(() -> pitching.getRowSorter().toggleSortOrder(PitchingColumn.IP.getIndex()));
        assertEquals(62.0, pitching.getValueAt(0, PitchingColumn.IP.getIndex()));
        assertEquals(209.1, pitching.getValueAt(19, PitchingColumn.IP.getIndex()));
        // Clearing the sort keys restores the unsorted order for later tests.
        AppHarness.onEdt(() -> pitching.getRowSorter().setSortKeys(null));
    }

    @Test
    void batterFilterSelectsByYearMinimumTeamAndAnyPositionOnBothBatterTables() throws Exception {
        filter(stats, 0, d -> {
            all(d, JTextField.class).get(0).setText("2009");
            // The first field is the year and the second is the minimum.
            all(d, JTextField.class).get(1).setText("600");
        });
        // Foster, Gibbs, Kemp, Price, Urban, Wells; the pitchers are untouched.
        assertEquals(List.of(6, 6, 20), rows(stats));

        // Clear Filter puts all 60 rows back in both batter tables.
        AppHarness.onEdt(() -> button(stats, "Clear Filter", 0).doClick());
        assertEquals(List.of(60, 60, 20), rows(stats));

        int[] heights = new int[2];
        filter(stats, 0, d -> {
            JComboBox box = all(d, JComboBox.class).get(0);
            ListCellRenderer r = box.getRenderer();
            heights[0] = r.getListCellRendererComponent(new JList(), "", 0, false, false).getPreferredSize().height;
            // Heights of the blank first entry and of a team entry, as drawn by the box's
            // renderer.
            heights[1] = r.getListCellRendererComponent(new JList(), team("2008-BOS"), 1, false, false).getPreferredSize().height;
            box.setSelectedItem(team("2008-BOS"));
            button(d, "Catcher", 0).setSelected(true);
            button(d, "Short", 0).setSelected(true);
        });
        // Lane (C) and Price (SS). The blank "no team" entry is as tall as a team, so a click
        // can pick it.
        assertEquals(List.of(2, 2, 20), rows(stats));
        assertEquals(heights[1], heights[0]);
        // Column 2 holds the Team object itself, so identity with the library's team holds.
        assertTrue(all(stats, JTable.class).get(0).getValueAt(0, 2) == team("2008-BOS"));

        // A refresh (after an import or a library change) drops the filter.
        AppHarness.onEdt(() -> stats.refresh());
        assertEquals(List.of(60, 60, 20), rows(stats));
    }

    @Test
    void pitcherFilterKeepsStartersOrRelievers() throws Exception {
        filter(stats, 1, d -> all(d, JComboBox.class).get(1).setSelectedItem("Starting Pitchers"));
        // Starters and relievers split the 20 pitchers as 8 and 12.
        assertEquals(List.of(60, 60, 8), rows(stats));
        filter(stats, 1, d -> all(d, JComboBox.class).get(1).setSelectedItem("Relief Pitchers"));
        assertEquals(List.of(60, 60, 12), rows(stats));
        AppHarness.onEdt(() -> button(stats, "Clear Filter", 1).doClick());
        assertEquals(List.of(60, 60, 20), rows(stats));
    }

    @Test
    void selectingABatterAndAPitcherFillsTheCards() throws Exception {
        CardsPanel cards = all(stats, CardsPanel.class).get(0);
        JTable batting = all(stats, JTable.class).get(0);
        JTable pitching = all(stats, JTable.class).get(2);
        int carter = rowOf(batting, player("Carter", 2009));
        AppHarness.onEdt(() -> batting.setRowSelectionInterval(carter, carter));
        assertEquals("Carter", cards.getBatterCard().infoLabel.getText());
        // 120 strikeouts in 469 plate appearances.
        assertTrue(texts(cards.getBatterCard()).contains("0 - 255 (25.60%)"), texts(cards.getBatterCard()));
        assertEquals("--", cards.getCombinedCard().infoLabel.getText());

        int zane = rowOf(pitching, player("Zane", 2009));
        AppHarness.onEdt(() -> pitching.setRowSelectionInterval(zane, zane));
        assertEquals("Zane", cards.getPitcherCard().infoLabel.getText());
        // Selecting a pitcher as well fills the combined card, which names both players with their
        // hands.
        assertTrue(texts(cards.getPitcherCard()).contains("0 - 227 (22.80%)"), texts(cards.getPitcherCard()));
        assertEquals("(R) Carter", cards.getCombinedCard().infoLabel.getText());
        assertTrue(texts(cards.getCombinedCard()).contains("(L) Zane"), texts(cards.getCombinedCard()));

        // A pitcher who faced 6 batters (2.0 IP, six outs in play) and allowed no triple: his 3B
        // rate is padded toward the league 3B rate, not the 2B rate (which gave 5.00%).
        PitcherStats few = player("Brown", 2008).getCombinedPitchingStats();
        // Only the in-memory stats object is changed; loadData() below restores the stored values
        // once the card has been read.
        few.setInningsPitched(2.0);
        few.setHits(0);
        few.setHomeRuns(0);
        few.setWalks(0);
        few.setStrikeouts(0);
        int brown = rowOf(pitching, player("Brown", 2008));
        AppHarness.onEdt(() -> pitching.setRowSelectionInterval(brown, brown));
        List<String> ranges = new ArrayList<>();
        // Collects the chart labels that end in a percentage, in component order, so that an
        // outcome's index picks out its line.
        for (JLabel l : all(all(cards.getPitcherCard(), BattingChartPanel.class).get(0), JLabel.class)) {
            if (l.getText().endsWith("%)")) {
                ranges.add(l.getText());
            }
        }
        assertTrue(ranges.get(OutcomeType.R3B.getIndex()).endsWith("(0.10%)"), ranges.toString());
        lib.loadData();

        // A refresh empties the cards, the batter's steal and bunt tag too.
        AppHarness.onEdt(() -> stats.refresh());
        assertEquals("--", cards.getBatterCard().infoLabel.getText());
        assertEquals("", cards.getBatterCard().tagLabel.getText());
    }

    @Test
    void seasonTabShowsGameStatsAndFiltersOnThem() throws Exception {
        assertEquals(List.of(60, 20), rows(season));
        JTable batting = all(season, JTable.class).get(0);
        JTable pitching = all(season, JTable.class).get(1);
        int carter = rowOf(batting, player("Carter", 2009));
        // Carter's PA and AVG come from the game stats row linked to him in setup, not from his
        // real-life line.
        assertEquals(12, batting.getValueAt(carter, BatterColumn.PA.getIndex()));
        assertEquals(0.4, batting.getValueAt(carter, BatterColumn.AVG.getIndex()));
        int young = rowOf(pitching, player("Young", 2009));
        assertEquals(7.0, pitching.getValueAt(young, RosterColumn.IP.getIndex()));
        assertEquals(28, pitching.getValueAt(young, RosterColumn.BF.getIndex()));
        // ERA and BF come from outs, not from the innings notation 1.2.
        int abbott = rowOf(pitching, player("Abbott", 2009));
        assertEquals(1.2, pitching.getValueAt(abbott, RosterColumn.IP.getIndex()));
        // One earned run over 5 outs gives 1 times 27 divided by 5, which is 5.4.
        assertEquals(5.4, (Double) pitching.getValueAt(abbott, RosterColumn.ERA.getIndex()), 1e-9);
        // Batters faced are 5 outs, 2 hits and 1 walk, which makes 8.
        assertEquals(8, pitching.getValueAt(abbott, RosterColumn.BF.getIndex()));

        // The minimums of 12 PA and 28 BF leave only Carter and Young.
        filter(season, 0, d -> all(d, JTextField.class).get(1).setText("12"));
        filter(season, 1, d -> all(d, JTextField.class).get(1).setText("28"));
        assertEquals(List.of(1, 1), rows(season));
        assertEquals(player("Young", 2009).getId(), pitching.getValueAt(0, 0));
    }

    @Test
    void aRefreshForgetsTheBatterSoAPitcherAloneFillsOnlyHisCard() throws Exception {
        CardsPanel cards = all(stats, CardsPanel.class).get(0);
        JTable batting = all(stats, JTable.class).get(0);
        JTable pitching = all(stats, JTable.class).get(2);
        int carter = rowOf(batting, player("Carter", 2009));
        AppHarness.onEdt(() -> batting.setRowSelectionInterval(carter, carter));
        // The refresh drops the batter selection, so selecting a pitcher afterwards leaves the
        // batter card and the combined card empty.
        AppHarness.onEdt(() -> stats.refresh());
        int zane = rowOf(pitching, player("Zane", 2009));
        AppHarness.onEdt(() -> pitching.setRowSelectionInterval(zane, zane));
        assertEquals("Zane", cards.getPitcherCard().infoLabel.getText());
        assertEquals("--", cards.getBatterCard().infoLabel.getText());
        assertEquals("--", cards.getCombinedCard().infoLabel.getText());
    }

    /**
     * The pitchers' talent factor weighs home runs per batter faced: Ellis, who walks batters and
     * gives up hits less often than Flynn, ranks first, though over nearly three times the batters
     * he allows 18 home runs to Flynn's 6.
     */
    @Test
    void theTalentFactorRanksPitchersByRatesNotHomeRunCounts() {
        List<Player> pitchers = new ArrayList<Player>(List.of(player("Flynn", 2009), player("Ellis", 2009)));
        // Sorts the two players with the pitchers' talent-factor key.
        Collections.sort(pitchers, new BatterComparator(BatterSortKey.PITTALENTFACTOR));
        assertEquals(player("Ellis", 2009), pitchers.get(0));
    }

    /** Unrated at second, a shortstop errs there less often than a catcher does (minor penalty, not major). */
    @Test
    void aShortstopUnratedAtSecondTakesTheMinorPenaltyThere() {
        // The shared rating normalizer that Player exposes.
        RatingNormalizer rates = Player.getRegistry();
        assertTrue(rates.fieldingRate(player("Foster", 2009), Position.Second) < rates.fieldingRate(player("Baker", 2009), Position.Second));
    }

    @Test
    void aPitcherWhoStrikesOutEveryBatterKeepsTheCombinedChartsWithinTheRoll() throws Exception {
        CardsPanel cards = all(stats, CardsPanel.class).get(0);
        JTable batting = all(stats, JTable.class).get(0);
        JTable pitching = all(stats, JTable.class).get(2);
        // 600 outs, all strikeouts: his SO rate is 1.000, far above the pitching line's.
        PitcherStats ace = player("Brown", 2008).getCombinedPitchingStats();
        // 200.0 innings are 600 outs, all of them strikeouts here.
        ace.setInningsPitched(200.0);
        ace.setHits(0);
        ace.setHomeRuns(0);
        ace.setWalks(0);
        ace.setStrikeouts(600);
        int carter = rowOf(batting, player("Carter", 2009));
        int brown = rowOf(pitching, player("Brown", 2008));
        AppHarness.onEdt(() -> {
            batting.setRowSelectionInterval(carter, carter);
            pitching.setRowSelectionInterval(brown, brown);
        });
        List<String> ranges = new ArrayList<>();
        for (JLabel l : all(cards.getCombinedCard(), JLabel.class)) {
            // Range labels have the form "low - high (pct%)"; only those are kept.
            if (l.getText().contains(" - ")) {
                ranges.add(l.getText());
            }
        }
        // Restores the stored stats before the checks, so a failing assertion still leaves the
        // shared library as it was.
        lib.loadData();
        // Every range of both charts still ends inside the 0-999 roll.
        for (String r : ranges) {
            // The high end sits between "- " and " (": in "0 - 255 (25.60%)" it is 255.
            assertTrue(Integer.parseInt(r.substring(r.indexOf("- ") + 2, r.indexOf(" ("))) <= 999, ranges.toString());
        }
    }
}
