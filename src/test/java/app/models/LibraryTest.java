/*
 * Tests the library's data layer on fresh SQLite libraries that AppHarness makes, one library name
 * per test, so no test sees another's rows. Each check reads a number back with AppHarness.count
 * and compares it with what the code under test should have written: the default schema after
 * creation, the tables emptied by clearDatabase, fatigue and rest after initSeasonPitching and
 * resetSeasonStats, settings after a save and reload, and names with quotes after inserts and
 * updates.
 */
package app.models;

import static bb.AppHarness.count;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bb.AppHarness;
import bb.util.DataCleanup;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The library's data layer: create, empty, restart the season, grant days off, settings. */
class LibraryTest {

    /**
     * The program is started once for the class, and every test creates its library through it.
     */
    @BeforeAll
    static void startProgram() throws Exception {
        AppHarness.start();
    }

    @Test
    void createsALibraryFromTheDefaultDatabase() throws Exception {
        LeagueDatabase lib = AppHarness.freshLibrary("LibCreate");
        // freshLibrary("LibCreate") must leave its database at Libraries/LibCreate/LibCreate.db.
        assertTrue(new File("Libraries/LibCreate/LibCreate.db").isFile());
        // The default database carries vnum 2 in its Version table.
        assertEquals(2, count(lib, "SELECT vnum FROM Version"));
        assertEquals(0, count(lib, "SELECT COUNT(*) FROM Player"));
        // Opening it again finds the same file and its rows.
        new League("AL", "American League").insert(lib.getConnection());
        // A second LeagueDatabase on the same name must find the league inserted through the first
        // one's connection.
        assertEquals(1, new LeagueDatabase("LibCreate").getLeagues().size());
    }

    @Test
    void emptyingTheLibraryKeepsLeaguesAndDivisions() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("LibEmpty"));
        League league = new League("AL", "American League");
        league.insert(lib.getConnection());
        new Division("E", "East", league.getId()).insert(lib.getConnection());
        // The sample import holds 30 players; the later count of 30 GamePitStats rows rests on the
        // same number.
        assertEquals(30, count(lib, "SELECT COUNT(*) FROM Player"));

        // clearDatabase has to empty the tables of players, teams, stats and schedules, keep
        // League and Division, and empty the player list held in memory.
        lib.clearDatabase();

        // The table name is the assertion message, so a failure names the table that still has
        // rows.
        for (String table : new String[] { "Player", "Team", "BatterStats", "PitcherStats", "PlayerPosition", "Schedule" }) {
            assertEquals(0, count(lib, "SELECT COUNT(*) FROM " + table), table);
        }
        assertEquals(1, count(lib, "SELECT COUNT(*) FROM League"));
        assertEquals(1, count(lib, "SELECT COUNT(*) FROM Division"));
        assertTrue(lib.getPlayers().isEmpty());
    }

    @Test
    void grantingDaysOffSavesEachPlayersRestAndRestartingTheSeasonClearsIt() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("LibSeason"));
        lib.initSeasonPitching(1);
        // initSeasonPitching(1) gives each of the 30 sample players a GamePitStats row, so no
        // Player row may keep -1 as its GamePitStatsID.
        assertEquals(30, count(lib, "SELECT COUNT(*) FROM GamePitStats"));
        assertEquals(0, count(lib, "SELECT COUNT(*) FROM Player WHERE GamePitStatsID = -1"));

        // A starter who carries 30 batters of fatigue gets ceil(BF/G * pctStarterRest / 1000)
        // batters a day back.
        Player starter = null;
        for (Object o : lib.getPlayers()) {
            Player p = (Player) o;
            if (p.getLastName().equals("Young")) {
                starter = p;
            }
        }
        // Fatigue is set straight in SQL, so loadData has to read it back before perDay is worked
        // out from the player's stats.
        DataCleanup.execute(lib.getDatabasePath(), "UPDATE GamePitStats SET DUR = 30 WHERE GamePitStatsID = " + starter.getGamePitStatsId());
        lib.loadData();
        // For example, with 25 batters faced per game and a pctStarterRest of 100, 25 * 100 / 1000
        // = 2.5, and ceil gives 3 batters a day.
        int perDay = (int) Math.ceil(starter.getCombinedPitchingStats().getBattersFacedPerGame() * Settings.getInt("generalplay.pitching.pctStarterRest") / 1000.0);
        lib.initSeasonPitching(2);
        // Two days of rest take 2 * perDay off the 30; with perDay 3 that leaves 24.
        assertEquals(30 - 2 * perDay, count(lib, "SELECT DUR FROM GamePitStats WHERE GamePitStatsID = " + starter.getGamePitStatsId()));

        Team team = (Team) lib.getTeams().iterator().next();
        team.addWin();
        team.update(lib.getConnection());
        // The win saved on one team must be gone both from the Team table and from the Team object
        // in memory.
        lib.resetSeasonStats();

        assertEquals(0, count(lib, "SELECT COUNT(*) FROM GamePitStats"));
        assertEquals(0, count(lib, "SELECT COUNT(*) FROM Player WHERE GamePitStatsID <> -1 OR GameBatStatsID <> -1"));
        assertEquals(0, count(lib, "SELECT SUM(Wins) FROM Team"));
        assertEquals(0, team.getWins());
    }

    @Test
    void savedSettingsAreReadBack() throws Exception {
        int old = Settings.getInt("reports.minPA");
        try {
            // finally puts the old value back and saves it, so later tests and runs see the
            // setting unchanged.
            Settings.setInt("reports.minPA", old + 7);
            Settings.saveCurrent();
            // Setting 0 before loadCurrent shows that the value read back comes from the saved
            // settings, not from memory.
            Settings.setInt("reports.minPA", 0);
            Settings.loadCurrent();
            assertEquals(old + 7, Settings.getInt("reports.minPA"));
        } finally {
            Settings.setInt("reports.minPA", old);
            Settings.saveCurrent();
        }
    }

    @Test
    void quotedNamesAndUpdatedRecordsAreSavedAsGiven() throws Exception {
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("LibRecords"));
        // Apostrophes in tags and names check that insert and update write quotes as given; the
        // query below matches them as doubled quotes inside SQL literals.
        League league = new League("O'L", "Pete's League");
        league.insert(lib.getConnection());
        league.update(lib.getConnection());
        new Team("O'K", "O'Keefe's", 0, 2009).insert(lib.getConnection());
        assertEquals("Pete's League", new LeagueDatabase("LibRecords").getLeague(league.getId()).toString());
        assertEquals(1, count(lib, "SELECT COUNT(*) FROM Team WHERE TeamTag = 'O''K' AND TeamName = 'O''Keefe''s'"));

        // A saved batting line is updated in place (a failed update would stop on its error dialog).
        BatterStats line = ((Player) lib.getPlayers().iterator().next()).getCombinedBattingStats();
        line.setAtBats(line.getAtBats() + 5);
        // The thread is a daemon and join waits at most 20 seconds, so a stuck update cannot hang
        // the run, and the assertion then fails because AB in the table was not raised.
        Thread update = new Thread(() -> {
            try {
                line.update(lib.getConnection());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        update.setDaemon(true);
        update.start();
        update.join(20000);
        assertEquals(line.getAtBats(), count(lib, "SELECT AB FROM BatterStats WHERE BatterStatsID = " + line.getId()));
    }
}
