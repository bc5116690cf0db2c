package bb.util;

import app.models.Player;
import bb.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database helpers for the SQLite library files. One connection is cached per file, so result
 * sets still open from query() never lock out a write on a second connection. The statements
 * behind query() stay open until cleanup(). The workers use these from their own threads, so
 * the shared lists are guarded by the class lock.
 */
public final class DataCleanup {

    private static final Map<String, Connection> connections = new HashMap<String, Connection>();
    private static final List<Statement> openStatements = new ArrayList<Statement>();

    private DataCleanup() {
    }

    public static synchronized Connection getConnection(String dbPath) throws ClassNotFoundException, SQLException {
        Connection connection = connections.get(dbPath);
        if (connection == null || connection.isClosed()) {
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
            connections.put(dbPath, connection);
        }
        return connection;
    }

    /**
     * Each call has its own statement, so queries may be nested.
     */
    public static synchronized ResultSet query(String dbPath, String sql) throws ClassNotFoundException, SQLException {
        Statement statement = getConnection(dbPath).createStatement();
        openStatements.add(statement);
        return statement.executeQuery(sql);
    }

    public static void execute(String dbPath, String sql) throws ClassNotFoundException, SQLException {
        Statement statement = getConnection(dbPath).createStatement();
        try {
            statement.executeUpdate(sql);
        } finally {
            statement.close();
        }
    }

    /**
     * Closes the statements, and with them the result sets, that query() left open.
     */
    public static synchronized void cleanup() {
        for (Statement statement : openStatements) {
            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        openStatements.clear();
    }

    public static synchronized void closeConnections() {
        cleanup();
        for (Connection connection : connections.values()) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        connections.clear();
    }

    /**
     * The id of the player with the same first and last name, team and year, an active record
     * first; -1 when there is none.
     */
    public static int findPlayerId(Player p) throws ClassNotFoundException, SQLException {
        PreparedStatement statement = getConnection(Main.getLibrary().getDatabasePath()).prepareStatement(
                "SELECT PlayerID FROM Player WHERE FirstName = ? AND LastName = ? AND TeamID = ? AND Year = ? ORDER BY Active DESC");
        try {
            statement.setString(1, p.getFirstName());
            statement.setString(2, p.getLastName());
            statement.setInt(3, p.getTeamId());
            statement.setInt(4, p.getYear());
            ResultSet result = statement.executeQuery();
            return result.next() ? result.getInt(1) : -1;
        } finally {
            statement.close();
        }
    }

    /**
     * The id of the team of that name and year; -1 when there is none.
     */
    public static int findTeamId(String team, int year) throws ClassNotFoundException, SQLException {
        PreparedStatement statement = getConnection(Main.getLibrary().getDatabasePath()).prepareStatement(
                "SELECT TeamID FROM Team WHERE TeamName = ? AND Year = ?");
        try {
            statement.setString(1, team);
            statement.setInt(2, year);
            ResultSet result = statement.executeQuery();
            return result.next() ? result.getInt(1) : -1;
        } finally {
            statement.close();
        }
    }

    /**
     * Doubles single quotes, so the text can stand inside a quoted SQL string.
     */
    public static String escapeSql(String text) {
        return text == null ? null : text.replace("'", "''");
    }
}
