/*
 * UI tests that drive the Play tab of one running program against a single library, imported from
 * the sample data, with one scheduled game added. The tests share the static panels, the library
 * and the waits counter, and each game test ends by pressing Exit and waiting for the button to
 * read "Play Ball!" again, so the next test starts from the setup screen. openGame fills both
 * lineups, answers the confirmation and waits for GamePanel; playBall also presses Start. press
 * keeps clicks in step with the engine thread by reading its lock state through the thread MXBean.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.GamePitching;
import app.models.LeagueDatabase;
import app.models.LineupModel;
import app.models.PitchingEvent;
import app.models.Player;
import app.models.PlayerState;
import app.models.Position;
import app.models.ScheduledGame;
import app.models.Settings;
import app.models.Team;
import bb.AppHarness;
import bb.Main;
import baseball.play.PlayEngine;
import bb.util.DataCleanup;

import java.awt.Window;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Play tab: pick the sides, make lineups, play a game through GamePanel and record it. */
class GameFlowTest {

    /**
     * State shared by every test: the library, the Play tab, its team chooser and its Play Ball!
     * button.
     */
    static LeagueDatabase lib;
    static GameFlowPanel flow;
    static TeamsPanel teams;
    static JButton playBall;

    @BeforeAll
    static void openPlayTab() throws Exception {
        // Only the program is started here; every test that follows uses this instance.
        AppHarness.start();
        lib = AppHarness.importSample(AppHarness.freshLibrary("PlayFlow"));
        Object[] t = lib.getTeams().toArray();
        // The one scheduled game: the first team in the library's list is the away side and the
        // second is the home side. The first test expects its box score files to carry 4-10-2009.
        new ScheduledGame((Team) t[0], (Team) t[1], 2009, 3, 10).insert(lib.getConnection());
        // The new row reaches the schedule list only after this reload.
        lib.loadSchedules();
        // Zero delays let the engine play through without pausing between plays, so a full game
        // fits inside the timeouts below.
        Settings.setInt("generalplay.other.playByPlayDelay", 0);
        Settings.setInt("generalplay.other.animationDelay", 0);
        flow = AppHarness.find(Main.instance.getContentPane(), GameFlowPanel.class, null);
        teams = AppHarness.find(flow, TeamsPanel.class, null);
        playBall = AppHarness.find(flow, JButton.class, "Play Ball!");
        // The refresh and tab switch run on the event thread, so the tab shows the new library
        // before any test reads it.
        AppHarness.onEdt(() -> {
            Main.instance.refreshAll();
            AppHarness.find(Main.instance.getContentPane(), JTabbedPane.class, null).setSelectedComponent(flow);
        });
    }

    /**
     * The click is queued on the event thread rather than made directly, so a modal dialog that it
     * opens cannot block the test thread; the test answers that dialog instead.
     */
    static void click(AbstractButton b) throws Exception {
        AppHarness.waitFor(b::isEnabled, 30);
        SwingUtilities.invokeLater(b::doClick);
    }

    static void generate(TeamPanel side) throws Exception {
        // Unlike click, this runs synchronously on the event thread, so the lineup is filled when
        // the call returns.
        AppHarness.onEdt(() -> AppHarness.find(side, JButton.class, "Generate Lineup").doClick());
    }

    /** Both lineups generated, Play Ball! answered Yes: the game panel is shown, not started. */
    static GamePanel openGame() throws Exception {
        generate(teams.getAwayTeam());
        generate(teams.getHomeTeam());
        // The Yes answer is armed before the click, so the confirmation that Play Ball! raises is
        // answered.
        AppHarness.answer("Yes", null);
        click(playBall);
        GamePanel game = AppHarness.find(flow, GamePanel.class, null);
        AppHarness.waitFor(game::isShowing, 30);
        return game;
    }

    static GamePanel playBall() throws Exception {
        GamePanel game = openGame();
        click(game.startButton);
        return game;
    }

    /**
     * Waited count of the engine thread recorded after the last press that resumes it. A value of
     * -1 means none is recorded, so any count passes the check in press.
     */
    static long waits = -1;

