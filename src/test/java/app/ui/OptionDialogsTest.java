/*
 * Opens the Edit and Help menu dialogs through the real menu bar, fills their fields, presses
 * their buttons, and then reads the values back from the saved properties files. Dialogs are
 * modal, so clicks that open them are queued with invokeLater, and the test thread polls the open
 * windows to find each dialog by its title. The settings are copied before any test runs and
 * restored and saved after all tests finish, because the tests write to
 * Properties/current.properties. One test moves the Averages folder aside and puts it back in a
 * finally block.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.Settings;
import bb.AppHarness;
import bb.Main;
import bb.util.BaseballUtils;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 9: the Edit menu's option dialogs, Help, About and the EULA, driven as a user does. */
class OptionDialogsTest {

    /**
     * Holds a snapshot of the settings taken before any test, so the tests' saved changes can be
     * undone at the end.
     */
    private static final Properties before = new Properties();

    @BeforeAll
    static void startProgram() throws Exception {
        AppHarness.start();
        Settings.exportTo(before);
    }

    @AfterAll
    static void restoreSettings() throws Exception {
        // Restoring only in memory would leave the test values in current.properties, so the
        // restored settings are saved as well.
        Settings.importFrom(before);
        Settings.saveCurrent();
    }

    /** Clicks the menu item as a user does; a modal dialog it opens is left showing. */
    static JDialog open(String item, String title) throws Exception {
        // Every menu on the bar is searched and the first item with matching text is clicked; if
        // no item matches, an AssertionError naming the item is thrown.
        JMenuBar bar = Main.instance.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            for (Component c : bar.getMenu(m).getMenuComponents()) {
                if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                    // The click is queued rather than run and awaited, because a modal dialog
                    // would block the click until it closed and the test thread could never reach
                    // it.
                    SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
                    return dialog(title);
                }
            }
        }
        throw new AssertionError(item);
    }

    static JDialog dialog(String title) throws Exception {
        JDialog[] found = new JDialog[1];
        // The search is polled until a showing dialog with that title appears; if several match,
        // the last one found is returned.
        AppHarness.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        }, 20);
        return found[0];
    }

    static void click(JDialog d, String button) {
        AbstractButton b = AppHarness.find(d, AbstractButton.class, button);
        // Queued for the same reason as in open: a button that opens a modal dialog would
        // otherwise block the caller.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types into the dialog's first text field (if text is given) and presses the button. */
    static void answer(String title, String text, String button) throws Exception {
        JDialog d = dialog(title);
        if (text != null) {
            JTextField field = AppHarness.find(d, JTextField.class, null);
            AppHarness.onEdt(() -> field.setText(text));
        }
        click(d, button);
        // Waiting for the dialog to close keeps the next step from finding this same dialog again
        // by its title.
        AppHarness.waitFor(() -> !d.isShowing(), 20);
    }

    static void set(JTextField field, String text) throws Exception {
        AppHarness.onEdt(() -> field.setText(text));
    }

    /**
     * Each call loads the file afresh, so the result shows what was written to disk, not what is
     * held in memory.
     */
    static String read(String file, String key) throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader(file)) {
            p.load(r);
        }
        return p.getProperty(key);
    }

    static String saved(String key) throws Exception {
        return read("Properties/current.properties", key);
    }

    @Test
    void generalOptionsOkSavesTheChangedValue() throws Exception {
        JDialog d = open("General Options...", "General Options");
        set(AppHarness.find(d, JTextField.class, null), "12");
        click(d, "OK");
        AppHarness.waitFor(() -> !d.isShowing(), 20);
        // The first text field in General Options is the one saved under
        // generalplay.hitting.excellentSHTotal.
        assertEquals("12", saved("generalplay.hitting.excellentSHTotal"));
    }

    @Test
    void normalizeOptionsOkSavesTheChangedValue() throws Exception {
        JDialog d = open("Normalize Options...", "Normalize Options");
        set(AppHarness.find(d, JTextField.class, null), "850");
        click(d, "OK");
        AppHarness.waitFor(() -> !d.isShowing(), 20);
        assertEquals("850", saved("normalize.penalty"));
        // Saving the normalize options keeps the averages set that is already selected, ML2009.
        assertEquals("ML2009", saved("era.name"));
    }

    @Test
    void valuesOutsideAFieldsRangeAreRefusedAndNothingIsSaved() throws Exception {
        JDialog d = open("General Options...", "General Options");
        JTextField plain = AppHarness.find(d, JTextField.class, null);
        // The IntegerField is the field with the larger range, checked against the plain field's
        // limit.
        JTextField range = AppHarness.find(d, IntegerField.class, null);
        set(plain, "1000");
        // 1000 is above the plain field's limit of 999, so OK shows an error instead of closing.
        click(d, "OK");
        answer("Error!", null, "OK");
        set(plain, "999");
        set(range, "3000");
        // Now the plain field is valid but 3000 exceeds the range field's 2999, so the whole
        // dialog is refused again.
        click(d, "OK");
        answer("Error!", null, "OK");
        assertTrue(d.isShowing());
        // Because the dialog was refused, the valid 999 typed into the plain field must not be
        // saved either.
        assertFalse("999".equals(saved("generalplay.hitting.excellentSHTotal")));
        // Range fields allow up to 2999, other fields up to 999.
        set(range, "2999");
        click(d, "OK");
        AppHarness.waitFor(() -> !d.isShowing(), 20);
        assertEquals("999", saved("generalplay.hitting.excellentSHTotal"));
        assertEquals("2999", saved("generalplay.pitching.pctStarterRest"));
    }

    @Test
    void averagesSetIsCreatedEditedAndDeleted() throws Exception {
        File file = new File("Averages/T09.properties");
        JDialog d = open("Edit League Averages...", "League Averages Editor");
        click(d, "New..");
        answer("Create New League Averages Set", "T09", "OK");
        // A new set is written at once, and its totals start at 0.
        AppHarness.waitFor(() -> file.isFile() && "0".equals(read(file.getPath(), "pitcher.IP")), 20);
        // The editor sets no upper limit on its totals.
        set(AppHarness.find(d, JTextField.class, null), "40000");
        click(d, "OK");
        AppHarness.waitFor(() -> !d.isShowing(), 20);
        assertEquals("40000", read(file.getPath(), "pitcher.IP"));
        assertEquals("0", read(file.getPath(), "fielder.Right.errors"));

        // The click goes to d, so the test relies on the menu showing the same editor dialog
        // again.
        open("Edit League Averages...", "League Averages Editor");
        click(d, "Delete");
        answer("Are You Sure?", null, "Yes");
        // Confirming the delete removes the set's file from the Averages folder.
        AppHarness.waitFor(() -> !file.exists(), 20);
        // The blank entry is now selected: OK writes no nameless set.
        click(d, "OK");
        AppHarness.waitFor(() -> !d.isShowing(), 20);
        // A set saved with the blank name would land in Averages/.properties, so that file must
        // not exist.
        assertFalse(new File("Averages/.properties").exists());
    }

    @Test
    void normalizeOptionsWithNoAveragesSetsLeftKeepsTheStoredSetAndReportsIt() throws Exception {
        File dir = new File("Averages");
        File away = new File("Averages.away");
        // The real Averages folder is moved aside and an empty one is put in its place, so no
        // averages sets are available.
        assertTrue(dir.renameTo(away) && dir.mkdir());
        ReportPanel[] d = new ReportPanel[1];
        try {
            AppHarness.onEdt(() -> d[0] = new ReportPanel("Normalize Options"));
            // The dialog is modal, so it is shown through invokeLater to leave the test thread
            // free to press its buttons.
            SwingUtilities.invokeLater(() -> d[0].setVisible(true));
            click(dialog("Normalize Options"), "OK");
            // The stored set's file is gone, so the save says so.
            answer("Error!", null, "OK");
            assertEquals("ML2009", Settings.getString("era.name"));
        } finally {
            SwingUtilities.invokeLater(() -> d[0].setVisible(false));
            // delete only succeeds on an empty folder, so this also checks that the save wrote no
            // set into it before the real folder is put back.
            assertTrue(dir.delete() && away.renameTo(dir));
            // Reloads from disk so the in-memory settings match the restored folder.
            Settings.loadCurrent();
        }
    }

    @Test
    void eulaAcceptAndDeclineSetWhatTheCheckReads() throws Exception {
        Settings.setString("state.EULAAccepted", "false");
        // The Decline answerer is queued first, because the check shows a modal EULA dialog and
        // returns only after it is answered.
        AppHarness.answer("Decline", null);
        assertFalse(BaseballUtils.checkEulaAccepted());
        assertEquals("false", Settings.getString("state.EULAAccepted"));
        AppHarness.answer("Accept", null);
        assertTrue(BaseballUtils.checkEulaAccepted());
        assertEquals("true", Settings.getString("state.EULAAccepted"));
    }

    @Test
    void helpFollowsARelativeLinkAndGoesBack() throws Exception {
        JDialog d = open("Help Contents...", "Digital Diamond Baseball Help");
        JEditorPane pane = AppHarness.find(d, JEditorPane.class, null);
        // The help page loads asynchronously, so getPage stays null until loading starts.
        AppHarness.waitFor(() -> pane.getPage() != null, 20);
        URL index = pane.getPage();
        assertTrue(index.toString().endsWith("/Docs/index.html"));
        HTMLDocument[] doc = new HTMLDocument[1];
        // The wait lasts until the loaded document contains at least one anchor; the first
        // anchor's href is the relative link the test follows.
        AppHarness.waitFor(() -> (doc[0] = (HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A).isValid(), 20);
        String href = (String) doc[0].getIterator(HTML.Tag.A).getAttributes().getAttribute(HTML.Attribute.HREF);
        // The href is resolved against the index page's URL, just as a relative link is followed
        // in a browser.
        URL link = new URL(index, href);
        // Firing an ACTIVATED event acts like a user's click on the link.
        SwingUtilities.invokeLater(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
        AbstractButton back = AppHarness.find(d, AbstractButton.class, "Back");
        AppHarness.waitFor(() -> link.equals(pane.getPage()) && back.isEnabled(), 20);
        click(d, "Back");
        // Back is enabled only while there is history, so returning to the index must disable it
        // again.
        AppHarness.waitFor(() -> index.equals(pane.getPage()) && !back.isEnabled(), 20);
        click(d, "OK");
    }

    @Test
    void aboutShowsItsPage() throws Exception {
        JDialog d = open("About...", "About Digital Diamond Baseball");
        JEditorPane pane = AppHarness.find(d, JEditorPane.class, null);
        // A loaded page with an empty document is not enough, so the wait also needs some text to
        // be present.
        AppHarness.waitFor(() -> pane.getPage() != null && pane.getDocument().getLength() > 0, 20);
        assertTrue(pane.getPage().toString().endsWith("/Docs/About.html"));
        click(d, "OK");
        AppHarness.waitFor(() -> !d.isShowing(), 20);
    }
}
