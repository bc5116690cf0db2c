/*
 * Collects a player's PositionRating entries in a set and answers lookups by Position. It also
 * writes each entry to the PlayerPosition table, using a select and then an update or insert for
 * every position.
 */
package app.models;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PlayerPositions {

    private Set positions = new HashSet();

    public final void addPosition(PositionRating position) {
        // Set.add returns false for an entry equal to one already held; the old entry stays and
        // only a console message records the clash.
        if (!this.positions.add(position)) {
            System.out.println("Player has stats for the same position more than once.");
        }
    }

    public final Set<PositionRating> getPositions() {
        // Returns the live set, so changes made by a caller alter this object.
        return this.positions;
    }

    public final boolean hasPosition(Position q) {
        Iterator itr = this.positions.iterator();
        PositionRating p;
        boolean found = false;
        while (itr.hasNext()) {
            p = (PositionRating)itr.next();
            // Compares with ==, so a match needs the identical Position reference; the scan stops
            // at the first hit.
            if (p.getPosition() == q) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns null when no entry has the position; if several do, HashSet iteration order decides
     * which is returned.
     */
    public final PositionRating getPosition(Position q) {
        Iterator itr = this.positions.iterator();
        PositionRating p, found = null;
        while (itr.hasNext()) {
            p = (PositionRating)itr.next();
            if (p.getPosition() == q) {
                found = p;
                break;
            }
        }
        return found;
    }

    public final boolean hasPositions() {
        return (this.positions.size() > 0 ? true : false);
    }

    public final void savePositions(Connection conn, int playerId) throws SQLException {
        Statement statement = null;
        Iterator itr = this.positions.iterator();

        PositionRating p;
        while(itr.hasNext()) {
            try {
                p = (PositionRating)itr.next();
                statement = conn.createStatement();
                // Each position gets its own Statement, closed in finally even when a query fails;
                // a SQLException ends the loop with the earlier positions already written.
                ResultSet rs = statement.executeQuery(String.format("SELECT * from PlayerPosition WHERE PlayerID = %d AND Position = %d",
                        playerId,
                        p.getPosition().getCode()));

                if (rs.next()) {
                    // The rating is stored in the Chances column.
                    statement.executeUpdate(String.format("UPDATE PlayerPosition SET Chances = %d, Errors = %d WHERE PlayerID = %d AND Position = %d", 
                            p.getRating(),
                            p.getErrors(),
                            playerId,
                            p.getPosition().getCode()));
                } else {
                    // Values follow the table's column order: player ID, position code, rating,
                    // errors.
                    statement.executeUpdate(String.format("INSERT INTO PlayerPosition VALUES (%d, %d, %d, %d)", 
                            playerId,
                            p.getPosition().getCode(),
                            p.getRating(),
                            p.getErrors()));
                }
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        }
    }
}
