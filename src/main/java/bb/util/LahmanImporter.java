package bb.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;

/**
 * Reads a Lahman baseball database in Microsoft Access format through the UCanAccess JDBC driver
 * and writes, into the Import folder, the layout and data files that Import Players reads back.
 * Each kind gets a layout file (one field name per line) and a data file (a header line, then one
 * comma-separated row per player and stint):
 * Import/&lt;year&gt;-batting-layout.txt and Import/&lt;year&gt;-batting.csv,
 * Import/&lt;year&gt;-pitching-layout.txt and Import/&lt;year&gt;-pitching.csv,
 * Import/&lt;year&gt;-fielding-layout.txt and Import/&lt;year&gt;-fielding-&lt;pos&gt;.csv.
 */
public final class LahmanImporter {

    private static final String[] BATTING_LAYOUT = {
        "FullName", "Year", "Team", "G", "AB", "R", "H", "Doubles", "Triples",
        "HR", "SB", "CS", "BB", "SO", "SH" };
    private static final String[] PITCHING_LAYOUT = {
        "FullName", "Year", "Team", "G", "GS", "CG", "SHO", "SV", "IP",
        "H", "ER", "HR", "BB", "SO", "R" };
    private static final String[] FIELDING_LAYOUT = {
        "FullName", "Year", "Team", "PO", "Assists", "Errors" };

    private Connection connection = null;

    /**
     * Opens the database, keeping the connection until disconnect(), and fills the model with its
     * seasons, newest first.
     */
    public final void loadYears(String dbFile, DefaultComboBoxModel model) throws SQLException {
        disconnect();
        model.removeAllElements();
        connection = DriverManager.getConnection("jdbc:ucanaccess://" + dbFile);
        PreparedStatement statement = connection.prepareStatement(
                "SELECT DISTINCT yearID FROM Batting ORDER BY yearID DESC");
        try {
            ResultSet result = statement.executeQuery();
            while (result.next()) {
                model.addElement(result.getString(1));
            }
        } finally {
            statement.close();
        }
    }

    public final void disconnect() throws SQLException {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public final void generateBatting(String dbFile, String year) throws SQLException, IOException {
        String sql = "SELECT p.nameFirst, p.nameLast, p.bats, b.yearID, b.teamID, b.G, b.AB, b.R, b.H,"
                   + " b.[2B], b.[3B], b.HR, b.SB, b.CS, b.BB, b.SO, b.SH"
                   + " FROM Batting b INNER JOIN " + peopleTable(dbFile) + " p ON b.playerID = p.playerID"
                   + " WHERE b.yearID = ? ORDER BY b.teamID, p.nameLast, p.nameFirst, b.stint";
        write(dbFile, sql, year, null, BATTING_LAYOUT,
              year + "-batting-layout.txt", year + "-batting.csv");
    }

    public final void generatePitching(String dbFile, String year) throws SQLException, IOException {
        String sql = "SELECT p.nameFirst, p.nameLast, p.throws, t.yearID, t.teamID, t.G, t.GS, t.CG, t.SHO,"
                   + " t.SV, t.IPouts, t.H, t.ER, t.HR, t.BB, t.SO, t.R"
                   + " FROM Pitching t INNER JOIN " + peopleTable(dbFile) + " p ON t.playerID = p.playerID"
                   + " WHERE t.yearID = ? ORDER BY t.teamID, p.nameLast, p.nameFirst, t.stint";
        write(dbFile, sql, year, null, PITCHING_LAYOUT,
              year + "-pitching-layout.txt", year + "-pitching.csv");
    }

    /**
     * Writes the Fielding rows of one POS code ("P", "C", "1B" ... "RF", or "OF").
     */
    public final void generateFielding(String dbFile, String year, String pos) throws SQLException, IOException {
        String sql = "SELECT p.nameFirst, p.nameLast, f.yearID, f.teamID, f.PO, f.A, f.E"
                   + " FROM Fielding f INNER JOIN " + peopleTable(dbFile) + " p ON f.playerID = p.playerID"
                   + " WHERE f.yearID = ? AND f.POS = ? ORDER BY f.teamID, p.nameLast, p.nameFirst, f.stint";
        write(dbFile, sql, year, pos, FIELDING_LAYOUT,
              year + "-fielding-layout.txt", year + "-fielding-" + pos + ".csv");
    }

    private Connection getConnection(String dbFile) throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection("jdbc:ucanaccess://" + dbFile);
        }
        return connection;
    }

    /**
     * Player names are in Master in older releases and in People in newer ones.
     */
    private String peopleTable(String dbFile) throws SQLException {
        ResultSet tables = getConnection(dbFile).getMetaData().getTables(null, null, "%", null);
        try {
            while (tables.next()) {
                if (tables.getString("TABLE_NAME").equalsIgnoreCase("People")) {
                    return "People";
                }
            }
        } finally {
            tables.close();
        }
        return "Master";
    }

    /**
     * Writes the layout file, then runs the query and writes the header and one line per row.
     * The query's first columns give the name (and, without pos, the hand); the others follow the
     * layout from Year on. Team is text, IP is read as IPouts and written as innings ("200.1"),
     * and every other value is a whole number, 0 for a null.
     */
    private void write(String dbFile, String sql, String year, String pos, String[] layout,
                       String layoutFile, String dataFile) throws SQLException, IOException {
        File dir = new File("Import");
        dir.mkdirs();

        PrintWriter out = new PrintWriter(new FileWriter(new File(dir, layoutFile)));
        try {
            for (String field : layout) {
                out.println(field);
            }
        } finally {
            out.close();
        }

        PreparedStatement statement = getConnection(dbFile).prepareStatement(sql);
        out = new PrintWriter(new FileWriter(new File(dir, dataFile)));
        try {
            statement.setInt(1, Integer.parseInt(year));
            if (pos != null) {
                statement.setString(2, pos);
            }
            // Query column of layout[i] is i + offset: nameFirst, nameLast[, hand] come first.
            int offset = (pos == null) ? 3 : 2;
            out.println(String.join(",", layout));
            ResultSet result = statement.executeQuery();
            while (result.next()) {
                StringBuilder line = new StringBuilder(fullName(result, pos == null));
                for (int i = 1; i < layout.length; i++) {
                    line.append(',');
                    if (layout[i].equals("Team")) {
                        line.append(clean(result.getString(i + offset)));
                    } else if (layout[i].equals("IP")) {
                        int outs = result.getInt(i + offset);
                        line.append(outs / 3).append('.').append(outs % 3);
                    } else {
                        line.append(result.getInt(i + offset));
                    }
                }
                out.println(line);
            }
        } finally {
            out.close();
            statement.close();
        }
    }

    /**
     * "First Last", with '*' for a left hand and '#' for both (switch) when withHand is set.
     */
    private static String fullName(ResultSet result, boolean withHand) throws SQLException {
        String name = (clean(result.getString(1)) + " " + clean(result.getString(2))).trim();
        if (withHand) {
            String hand = clean(result.getString(3));
            if (hand.equalsIgnoreCase("L")) {
                name += "*";
            } else if (hand.equalsIgnoreCase("B") || hand.equalsIgnoreCase("S")) {
                name += "#";
            }
        }
        return name;
    }

    /**
     * Null becomes empty, and commas go, so a value never splits the line.
     */
    private static String clean(String value) {
        return (value == null) ? "" : value.replace(",", "").trim();
    }
}
