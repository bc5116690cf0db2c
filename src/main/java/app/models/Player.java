/*
 * Maps one Player row. Nine IDs link it to its team and to its combined, righty, lefty and game
 * batting and pitching records, and the getters resolve those IDs through Main.getLibrary(). When
 * the library returns null, a getter falls back to default stat objects the constructor built for
 * this player, so callers get an object rather than null. Persistence goes through SqlRecord with
 * the constructor's templates: formatStatement supplies the values and loadFromResultSet reads
 * them back.
 */
package app.models;

import bb.Main;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;
import bb.util.RatingNormalizer;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Player extends SqlRecord {

    /**
     * IDs start at -1 and are passed to the library lookups unchanged.
     */
    private int teamId                  = -1;
    private int combinedBatStatsId      = -1;
    private int rightyBatStatsId        = -1;
    private int leftyBatStatsId         = -1;
    private int combinedPitStatsId      = -1;
    private int rightyPitStatsId        = -1;
    private int leftyPitStatsId         = -1;
    private int gameBatStatsId          = -1;
    private int gamePitStatsId          = -1;

    private int year                    = 0;
    private String firstName            = "Unknown";
    private String lastName             = "Unknown";

    /**
     * Kept as an int, 1 by default, and written to the Active column.
     */
    private int active                  = 1;

    private PitcherStats defaultPitchingStats;
    private BatterStats defaultBatStats;
    private GamePitching defaultGamePitching;
    private GameBatStats defaultGameBatStats;
    /**
     * A single RatingNormalizer shared by every Player and created when the class loads.
     */
    private static RatingNormalizer registry = new RatingNormalizer();
    private PlayerState fieldingStats = null;

    public final PlayerState getFieldingStats() {
        // Built on the first call and reused until setFieldingStats replaces it.
        if (this.fieldingStats == null) {
            this.fieldingStats = new PlayerState(this);
        }
        return this.fieldingStats;
    }

    public final void setFieldingStats(PlayerState val) {
        this.fieldingStats = val;
    }

    public static RatingNormalizer getRegistry() {
        return registry;
    }

    public final int getTeamId() {
        return teamId;
    }

    public final int getCombinedBatStatsId() {
        return combinedBatStatsId;
    }

    public final int getCombinedPitStatsId() {
        return combinedPitStatsId;
    }

    public final int getYear() {
        return year;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName; 
    }

    public final int getGameBatStatsId() {
        return gameBatStatsId;
    }

    public final int getGamePitStatsId() {
        return gamePitStatsId;
    }

    public final int getActive() {
        return active;
    }

    public Player() {
        super("(null, %d, %d, %d, %d, %d, %d, %d, %d, '%s', '%s', %d, %d, %d)", 
                "TeamID = %d, CombinedBatStatsID = %d, RightyBatStatsID = %d, LeftyBatStatsID = %d, CombinedPitStatsID = %d, RightyPitStatsID = %d, LeftyPitStatsID = %d, Year = %d, FirstName = '%s', LastName = '%s', GameBatStatsID = %d, GamePitStatsID = %d, Active = %d", "Player"
        );
        // The defaults are built after super() with this player, one of each kind, and are handed
        // out whenever a lookup returns null.
        this.defaultPitchingStats = new PitcherStats(this);
        this.defaultBatStats = new BatterStats(this);
        this.defaultGamePitching = new GamePitching(this);
        this.defaultGameBatStats = new GameBatStats(this);
    }

    public final GamePitching getGamePitchingStats() {
        GamePitching stats = Main.getLibrary().getSeasonPitching(gamePitStatsId);
        if (stats == null) {
            stats = this.defaultGamePitching;
        }
        return stats;
    }

    public final GameBatStats getGameBattingStats() {
        GameBatStats stats = Main.getLibrary().getSeasonBatting(gameBatStatsId);
        if (stats == null) {
            stats = this.defaultGameBatStats;
        }
        return stats;
    }

    public final BatterStats getCombinedBattingStats() {
        BatterStats stats = Main.getLibrary().getBattingStats(combinedBatStatsId);
        if (stats == null) {
            // The same default BatterStats backs the combined, righty and lefty getters, so a
            // change made through one shows in the others; setPlayer points it back at this
            // player.
            stats = this.defaultBatStats;
            stats.setPlayer(this);
        }
        return stats;
    }

    public final BatterStats getRightyBattingStats() {
        BatterStats stats = Main.getLibrary().getBattingStats(rightyBatStatsId);
        if (stats == null) {
            stats = this.defaultBatStats;
            stats.setPlayer(this);
        }
        return stats;
    }

    public final BatterStats getLeftyBattingStats() {
        BatterStats stats = Main.getLibrary().getBattingStats(leftyBatStatsId);
        if (stats == null) {
            stats = this.defaultBatStats;
            stats.setPlayer(this);
        }
        return stats;
    }

    public final PitcherStats getCombinedPitchingStats() {
        PitcherStats stats = Main.getLibrary().getPitchingStats(combinedPitStatsId);
        if (stats == null) {
            // As with batting, one default PitcherStats serves all three pitching splits.
            stats = this.defaultPitchingStats;
            stats.setPlayer(this);
        }
        return stats;
    }

    public final PitcherStats getRightyPitchingStats() {
        PitcherStats stats = Main.getLibrary().getPitchingStats(rightyPitStatsId);
        if (stats == null) {
            stats = this.defaultPitchingStats;
        }
        return stats;
    }

    public final PitcherStats getLeftyPitchingStats() {
        PitcherStats stats = Main.getLibrary().getPitchingStats(leftyPitStatsId);
        if (stats == null) {
            stats = this.defaultPitchingStats;
            stats.setPlayer(this);
        }
        return stats;
    }

    public final PlayerPositions getPositions() {
        return Main.getLibrary().getPositions(this);
    }

    public final Team getTeam() {
        return Main.getLibrary().getTeamOf(this);
    }

    public final boolean isStarter() {
        // The comparison is strict: with the setting at 5, five starts is not a starter and six
        // is; a failed lookup uses the default stats, which start at zero.
        return (this.getCombinedPitchingStats().getGamesStarted() > Settings.getInt("generalplay.pitching.minStartsForStarters")) ? true : false;
    }

    public final void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public final void setCombinedBatStatsId(int combinedBatStatsId) {
        this.combinedBatStatsId = combinedBatStatsId;
    }

    public final void setCombinedPitStatsId(int combinedPitStatsId) {
        this.combinedPitStatsId = combinedPitStatsId;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final void setFirstName(String firstName) {
        // Names are trimmed here, so a null argument throws; names read by loadFromResultSet are
        // stored untrimmed.
        this.firstName = firstName.trim();
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName.trim();
    }

    public final void setGameBatStatsId(int gameBatStatsId) {
        this.gameBatStatsId = gameBatStatsId;
    }

    public final void setGamePitStatsId(int gamePitStatsId) {
        this.gamePitStatsId = gamePitStatsId;
    }

    public final void setActive(int active) {
        this.active = active;
    }

    @Override
    public final String toString() {
        // The text comes from BaseballUtils.describePositions, not from the name fields.
        return BaseballUtils.describePositions(this);
    }

    @Override
    protected final String formatStatement(String fmt) {
        // Thirteen values in template order; the two names are the only strings, and both go
        // through DataCleanup.escapeSql before landing inside the quotes.
        return String.format(fmt, teamId, combinedBatStatsId, rightyBatStatsId, leftyBatStatsId, combinedPitStatsId, rightyPitStatsId, leftyPitStatsId, year, DataCleanup.escapeSql(firstName), DataCleanup.escapeSql(lastName), gameBatStatsId, gamePitStatsId, active);
    }
    public final void loadFromResultSet(ResultSet rs) throws SQLException {

        // Only the IDs of the linked records are read here; the stat objects themselves are
        // fetched later by the getters.
        this.setId(rs.getInt("PlayerID"));
        this.teamId                 = rs.getInt("TeamID");
        this.combinedBatStatsId     = rs.getInt("CombinedBatStatsID");
        this.rightyBatStatsId       = rs.getInt("RightyBatStatsID");
        this.leftyBatStatsId        = rs.getInt("LeftyBatStatsID");
        this.combinedPitStatsId     = rs.getInt("CombinedPitStatsID");
        this.rightyPitStatsId       = rs.getInt("RightyPitStatsID");
        this.leftyPitStatsId        = rs.getInt("LeftyPitStatsID");
        this.year                   = rs.getInt("Year");
        this.firstName              = rs.getString("FirstName");
        this.lastName               = rs.getString("LastName");
        this.gameBatStatsId         = rs.getInt("GameBatStatsID");           
        this.gamePitStatsId         = rs.getInt("GamePitStatsID");
        this.active                 = rs.getInt("Active");
    }
}
