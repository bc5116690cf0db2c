package bb;

import app.models.LeagueDatabase;
import bb.util.DataCleanup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support. The tests run in a working area of their own (surefire's working directory,
 * target/test-work) that holds a copy of the program's data files. start() opens the real main
 * window there once per test JVM through Main.main, behind the EULA (accepted in the settings)
 * and the product-key prompt, which is cancelled: every test runs the free version.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** Starts the program once; later calls return at once. */
    public static synchronized Main start() throws Exception {
        if (Main.instance != null && Main.instance.isVisible()) {
            return Main.instance;
        }
        prepareWorkArea();
        Thread prompts = new Thread(() -> {
            press("Cancel", null);
            press("OK", null);
        }, "answer-key-prompt");
        prompts.setDaemon(true);
        prompts.start();
        Thread starter = new Thread(() -> Main.main(new String[0]), "main-start");
        starter.start();
        waitFor(() -> Main.instance != null && Main.instance.isVisible(), 60);
        return Main.instance;
    }

    /** Copies the data files the program reads into the working directory. */
    static void prepareWorkArea() throws IOException {
        Path repo = Paths.get(System.getProperty("basedir", "../.."));
        Path work = Paths.get("").toAbsolutePath();
        for (String dir : new String[] { "Properties", "Averages", "Docs", "Images", "BallParks", "Reporting" }) {
            copyTree(repo.resolve(dir), work.resolve(dir));
        }
        Files.copy(repo.resolve("default.db"), work.resolve("default.db"), StandardCopyOption.REPLACE_EXISTING);
        for (String dir : new String[] { "Libraries", "Lineups", "Import", "Backups" }) {
            Files.createDirectories(work.resolve(dir));
        }
        Path current = work.resolve("Properties/current.properties");
        Files.copy(work.resolve("Properties/default.properties"), current, StandardCopyOption.REPLACE_EXISTING);
        Files.writeString(current, Files.readString(current) + "\nstate.EULAAccepted=true\n");
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * A fresh library of that name (its old folder is removed), made current and shown as the
     * program's File menu does.
     */
    public static LeagueDatabase freshLibrary(String name) throws Exception {
        DataCleanup.closeConnections();
        deleteTree(new File("Libraries/" + name));
        LeagueDatabase library = new LeagueDatabase(name);
        Field field = Main.class.getDeclaredField("library");
        field.setAccessible(true);
        field.set(null, library);
        onEdt(Main.instance::refreshAll);
        return library;
    }

    /**
     * Imports the sample set (two 2009 teams, NYA and BOS, ten batters and five pitchers each,
     * fielding at catcher and short) through the library's own import, then reloads it and
     * refreshes the window, as the import worker and the menu do.
     */
    public static LeagueDatabase importSample(LeagueDatabase library) throws Exception {
        library.importBattingStats(sample("bat.fmt"), sample("bat.csv"), "", "", false);
        library.importPitchingStats(sample("pit.fmt"), sample("pit.csv"), "", "", false);
        library.importFieldingStats(sample("fld.fmt"), sample("c.csv"), "", "", 2);
        library.importFieldingStats(sample("fld.fmt"), sample("ss.csv"), "", "", 6);
        library.loadData();
        onEdt(Main.instance::refreshAll);
        return library;
    }

    /** The first column of the first row of a query on a library file; -1 when there is no row. */
    public static int count(String dbFile, String sql) throws Exception {
        ResultSet r = DataCleanup.query(dbFile, sql);
        return r.next() ? r.getInt(1) : -1;
    }

    public static int count(LeagueDatabase library, String sql) throws Exception {
        return count(library.getDatabasePath(), sql);
    }

    /** The path of a file of the sample import set. */
    public static String sample(String name) throws Exception {
        return Paths.get(AppHarness.class.getResource("/sample/" + name).toURI()).toString();
    }

    public static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /**
     * In the background, waits for the next dialog that shows a button with this text, types
     * the text (if any) into its text field and presses the button.
     */
    public static Thread answer(String button, String text) {
        Thread t = new Thread(() -> press(button, text), "answer-" + button);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Waits for the next dialog that shows a button with this text and answers it, as answer. */
    public static void press(String button, String text) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    AbstractButton b = find(w, AbstractButton.class, button);
                    if (b != null) {
                        JTextComponent field = text == null ? null : find(w, JTextComponent.class, null);
                        SwingUtilities.invokeLater(() -> {
                            if (field != null) {
                                field.setText(text);
                            }
                            b.doClick();
                        });
                        waitHidden(w);
                        return;
                    }
                }
            }
            sleep(50);
        }
    }

    private static void waitHidden(Window w) {
        long end = System.currentTimeMillis() + 10000;
        while (w.isShowing() && System.currentTimeMillis() < end) {
            sleep(20);
        }
    }

    /** The first component of that type (with that text, for a button) inside the container. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                return (T) c;
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the condition holds; a condition that throws does not hold yet. */
    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            sleep(50);
        }
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
