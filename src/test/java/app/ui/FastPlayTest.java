/*
 * Drives Fast Play in the running program and checks what it records. One test clicks the schedule
 * panel's Fast Play button, plays the first day, then compares the saved box score and
 * play-by-play pages with the Schedule, Team, GameBatStats and GamePitStats tables. The others
 * build a game the way the worker does, through gameAfterAnError, then run plays by hand or call
 * BaseballUtils directly. showing() finds the open dialog, and rows() reads the table cells of a
 * saved page.
 */
package app.ui;

import static bb.AppHarness.count;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.BattingEvent;
import app.models.BatterStats;
import app.models.GameState;
import app.models.LeagueDatabase;
import app.models.Player;
import app.models.Position;
import app.models.ScheduledGame;
import app.models.Team;
import baseball.play.AbstractPlay;
import baseball.play.BuntPlay;
import baseball.play.HomeRunPlay;
import baseball.play.StrikeoutPlay;
import baseball.play.WalkAdvance;
import bb.AppHarness;
import bb.Main;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;
import bb.util.RosterLoader;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Fast Play: the scheduled games played by the computer, saved as pages and recorded. */
class FastPlayTest {

    @BeforeAll
    static void startProgram() throws Exception {
        AppHarness.start();
    }

    /**
     * Returns the first visible FastPlayDialog among all windows, or null; the first test polls it
     * until the click has opened the dialog.
     */
    static FastPlayDialog showing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof FastPlayDialog && w.isShowing()) {
                return (FastPlayDialog) w;
            }
        }
        return null;
    }

    /** The cells of each table row of a saved page, entities and indents removed. */
    static List<List<String>> rows(String html) {
        List<List<String>> rows = new ArrayList<List<String>>();
        // DOTALL lets a row or cell span lines, and the lazy .*? ends each match at the first
        // closing tag, so "<tr><td>&nbsp;Doe,  Jo</td></tr>" gives the row ["Doe, Jo"]. A row with
        // no td cells gives an empty list.
        Matcher tr = Pattern.compile("<tr>(.*?)</tr>", Pattern.DOTALL).matcher(html);
        while (tr.find()) {
            List<String> cells = new ArrayList<String>();
            Matcher td = Pattern.compile("<td>(.*?)</td>", Pattern.DOTALL).matcher(tr.group(1));
            while (td.find()) {
                cells.add(td.group(1).replaceAll("&#160;|&nbsp;", "").replaceAll("\\s+", " ").trim());
            }
            rows.add(cells);
        }
        return rows;
    }

    @Test
    void playsTheFirstDaySavesBothPagesAndRecordsTheSeason() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("FastPlayDay"));
        Iterator<?> teams = lib.getTeams().iterator();
        Team a = (Team) teams.next(), b = (Team) teams.next();
        // The month argument 3 turns up as 4 in the page names read below. The third game is on
        // the next day, so it must stay unplayed when only one day is played.
        ScheduledGame[] games = { new ScheduledGame(a, b, 2009, 3, 6), new ScheduledGame(b, a, 2009, 3, 6),
            new ScheduledGame(a, b, 2009, 3, 7) };
        for (ScheduledGame g : games) {
            g.insert(lib.getConnection());
        }
        // The schedules are read again so that the panel works with the games just inserted.
        lib.loadSchedules();

        JButton fastPlay = AppHarness.find(AppHarness.find(Main.instance, SchedulePanel.class, null), JButton.class, "Fast Play");
        // invokeLater runs the click on the event thread without the test thread waiting for it;
        // waitFor then polls until the dialog shows.
        SwingUtilities.invokeLater(fastPlay::doClick);
        AppHarness.waitFor(() -> showing() != null, 30);
        FastPlayDialog dialog = showing();
        AppHarness.onEdt(() -> {
            // With end of day selected, only the games of the first date are played.
            dialog.endOfDayButton.setSelected(true);
            dialog.startButton.doClick();
        });
        // The status label reads "Done!" once the worker has finished; the OK click then closes
        // the dialog.
        AppHarness.waitFor(() -> "Done!".equals(dialog.statusLabel.getText()), 120);
        AppHarness.onEdt(() -> AppHarness.find(dialog, JButton.class, "OK").doClick());

        // Per player over both games: AB, H, R as batter; wins as pitcher.
        Map<String, int[]> box = new HashMap<String, int[]>();
        for (int i = 0; i < 2; i++) {
            String page = "Libraries/FastPlayDay/4-6-2009-%s-" + games[i].getAwayTeam() + "@" + games[i].getHomeTeam() + ".html";
            String html = new String(Files.readAllBytes(Paths.get(String.format(page, "BOX"))));
            // Whitespace is collapsed so phrases split over lines of the page still match.
            String pac = new String(Files.readAllBytes(Paths.get(String.format(page, "PAC")))).replaceAll("\\s+", " ");
            assertTrue(pac.contains("Top of the 3rd") && pac.contains("Game over."), pac);
            // Tables: line score, batters of A and B, pitchers of A and B, each after a header row.
            int[] runs = new int[2], batterRuns = new int[2];
            // A row without cells starts a table, so table goes from -1 to 0 for the line score, 1
            // and 2 for the batters and 3 and 4 for the pitchers; lineRow counts the line score's
            // rows, away first.
            int table = -1, lineRow = 0;
            for (List<String> row : rows(html)) {
                if (row.isEmpty()) {
                    table++;
                    continue;
                }
                if (table == 0) {
                    // The runs are the third cell from the end of each line score row.
                    runs[lineRow++] = Integer.parseInt(row.get(row.size() - 3));
                    continue;
                }
                // " (" and all after it go, so "Doe, Jo (Win)" becomes "Doe, Jo", and the split
                // gives the "Jo Doe" form the play-by-play uses.
                String name = row.get(0).replaceAll(" \\(.*", "");
                String[] last = name.split(", ");
                // A batter whose line is all zero may never have come to the plate.
                assertTrue(pac.contains(last[1] + " " + last[0]) || table <= 2 && row.subList(1, row.size()).stream().allMatch("0"::equals),
                    name + " not in the play-by-play");
                // Lines add up over both games, because the same players appear in each.
                int[] line = box.computeIfAbsent(name, k -> new int[4]);
                if (table <= 2) {
                    line[0] += Integer.parseInt(row.get(1));
                    line[1] += Integer.parseInt(row.get(2));
                    line[2] += Integer.parseInt(row.get(9));
                    // Each team's R column is summed, and it must equal that team's runs in the
                    // line score.
                    batterRuns[table - 1] += Integer.parseInt(row.get(9));
                } else if (row.get(0).endsWith("(Win)")) {
                    line[3]++;
                }
            }
            assertEquals(runs[0], batterRuns[0]);
            assertEquals(runs[1], batterRuns[1]);
            // A finished game cannot end tied.
            assertNotEquals(runs[0], runs[1]);
            assertEquals(1, count(lib, "SELECT Played FROM Schedule WHERE ScheduleID = " + games[i].getId()));
            assertEquals(runs[0], count(lib, "SELECT AwayTeamScore FROM Schedule WHERE ScheduleID = " + games[i].getId()));
            assertEquals(runs[1], count(lib, "SELECT HomeTeamScore FROM Schedule WHERE ScheduleID = " + games[i].getId()));
        }
        assertEquals(0, count(lib, "SELECT Played FROM Schedule WHERE ScheduleID = " + games[2].getId()));
        assertFalse(new File("Libraries/FastPlayDay/4-7-2009-BOX-" + a + "@" + b + ".html").exists());
        // Two games give two wins, and each of the two teams has two decisions.
        assertEquals(2, count(lib, "SELECT SUM(Wins) FROM Team"));
        assertEquals(2, count(lib, "SELECT COUNT(*) FROM Team WHERE Wins + Losses = 2"));

        int checked = 0;
        // The LEFT JOINs keep players without game lines; JDBC getInt gives 0 for a SQL NULL, so
        // those players must have all zeros in the box scores too.
        ResultSet r = DataCleanup.query(lib.getDatabasePath(), "SELECT LastName || ', ' || FirstName, b.AB, b.H, b.R, p.W"
            + " FROM Player LEFT JOIN GameBatStats b USING (GameBatStatsID) LEFT JOIN GamePitStats p USING (GamePitStatsID)");
        while (r.next()) {
            int[] line = box.getOrDefault(r.getString(1), new int[4]);
            for (int k = 0; k < 4; k++) {
                assertEquals(line[k], r.getInt(k + 2), r.getString(1) + " column " + k);
            }
            // At-bats and wins are summed so the test also fails when every comparison passes only
            // because everything is zero.
            checked += line[0] + line[3];
        }
        assertTrue(checked > 30, "at-bats and wins found in the box scores: " + checked);
    }

    /**
     * A game of the fast-play dialog set up as the worker does it, after a game that ended on an
     * error, with every pitcher carrying 10 batters of fatigue.
     */
    static FastPlayDialog gameAfterAnError(String library) throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary(library));
        Iterator<?> teams = lib.getTeams().iterator();
        new ScheduledGame((Team) teams.next(), (Team) teams.next(), 2009, 3, 6).insert(lib.getConnection());
        // Every pitcher gets a fatigue row and then 10 batters of fatigue, which loadData reads
        // back into the players.
        lib.initSeasonPitching(0);
        DataCleanup.execute(lib.getDatabasePath(), "UPDATE GamePitStats SET DUR = 10");
        lib.loadData();
        ScheduledGame scheduled = (ScheduledGame) lib.getSchedules().iterator().next();
        FastPlayDialog[] holder = new FastPlayDialog[1];
        // The dialog is built on the event thread; the array lets the lambda hand it back.
        AppHarness.onEdt(() -> holder[0] = new FastPlayDialog());
        GameState game = holder[0].game;
        // An error is counted and then reset, so the next game starts with no errors carried over
        // and its runs count as earned.
        game.incrementErrors();
        game.reset();
        game.setGame(scheduled);
        FastPlayDialog.setUpGame(holder[0], scheduled);
        return holder[0];
    }

    /**
     * One game's plays go into the season lines once: a bases-loaded walk by a pinch hitter who
     * stays in, then a grand slam, against a starter who carried fatigue into the game; two outs
     * and no error in this game, so every run is earned.
     */
    @Test
    void aGameGoesIntoTheSeasonLinesOnce() throws Exception {
        FastPlayDialog dialog = gameAfterAnError("FastPlayRecord");
        LeagueDatabase lib = Main.getLibrary();
        GameState game = dialog.game;
        Player pitcher = game.getFielding().getPitcher();
        // getPlayer(2) bats third after the two strikeouts, walks first and is forced home by the
        // fourth walk.
        Player runner = game.getBatting().getPlayer(2);

        List<Player> bench = new ArrayList<Player>();
        RosterLoader loader = new RosterLoader();
        loader.setTeam(game.getBatting().getTeam());
        loader.filterEligible();
        loader.load(lib.getPlayers(), bench);
        // filterEligible leaves out players who have already appeared, and pitchers are dropped so
        // the pinch hitter is a position player.
        bench.removeIf(p -> p.getPositions().hasPosition(Position.Pitcher));
        Player pinchHitter = bench.get(0);
        // Two strikeouts, three walks, the pinch hitter's walk, a grand slam.
        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // The pinch hitter comes in before the sixth plate appearance, draws the
                // bases-loaded walk and stays in to be recorded.
                game.getBatting().pinchHit(pinchHitter);
            }
            AbstractPlay play = i < 2 ? new StrikeoutPlay(dialog, dialog.gameEngine, game)
                : i < 6 ? new WalkAdvance(dialog, dialog.gameEngine, game) : new HomeRunPlay(dialog, dialog.gameEngine, game);
            play.resolvePlay();
            // The play is resolved first, then the engine applies it to the game.
            dialog.gameEngine.resolvePlay(dialog, play);
        }
        // getPlayer(6) is the seventh batter, the one who hit the grand slam.
        Player slugger = game.getBatting().getPlayer(6);
        BaseballUtils.recordGameStats(true, game);

        // One run on the forced walk plus four on the grand slam gives the away score of 5.
        assertEquals(5, count(lib, "SELECT AwayTeamScore FROM Schedule"));
        String bat = "SELECT %s FROM GameBatStats JOIN Player USING (GameBatStatsID) WHERE PlayerID = ";
        assertEquals(1, count(lib, String.format(bat, "R") + runner.getId()));
        // 111 means 1 walk, 1 RBI and 1 run for the pinch hitter; 141 below means 1 home run, 4
        // RBI and 1 hit.
        assertEquals(111, count(lib, String.format(bat, "BB * 100 + RBI * 10 + R") + pinchHitter.getId()));
        assertEquals(141, count(lib, String.format(bat, "HR * 100 + RBI * 10 + H") + slugger.getId()));
        String pit = "SELECT %s FROM GamePitStats JOIN Player USING (GamePitStatsID) WHERE PlayerID = " + pitcher.getId();
        assertEquals(1, count(lib, String.format(pit, "H")));
        assertEquals(5, count(lib, String.format(pit, "ER")));
        // The starter carried 10 batters of fatigue and faced 7 more, so DUR reaches 17; the home
        // run is his only hit allowed and all 5 runs are earned.
        assertEquals(17, count(lib, String.format(pit, "DUR")));
    }

    /** Each bunt, good, poor or misplayed, is one at-bat or one sacrifice for the batter. */
    @Test
    void everyBuntIsOneAtBatOrOneSacrifice() throws Exception {
        FastPlayDialog dialog = gameAfterAnError("FastPlayBunt");
        GameState game = dialog.game;
        Player batter = game.getBatting().getCurrentBatter();
        Player runner = game.getBatting().getPlayer(8);
        for (int i = 1; i <= 40; i++) {
            // The bases are reset before each bunt so every bunt starts with a runner on first
            // only.
            game.setFirst(runner);
            game.setSecond(null);
            game.setThird(null);
            // Only the play is resolved, not passed to the engine, and the count expects every
            // bunt to be charged to the same batter.
            new BuntPlay(dialog, dialog.gameEngine, game).resolvePlay();
            assertEquals(i, batter.getFieldingStats().getBatterEventCount(BattingEvent.ab)
                + batter.getFieldingStats().getBatterEventCount(BattingEvent.sh), "bunt " + i);
        }
    }

    /**
     * A pitcher without a batting line bats at the league's pitcher rates, which strike out nine
     * times as often as they walk, as on the cards.
     */
    @Test
    void aPitcherWithoutABattingLineStrikesOutMoreThanHeWalks() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("FastPlayRates"));
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            if (p.getPositions().hasPosition(Position.Pitcher)) {
                BatterStats bats = p.getCombinedBattingStats();
                // Each pitcher's strikeout rate must be more than five times his walk rate, a
                // bound below the nine-to-one of the cards.
                assertTrue(bats.getStrikeoutRate() > 5 * bats.getWalkRate(), p + ": " + bats.getStrikeoutRate() + " SO, " + bats.getWalkRate() + " BB");
            }
        }
    }

    /** A staff without a starter: the pitcher with the least fatigue is picked, wherever he stands on the list. */
    @Test
    void withoutAStarterTheLeastTiredPitcherIsPicked() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("FastPlayPick"));
        lib.initSeasonPitching(0);
        DataCleanup.execute(lib.getDatabasePath(), "UPDATE GamePitStats SET DUR = 10");
        // Every pitcher carries 10 batters of fatigue except Abbott, who carries 2, so he is the
        // least tired.
        DataCleanup.execute(lib.getDatabasePath(), "UPDATE GamePitStats SET DUR = 2 WHERE GamePitStatsID = (SELECT GamePitStatsID FROM Player WHERE LastName = 'Abbott')");
        lib.loadData();
        List<Player> relievers = new ArrayList<Player>();
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            // Pitchers with no games started make up the staff without a starter.
            if (p.getPositions().hasPosition(Position.Pitcher) && p.getCombinedPitchingStats().getGamesStarted() == 0) {
                relievers.add(p);
            }
        }
        // Abbott must not be last on the list, so a pick that just took the last pitcher would
        // fail the check below.
        assertNotEquals("Abbott", relievers.get(relievers.size() - 1).getLastName());
        assertEquals("Abbott", BaseballUtils.pickPitcher(false, relievers, new GameState()).getLastName());
    }
}
