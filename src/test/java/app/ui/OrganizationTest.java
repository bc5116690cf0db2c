/*
 * Builds leagues, divisions and teams by pressing the Organization tab panels' own buttons and
 * answering the prompts those buttons open. Results are checked with SQL counts on the library, by
 * reopening the library from disk, and through the division panel's standings table. Panels are
 * looked up again after each action, and team detachment is checked as DivisionID -1. One test
 * puts 18 extra teams into a division to reach the list form of the team prompt.
 */
package app.ui;

import static bb.AppHarness.count;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.models.Division;
import app.models.LeagueDatabase;
import app.models.Team;
import bb.AppHarness;
import bb.Main;
import bb.util.DataCleanup;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Organization tab: leagues, divisions and teams through the panels' own buttons. */
class OrganizationTest {

    @BeforeAll
    static void startProgram() throws Exception {
        AppHarness.start();
    }

    /** The first panel of that type on the tab (panels are rebuilt after each action). */
    static <T extends Container> T panel(Class<T> type) {
        // A null name matches the first component of the type; the result is null when there is
        // none, which the league-deletion check relies on.
        return AppHarness.find(Main.instance, type, null);
    }

    /** Presses the panel's own button; the prompts it opens are answered in this order. */
    static void press(Container panel, String button, String... answers) throws Exception {
        // The answers come in pairs of button text and typed text, where null types nothing. They
        // are queued before the click because each prompt is modal and the event-thread click does
        // not return until all of them are answered.
        for (int i = 0; i < answers.length; i += 2) {
            AppHarness.answer(answers[i], answers[i + 1]);
        }
        AbstractButton b = AppHarness.find(panel, AbstractButton.class, button);
        AppHarness.onEdt(b::doClick);
    }

    static void open(String name) throws Exception {
        // Each test gets its own library loaded with the sample teams, and the refresh makes the
        // tab show it.
        AppHarness.importSample(AppHarness.freshLibrary(name));
        AppHarness.onEdt(() -> Main.instance.refreshAll());
    }

    @Test
    void organizesLeaguesDivisionsAndTeamsAndShowsTheStandings() throws Exception {
        open("OrgTab");
        press(panel(LeagueOrganizer.class), "Create league...", "OK", "American League");
        press(panel(DivisionListPanel.class), "Create division...", "OK", "East");
        // With no text typed, OK accepts whichever team the prompt already has selected.
        press(panel(DivisionPanel.class), "Add team...", "OK", null);
        press(panel(DivisionPanel.class), "Add team...", "OK", null);
        Division east = (Division) panel(DivisionPanel.class).getItem();
        assertEquals(2, count(Main.getLibrary(), "SELECT COUNT(*) FROM Team WHERE DivisionID = " + east.getId()));

        // Opening the library again by name checks that the league, division and team links were
        // written to disk, not only kept in memory.
        LeagueDatabase reopened = new LeagueDatabase("OrgTab");
        assertEquals("American League", reopened.getLeague(east.getLeagueId()).toString());
        assertEquals("East", reopened.getDivision(east.getId()).toString());
        for (Object o : reopened.getTeams()) {
            assertEquals(east.getId(), ((Team) o).getDivisionId());
        }

        // W and L saved after games show in the division's table, with the winning percentage.
        Team team = (Team) Main.getLibrary().getTeams().iterator().next();
        team.addWin();
        team.addWin();
        team.addLoss();
        // The wins and losses exist only in memory until update writes them through the library
        // connection.
        team.update(Main.getLibrary().getConnection());
        AppHarness.onEdt(() -> Main.instance.refreshAll());
        JTable table = AppHarness.find(panel(DivisionPanel.class), JTable.class, null);
        // The table's row order is not fixed, so the team's row is found by its first cell.
        int row = table.getValueAt(0, 0) == team ? 0 : 1;
        assertEquals(2, table.getValueAt(row, 1));
        assertEquals(1, table.getValueAt(row, 2));
        // The winning percentage is W / (W + L) = 2 / (2 + 1) = 0.667.
        assertEquals(2.0 / 3, (Double) table.getValueAt(row, 3), 1e-9);

        // Remove opens two prompts: OK picks the team, then Yes confirms.
        press(panel(DivisionPanel.class), "Remove team...", "OK", null, "Yes", null);
        assertEquals(1, count(Main.getLibrary(), "SELECT COUNT(*) FROM Team WHERE DivisionID = " + east.getId()));
        press(panel(DivisionListPanel.class), "Delete division...", "OK", null, "Yes", null);
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM Division"));
        // Detached teams keep DivisionID -1, so this counts the teams still assigned anywhere.
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM Team WHERE DivisionID <> -1"));

        // Deleting a league deletes its divisions and detaches their teams.
        press(panel(DivisionListPanel.class), "Create division...", "OK", "West");
        press(panel(DivisionPanel.class), "Add team...", "OK", null);
        press(panel(LeagueOrganizer.class), "Delete league...", "OK", null, "Yes", null);
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM League"));
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM Division"));
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM Team WHERE DivisionID <> -1"));
        // With no league left, the tab shows no division list panel, so the lookup returns null.
        assertNull(panel(DivisionListPanel.class));
    }

    @Test
    void promptsTakeAnEmptyNameRefuseOnlyCancelAndPreselectTheFirstTeam() throws Exception {
        open("OrgPrompts");
        // A cancelled prompt creates nothing.
        press(panel(LeagueOrganizer.class), "Create league...", "Cancel", null);
        assertEquals(0, count(Main.getLibrary(), "SELECT COUNT(*) FROM League"));
        // Only a cancelled prompt is refused: an empty name makes a league named "".
        press(panel(LeagueOrganizer.class), "Create league...", "OK", "");
        assertEquals(1, count(Main.getLibrary(), "SELECT COUNT(*) FROM League WHERE LeagueName = ''"));
        assertEquals("", panel(DivisionListPanel.class).getItem().toString());

        // From 20 teams on the prompt is a list: OK alone removes the first team shown.
        press(panel(DivisionListPanel.class), "Create division...", "OK", "Big");
        int division = ((Division) panel(DivisionPanel.class).getItem()).getId();
        // The 18 new teams plus the sample's 2 make the 20 that switch the prompt to a list.
        for (int i = 0; i < 18; i++) {
            new Team("T" + i, "T" + i, 0, 2009).insert(Main.getLibrary().getConnection());
        }
        DataCleanup.execute(Main.getLibrary().getDatabasePath(), "UPDATE Team SET DivisionID = " + division);
        // The teams were moved by direct SQL, so the library reloads to see the new DivisionID.
        Main.getLibrary().loadData();
        AppHarness.onEdt(() -> Main.instance.refreshAll());
        JTable table = AppHarness.find(panel(DivisionPanel.class), JTable.class, null);
        // Reading the model's first row, not the sorted view, gives the team the prompt
        // preselects.
        Team shownFirst = (Team) table.getModel().getValueAt(0, 0);
        press(panel(DivisionPanel.class), "Remove team...", "OK", null, "Yes", null);
        assertEquals(-1, shownFirst.getDivisionId());
        // 20 teams minus the one removed leaves 19.
        assertEquals(19, count(Main.getLibrary(), "SELECT COUNT(*) FROM Team WHERE DivisionID = " + division));
    }
}
