/*
 * Produces an HTML fragment for a named report by first putting caller-supplied values into a
 * stored SQL query and then running it against the library database. The "for-each-division" type
 * runs the query once per division with that division's id swapped in and writes a headed table
 * for each; the "singleton" type runs it once under the report title. Any other type yields an
 * empty string. appendTable turns each result set into a table with alternating row classes, and
 * formatValue normalizes numeric cells.
 */
package app.models;

import bb.Main;
import bb.util.DataCleanup;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public final class ReportBuilder
{

    public ReportBuilder(String reportType, String title, String query)
    {
        this.reportType = reportType;
        this.sql = query;
        this.title = title;
    }

    /**
     * Keys of the map are literal placeholder strings and its values must be Strings; a value of
     * another type fails the cast. An empty map leaves the query unchanged.
     */
    public final String render(Map map) throws ClassNotFoundException, SQLException
    {
        StringBuffer buffer = new StringBuffer();

        String sql = this.sql;

        // Substitute every placeholder key in the query with its value
        String key;
        // The update clause runs after the body has read the next key, so each key is replaced, at
        // every occurrence, before the loop test runs again.
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); sql = sql.replace(key, (String) map.get(key)))
        {
            key = (String) iterator.next();
        }

        if (reportType.equals("for-each-division"))
        {
            // Divisions come back sorted by league name, which fixes the order of the tables in
            // the output.
            ResultSet divResultSet = DataCleanup.query(Main.getLibrary().getDatabasePath(), "SELECT League.LeagueName, Division.DivisionName, Division.DivisionID FROM League, Division WHERE League.LeagueID = Division.LeagueID ORDER BY League.LeagueName");

            while (divResultSet.next())
            {
                String divisionId = divResultSet.getString("DivisionID");
                String header = String.format("<h2>%s - %s</h2>", divResultSet.getString("LeagueName"),
                        divResultSet.getString("DivisionName"));
                // Each division gets its own copy of the query, so the shared text keeps its
                // ~DIVISIONID~ token for the next pass.
                String divisionSpecificSql = sql.replace("~DIVISIONID~", divisionId);
                ResultSet resultSet = DataCleanup.query(Main.getLibrary().getDatabasePath(), divisionSpecificSql);
                appendTable(buffer, resultSet, header);
                // The statement behind each division's result set is closed once its table is
                // written, before the next query opens.
                resultSet.getStatement().close();
            }
            divResultSet.getStatement().close();
        }
        else if (reportType.equals("singleton"))
        {
            String caption = title;
            // An optional ~TITLETAG~ value is appended to the heading, such as "Title: Tag"; it
            // was also substituted into the query above like any other key.
            if (map.containsKey("~TITLETAG~"))
            {
                caption += ": " + (String) map.get("~TITLETAG~");
            }
            ResultSet resultSet = DataCleanup.query(Main.getLibrary().getDatabasePath(), sql);
            appendTable(buffer, resultSet, String.format("<h2>%s</h2>", caption));
            resultSet.getStatement().close();
        }
        return buffer.toString();
    }

    /**
     * Caption and header are written only when the first row is read, so an empty result adds
     * nothing at all, not even the caption.
     */
    private void appendTable(StringBuffer buffer, ResultSet resultSet, String tableCaption) throws SQLException
    {
        int rowIndex = 0;
        boolean hasRows = false;
        while (resultSet.next())
        {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int colCount = metaData.getColumnCount();
            if (resultSet.isFirst())
            {
                hasRows = true;
                buffer.append(tableCaption);
                buffer.append("<table class='sectionTable'>");
                // JDBC columns are numbered from 1, hence the loop runs from 1 through colCount.
                for (int col = 1; col < colCount + 1; col++)
                {
                    String colName = metaData.getColumnName(col);
                    // PlayerID columns are left out of both the header and the cells, keeping
                    // header and row widths equal.
                    if (!(colName.equals("PlayerID")))
                    {
                        if (colName.equals("Doubles"))
                        {
                            colName = "2B";
                        }
                        else if (colName.equals("Triples"))
                        {
                            colName = "3B";
                        }

                        buffer.append(String.format("<th class='sectionHeader'>%s</th>", colName));
                    }
                }
            }

            // rowIndex % 2 alternates the row class between sectionRow0 and sectionRow1.
            buffer.append("<tr class='sectionRow" + rowIndex % 2 + "'>");

            for (int col = 1; col < colCount + 1; col++)
            {
                String colName = metaData.getColumnName(col);
                if (!(colName.equals("PlayerID")))
                {
                    String value = resultSet.getString(colName);
                    if (value == null)
                    {
                        // A null cell shows as "0.0", which formatValue then turns into "0.000".
                        value = "0.0";
                    }
                    value = formatValue(value);
                    buffer.append(String.format("<td class='sectionCell'>%s</td>", value));
                }
            }
            buffer.append("</tr>");

            rowIndex++;
        }

        if (hasRows)
        {
            buffer.append("</table>");
        }
    }

    /**
     * Whole-number text is reprinted as an integer, so "007" becomes "7"; other numeric text gets
     * three decimals, so "3.14159" becomes "3.142"; anything else, such as a name, is returned
     * unchanged.
     */
    private static String formatValue(String value)
    {
        try
        {
            int intValue = Integer.parseInt(value);

            String formattedString = String.format("%d", intValue);
            return formattedString;
        }
        catch (NumberFormatException x1)
        {
            try
            {
                double doubleValue = Double.parseDouble(value);

                String formattedString = String.format("%.3f", doubleValue);
                return formattedString;
            }
            catch (NumberFormatException x2)
            {
                ;
            }
        }
        return value;
    }

    private String reportType;

    private String sql;
    private String title;

}
