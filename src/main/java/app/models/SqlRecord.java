/*
 * Base for rows persisted through JDBC. Subclasses pass an insert values template, an update SET
 * template and the table name, then fill those templates in formatStatement. insert, update and
 * delete build their SQL from these, and the table name also prefixes the key column, as in
 * DivisionID. The id stays -1 until insert runs or a subclass sets it.
 */
package app.models;

import bb.util.BaseballUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class SqlRecord {
	
	private int id = -1;
	private String insertValues = null;
	private String updateClause = null;
	private String tableName = null;
	
	public SqlRecord(String ins, String upd, String tName) {
		tableName = tName;
		insertValues = ins;
		updateClause = upd;
	}//ctor
	
	public final int getId() {
		return id;
	}//getId
	
	protected final void setId(int i) {
		id = i;
	}//setId
	
	public final void insert(Connection d) throws SQLException {
		Statement s = null;
		PreparedStatement p = null;
		ResultSet r2 = null;
		try {
			s = d.createStatement();
			String sql = String.format("INSERT INTO %s VALUES %s;", tableName, insertValues);
			String t = formatStatement(sql);
			p = d.prepareStatement(t);
			setParameters(p);
			p.executeUpdate();
			// Reads the table's counter from SQLite's sequence table, which holds the last key
			// assigned for that table, so the row just inserted supplies the id.
			r2 = s.executeQuery(String.format("SELECT seq from SQLITE_SEQUENCE where name = '%s';", tableName));
			id = r2.getInt("seq");
		} finally {
			if (r2 != null)
				r2.close();
			if (p != null)
				p.close();
			if (s != null)
				s.close();
		}
	}//insert
	
	public final void update(Connection c) throws SQLException {
		PreparedStatement s = null;
		String sql = null;
		try {
			 sql = formatStatement(String.format("UPDATE %s SET %s WHERE %sID = %d", tableName, updateClause, tableName, id));
			 s = c.prepareStatement(sql);
			 setParameters(s);
			 s.executeUpdate();
		} catch (SQLException e) {
			BaseballUtils.showErrorDialog(e, "Error updating object: " + sql);
		} finally {
			if (s != null)
				s.close();
		}
	}//update
	
	public final void delete(Connection c) throws SQLException {
		Statement s = null;
		try {
			 s = c.createStatement();
			 // Runs through formatStatement too, though the id is already filled in.
			 String sql = formatStatement(String.format("DELETE FROM %s WHERE %sID = %d", tableName, tableName, id));
			 s.executeUpdate(sql);
		} finally {
			if (s != null)
				s.close();
		}
	}//delete 
	
	protected abstract String formatStatement(String insValues);
	
	// Binds the values of the ? placeholders that the insert and update templates leave in.
	protected void setParameters(PreparedStatement p) throws SQLException {
	}//setParameters
}//SqlRecord