    /**
     * Presses a game button once the engine waits on its monitor for the user, in a wait after
     * the one the last action that resumes the engine (all but a walk) ended.
     */
    static void press(GamePanel game, AbstractButton b, boolean resumesEngine) throws Exception {
        ThreadInfo[] info = new ThreadInfo[1];
        // The engine thread exists only once the game has started, so its id cannot be read before
        // this.
        AppHarness.waitFor(() -> game.gameEngine != null, 30);
        // Passes only when the button is enabled, the engine thread is waiting on a PlayEngine
        // monitor, and that wait is newer than the one recorded. Example: Start is pressed while
        // the count is 7; the next press waits until the count is no longer 7.
        AppHarness.waitFor(() -> {
            info[0] = ManagementFactory.getThreadMXBean().getThreadInfo(game.gameEngine.getId());
            return b.isEnabled() && info[0].getLockInfo() != null && info[0].getWaitedCount() != waits
                    && PlayEngine.class.getName().equals(info[0].getLockInfo().getClassName());
        }, 30);
        // A walk leaves the engine in the same wait, so the counter is cleared and the next press
        // does not wait for a new one.
        waits = resumesEngine ? info[0].getWaitedCount() : -1;
        SwingUtilities.invokeLater(b::doClick);
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T showing(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        AppHarness.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The whole window list is scanned, so the last showing window of the type is
                // kept.
                found[0] = type.isInstance(w) && w.isShowing() ? w : found[0];
            }
            return found[0] != null;
        }, 30);
        // The cast cannot fail, because only windows that pass type.isInstance are stored.
        return (T) found[0];
    }

    static void waitForText(GamePanel game, String text) throws Exception {
        // Gets 60 seconds, twice the other waits, because the play-by-play only grows as the
        // engine plays.
        AppHarness.waitFor(() -> game.getPlayByPlayText().contains(text), 60);
    }

    @Test
    void aComputerManagedScheduledGameRunsToItsEndAndExitRecordsIt() throws Exception {
        SchedulePanel schedule = teams.getControls();
        // Index 0 is the only scheduled game, the one inserted in setup.
        AppHarness.onEdt(() -> schedule.scheduleList.setSelectedIndex(0));
        click(AppHarness.find(schedule, JButton.class, "Play"));
        // Playing a scheduled game locks the team choice, so a disabled home combo shows that the
        // schedule was applied.
        AppHarness.waitFor(() -> !teams.getHomeTeam().teamCombo.isEnabled(), 30);
        AppHarness.onEdt(() -> AppHarness.find(teams.getHomeTeam(), JCheckBox.class, "Use Computer Manager For Home Team").setSelected(true));
        GamePanel game = playBall();

        // Up to 180 seconds for the computer managers to play nine or more innings.
        AppHarness.waitFor(() -> game.game.isGameOver() && game.exitButton.isEnabled(), 180);
        // The scoreboard's getBatterCount for side 0 (away) and side 1 (home) is read here and
        // later compared with the two scores stored in the Schedule table.
        int away = game.game.getScoreboard().getBatterCount(0);
        int home = game.game.getScoreboard().getBatterCount(1);
        assertTrue(game.getPlayByPlayText().contains("Game over."));
        // Two answers are armed for Exit: Yes to the first prompt, then OK to the message that
        // follows.
        AppHarness.answer("Yes", null);
        AppHarness.answer("OK", null);
        click(game.exitButton);
        // The button text returning to "Play Ball!" shows that the game panel has closed and
        // recording has ended.
        AppHarness.waitFor(() -> "Play Ball!".equals(playBall.getText()), 30);

        ResultSet r = DataCleanup.query(lib.getDatabasePath(), "SELECT Played, AwayTeamScore, HomeTeamScore FROM Schedule");
        assertTrue(r.next());
        // Played is 1 once the game is recorded, and the stored scores equal the scoreboard values
        // read before Exit.
        assertEquals(1, r.getInt(1));
        assertEquals(away, r.getInt(2));
        assertEquals(home, r.getInt(3));
        // Both the box score and the play-by-play account are written as HTML in the library's
        // folder, named after the date and the two teams.
        assertTrue(new File("Libraries/PlayFlow/4-10-2009-BOX-2009-NYA@2009-BOS.html").isFile());
        assertTrue(new File("Libraries/PlayFlow/4-10-2009-PAC-2009-NYA@2009-BOS.html").isFile());
    }

    @Test
    void theUserManagesBothSidesWithThePanelsButtons() throws Exception {
        AppHarness.onEdt(() -> AppHarness.find(teams.getAwayTeam(), JCheckBox.class, "Use Computer Manager For Away Team").setSelected(false));
        GamePanel game = playBall();
        // Cleared because the previous game's engine thread has a different waited count.
        waits = -1;
        press(game, game.walkButton, false);
        waitForText(game, "intentionally walks");
        // The defense button does not resume the engine; it opens the lineup dialog.
        press(game, game.defenseButton, false);
        LineupDialog lineup = showing(LineupDialog.class);
        TeamPanel card = AppHarness.find(lineup, TeamPanel.class, null);
        Player[] relief = new Player[1];
        // Yes answers the prompt raised by the pitcher change, where the double-switch test
        // answers No.
        AppHarness.answer("Yes", null);
        AppHarness.onEdt(() -> {
            // Takes index 1 when index 0 is selected and index 0 otherwise, so the reliever always
            // differs from the current pitcher.
            relief[0] = (Player) card.pitcherCombo.getItemAt(card.pitcherCombo.getSelectedIndex() == 0 ? 1 : 0);
            card.pitcherCombo.setSelectedItem(relief[0]);
        });
        click(AppHarness.find(lineup, JButton.class, "OK"));
        waitForText(game, relief[0].getLastName() + " comes in to pitch.");
        press(game, game.startButton, true);
        // The steal is pressed once the pitch started by Start has left the engine waiting again;
        // " jump" appears in the steal's play-by-play text.
        press(game, game.stealButton, true);
        waitForText(game, " jump");

        // Pinch hitters until the bench is empty: then the dialog offers only Cancel.
        int used = 0;
        // Each round starts a pitch, then offers a pinch hitter. used counts the ones sent in
        // before the bench runs out.
        for (;; used++) {
            press(game, game.startButton, true);
            press(game, game.pinchHitButton, true);
            JButton ok = AppHarness.find(showing(PinchHitterDialog.class), JButton.class, "OK");
            if (!ok.isEnabled()) {
                break;
            }
            click(ok);
        }
        assertTrue(used > 0);
        // n occurrences of the phrase split the text into n + 1 pieces, so this checks that
        // exactly one announcement was made for each pinch hitter sent in.
        assertEquals(used + 1, game.getPlayByPlayText().split("is going to pinch hit").length);
        click(AppHarness.find(showing(PinchHitterDialog.class), JButton.class, "Cancel"));
        // Cancel may leave the engine in the wait already recorded, so the counter is cleared
        // before Start.
        waits = -1;
        press(game, game.startButton, true);
        waitForText(game, "delivers the pitch");

        AppHarness.answer("Yes", null);
        click(game.exitButton);
        AppHarness.waitFor(() -> "Play Ball!".equals(playBall.getText()), 30);
        // Every pitcher of the batting side appeared; the next game may start any of them.
        assertTrue(teams.getAwayTeam().getStarter() != null);
        // Puts the away side back under the computer manager, as the shared setup left it.
        AppHarness.onEdt(() -> AppHarness.find(teams.getAwayTeam(), JCheckBox.class, "Use Computer Manager For Away Team").setSelected(true));
    }

    @Test
    void aDoubleSwitchThroughTheDefenseDialogRecordsTheRelieverOnce() throws Exception {
        AppHarness.onEdt(() -> AppHarness.find(teams.getHomeTeam(), JCheckBox.class, "Use Computer Manager For Home Team").setSelected(false));
        GamePanel game = playBall();
        waits = -1;
        // Cleared again, and defense does not resume the engine, so nothing is recorded.
        press(game, game.defenseButton, false);
        LineupDialog lineup = showing(LineupDialog.class);
        TeamPanel card = AppHarness.find(lineup, TeamPanel.class, null);
        LineupModel model = card.getLineupModel();
        Player[] swap = new Player[2];
        Object[] fourth = new Object[1];
        // No DH: the pitcher bats 9th. The reliever is not put there ("Place starter..." No).
        AppHarness.answer("No", null);
        AppHarness.onEdt(() -> {
            swap[0] = (Player) card.pitcherCombo.getItemAt(card.pitcherCombo.getSelectedIndex() == 0 ? 1 : 0);
            card.pitcherCombo.setSelectedItem(swap[0]);
        });
        // The scan keeps the last non-pitcher of the home team who is not in the lineup, which is
        // a bench player.
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            if (p.getTeamId() == model.getTeam().getId() && !p.getPositions().hasPosition(Position.Pitcher) && model.getPositionOf(p) == null) {
                swap[1] = p;
            }
        }
        // The reliever bats 4th at P; the bench player takes the old pitcher's 9th row at the
        // 4th batter's position: the row at P is not the last change.
        AppHarness.onEdt(() -> {
            // Column 1 of a row holds the player and column 2 his position; row 3 is the 4th
            // batter.
            fourth[0] = model.getValueAt(3, 2);
            model.setValueAt(swap[0], 3, 1);
            model.setValueAt(Position.Pitcher, 3, 2);
            model.setValueAt(swap[1], 8, 1);
            model.setValueAt(fourth[0], 8, 2);
        });
        click(AppHarness.find(lineup, JButton.class, "OK"));
        waitForText(game, swap[1].getLastName() + " is taking his spot at " + fourth[0]);
        assertTrue(game.getPlayByPlayText().contains(swap[0].getLastName() + " comes in to pitch."));
        // OK ends normally (no second pitcher entry, nor its DH-only assertion) and the reliever
        // has one game at P.
        AppHarness.waitFor(() -> !lineup.isShowing(), 30);
        // The reliever's games pitched count is exactly 1, so his entry was recorded once.
        assertEquals(1, swap[0].getFieldingStats().getPitcherEventCount(PitchingEvent.g));

        AppHarness.answer("Yes", null);
        click(game.exitButton);
        AppHarness.waitFor(() -> "Play Ball!".equals(playBall.getText()), 30);
    }

    /**
     * Flattens the nine batting rows into 18 entries, a player followed by his position for each
     * row, so two lineups compare with one equals.
     */
    static List<Object> rows(TeamPanel side) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            rows.add(side.getLineupModel().getValueAt(i, 1));
            rows.add(side.getLineupModel().getValueAt(i, 2));
        }
        return rows;
    }

    /** Presses Save... or Load..., keeps the first category offered and closes the message. */
    static void saveOrLoad(AbstractButton b) throws Exception {
        // The first OK keeps the category offered. The join waits until it has been answered
        // before the second answer is armed for the closing message.
        Thread category = AppHarness.answer("OK", null);
        click(b);
        category.join();
        AppHarness.answer("OK", null).join();
    }

    @Test
    void aLineupSavedAndLoadedBackIsTheSame() throws Exception {
        TeamPanel home = teams.getHomeTeam();
        JCheckBox dh = AppHarness.find(teams, JCheckBox.class, "Use Designated Hitter");
        // Turns on the designated hitter; the last line turns it off again, so other tests see the
        // setting unchanged.
        AppHarness.onEdt(dh::doClick);
        generate(home);
        List<Object> saved = rows(home);
        saveOrLoad(AppHarness.find(home, JButton.class, "Save..."));
        // The saved file is named after the team with the -LHP suffix.
        assertTrue(new File("Lineups/PlayFlow/" + home.getTeam() + "-LHP.txt").isFile());

        int team = home.teamCombo.getSelectedIndex();
        // Switching to the other of the first two teams and back resets the home lineup; 1 - team
        // assumes the selected index is 0 or 1.
        AppHarness.onEdt(() -> home.teamCombo.setSelectedIndex(1 - team));
        AppHarness.onEdt(() -> home.teamCombo.setSelectedIndex(team));
        // After the reset the first row holds the placeholder "Unknown", so the equality after
        // Load shows that the rows came from the file.
        assertEquals("Unknown", home.getLineupModel().getValueAt(0, 1));
        saveOrLoad(AppHarness.find(home, JButton.class, "Load..."));
        assertEquals(saved, rows(home));
        AppHarness.onEdt(dh::doClick);
    }

    @Test
    void playBallStaysDisabledWithAnInvalidLineup() throws Exception {
        generate(teams.getAwayTeam());
        generate(teams.getHomeTeam());
        assertTrue(playBall.isEnabled());
        LineupModel away = teams.getAwayTeam().getLineupModel();
        // Copies the second row's position into the first row, which leaves two batters at one
        // position.
        AppHarness.onEdt(() -> away.setValueAt(away.getValueAt(1, 2), 0, 2));
        assertFalse(playBall.isEnabled());
    }

    @Test
    void anUnscheduledGameStartsAPitcherWithTheFatigueOfHisSeasonLine() throws Exception {
        Player pitcher = null;
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            // Keeps the last pitcher of the home team in the library's player list.
            pitcher = p.getTeamId() == teams.getHomeTeam().getTeam().getId() && p.getPositions().hasPosition(Position.Pitcher) ? p : pitcher;
        }
        // A season line whose fatigue (DUR) is 5 batters faced.
        PlayerState day = new PlayerState(pitcher);
        // Five batters-faced events make a season line whose fatigue is 5.
        for (int i = 0; i < 5; i++) {
            day.addPitcherEvent(PitchingEvent.bf);
        }
        GamePitching season = new GamePitching(pitcher);
        season.accumulate(day);
        season.insert(lib.getConnection());
        lib.addSeasonPitching(season);
        int old = pitcher.getGamePitStatsId();
        // Points the pitcher at the new season line; the old id is put back after the check so
        // that later tests see his real stats.
        pitcher.setGamePitStatsId(season.getId());

        GamePanel game = openGame();
        // Only opening the game, not starting it, loads the season fatigue into his fielding
        // stats.
        assertEquals(5, pitcher.getFieldingStats().getBattersFaced());

        pitcher.setGamePitStatsId(old);
        AppHarness.answer("Yes", null);
        click(game.exitButton);
        AppHarness.waitFor(() -> "Play Ball!".equals(playBall.getText()), 30);
    }

    @Test
    void aLineupIsSavedWhenTheLineupsFolderIsMissing() throws Exception {
        TeamPanel away = teams.getAwayTeam();
        generate(away);
        // The whole Lineups folder is removed, so Save must create the folders it writes into.
        AppHarness.deleteTree(new File("Lineups"));
        saveOrLoad(AppHarness.find(away, JButton.class, "Save..."));
        assertTrue(new File("Lineups/PlayFlow/" + away.getTeam() + "-LHP.txt").isFile());
    }
}
