/*
 * Holds one pitcher's season line as a database record: loadFromResultSet fills it from a row, and
 * formatStatement feeds the counts into the insert and update templates handed to the base class.
 * Doubles, triples and batters faced are derived rather than stored. Each of the six per-batter
 * rates is normalized against the league pitching line and thresholds read from Settings. Pitch
 * count and rest reach through the owning Player to its fielding state and game pitching record,
 * so those two need a player attached.
 */
package app.models;

import bb.util.BaseballUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class PitcherStats extends PitchingStatsBase {

    /**
     * Games started; Player.isStarter compares this with a setting to decide who counts as a
     * starter.
     */
    private int gamesStarted    = 0;
    private int completeGames   = 0;
    private int saves           = 0;
    /**
     * Innings as a double; ERA and batters faced treat any fractional part as an ordinary number,
     * so 6.2 becomes 18.6 when multiplied by three.
     */
    private double inningsPitched   = 0.0;
    private double earnedRuns       = 0.0;
    private String throwsHand       = "?";

    public PitcherStats() {
        this(null);
    }

    public PitcherStats(Player p) {
        // Both templates expect twelve values in the order formatStatement supplies them (GS, SV,
        // CG, R, H, HR, ER, IP, SO, BB, Throws, G), with ER and IP printed through %f and Throws
        // placed inside quotes.
        super(p, "(NULL, %d, %d, %d, %d, %d, %d, %f, %f, %d, %d, '%s', %d)", "GS = %d, SV = %d, CG = %d, R = %d, H = %d, HR = %d, ER = %f, IP = %f, SO = %d, BB = %d, Throws = '%s', G = %d", "PitcherStats");
    }

    @Override
    public final int getDoubles() {
        // Doubles are hits times a ratio from BaseballUtils, truncated toward zero; with a ratio
        // of 0.18, 10 hits give (int)1.8 = 1.
        return (int)(getHits() * BaseballUtils.getDoublesPerHit());
    }
    @Override
    public final int getTriples() {
        return (int)(getHits() * BaseballUtils.getTriplesPerHit());
    }

    // Three batters per inning pitched, plus every hit and walk allowed.
    public final int getBattersFaced() {
        // The cast truncates only after summing: 6.2 innings, 7 hits and 2 walks give (int)(18.6 +
        // 9) = 27.
        return (int)(inningsPitched * 3.0 + getHits() + getWalks());
    }

    @Override
    public final double getStrikeoutRate() {

        // Each rate passes to PositionRating.normalize the event count, the league rate from
        // Settings.getPitchingLine, the minBF setting, this pitcher's batters faced, the minProb
        // setting and Integer.MAX_VALUE; only the strikeout rate passes true as the last argument,
        // while the other five pass false.
        return PositionRating.normalize(
                getStrikeouts(),
                Settings.getPitchingLine().getStrikeoutRate(),
                Settings.getInt("normalize.pitching.minBF"),
                getBattersFaced(),
                Settings.getInt("normalize.pitching.minProb"),
                Integer.MAX_VALUE,
                true);
    }
    @Override
    public final double getWalkRate() {
        return PositionRating.normalize(
                getWalks(),
                Settings.getPitchingLine().getWalkRate(),
                Settings.getInt("normalize.pitching.minBF"),
                getBattersFaced(),
                Settings.getInt("normalize.pitching.minProb"),
                Integer.MAX_VALUE,
                false);
    }
    @Override
    public final double getSingleRate() {
        // Singles come from the base class as hits minus the derived doubles, triples and home
        // runs, so they inherit the same truncation.
        return PositionRating.normalize(
                getSingles(),
                Settings.getPitchingLine().getSingleRate(),
                Settings.getInt("normalize.pitching.minBF"),
                getBattersFaced(),
                Settings.getInt("normalize.pitching.minProb"),
                Integer.MAX_VALUE,
                false);
    }
    @Override
    public final double getDoubleRate() {
        return PositionRating.normalize(
                getDoubles(),
                Settings.getPitchingLine().getDoubleRate(),
                Settings.getInt("normalize.pitching.minBF"),
                getBattersFaced(),
                Settings.getInt("normalize.pitching.minProb"),
                Integer.MAX_VALUE,
                false);
    }
    @Override
    public final double getTripleRate() {
        return PositionRating.normalize(
                getTriples(),
                Settings.getPitchingLine().getTripleRate(),
                Settings.getInt("normalize.pitching.minBF"),
                getBattersFaced(),
                Settings.getInt("normalize.pitching.minProb"),
                Integer.MAX_VALUE,
                false);
    }
    @Override
    public final double getHomeRunRate() {
        return PositionRating.normalize(
                getHomeRuns(),
                Settings.getPitchingLine().getHomeRunRate(),
                Settings.getInt("normalize.pitching.minBF"),
                getBattersFaced(),
                Settings.getInt("normalize.pitching.minProb"),
                Integer.MAX_VALUE,
                false);
    }

    public final int getGamesStarted() {
        return gamesStarted;
    }

    public final int getSaves() {
        return saves;
    }

    public final double getInningsPitched() {
        return inningsPitched;
    }

    public final double getEarnedRunAverage() {
        // Earned runs per nine innings: 20 earned runs over 60 innings give 180 / 60 = 3.0; zero
        // or negative innings return 0.0 instead of dividing.
        if (this.inningsPitched > 0.0) {
            return (this.earnedRuns * 9) / this.inningsPitched;
        } else {
            return 0.0;
        }
    }

    public final int getBattersFacedPerGame() {
        if (getGames() == 0) {
            return 0;
        }
        // Integer division drops the remainder, so 275 batters over 10 games gives 27; the guard
        // above keeps zero games from throwing ArithmeticException.
        return getBattersFaced() / getGames();
    }

    /**
     * Batters the pitcher has faced in the current game.
     */
    public final int getPitchCount() {
        // Reads the player's PlayerState, which is created on first use, so this needs a non-null
        // player.
        return getPlayer().getFieldingStats().getPitcherEventCount(PitchingEvent.bf);
    }

    /**
     * How much rest the pitcher has in hand: his batters faced per game less the fatigue his
     * season pitching line still carries (GamePitching.getDuration, worn off by days of rest).
     */
    public final int getDaysRest() {
        // Goes negative when the game pitching duration exceeds the per-game average; without a
        // season record, the player's default GamePitching supplies the duration.
        return getBattersFacedPerGame() - getPlayer().getGamePitchingStats().getDuration();
    }

    public final String getThrowsHand() {
        return throwsHand;
    }

    public final void setGamesStarted(int gamesStarted) {
        this.gamesStarted = gamesStarted;
    }

    public final void setCompleteGames(int completeGames) {
        this.completeGames = completeGames;
    }

    public final void setSaves(int saves) {
        this.saves = saves;
    }

    public final void setInningsPitched(double inningsPitched) {
        this.inningsPitched = inningsPitched;
    }

    public final void setEarnedRuns(double earnedRuns) {
        this.earnedRuns = earnedRuns;
    }

    public final void setThrowsHand(String throwsHand) {
        this.throwsHand = throwsHand;
    }

    @Override
    public final String toString() {
        // A fresh object appends " (?) (0.00)" to the base text.
        return super.toString() + String.format(" (%s) (%.2f)", this.throwsHand, this.getEarnedRunAverage());
    }

    @Override
    protected final String formatStatement(String fmt) {
        // The argument order must match both constructor templates; moving one value shifts every
        // later column in the SQL.
        return String.format(fmt, this.gamesStarted, this.saves, this.completeGames, this.getRuns(), this.getHits(), this.getHomeRuns(), this.earnedRuns, this.inningsPitched, this.getStrikeouts(), this.getWalks(), this.throwsHand, this.getGames());
    }

    public final void loadFromResultSet(ResultSet rs) throws SQLException {

        // Fills every count from named columns and leaves the player reference as it was.
        this.setId(rs.getInt("PitcherStatsID"));

        this.gamesStarted = rs.getInt("GS");
        this.saves = rs.getInt("SV");
        this.completeGames = rs.getInt("CG");
        this.setRuns(rs.getInt("R"));
        this.setHits(rs.getInt("H"));
        this.setHomeRuns(rs.getInt("HR"));
        this.earnedRuns = rs.getDouble("ER");
        this.inningsPitched = rs.getDouble("IP");
        this.setStrikeouts(rs.getInt("SO"));
        this.setWalks(rs.getInt("BB"));
        this.throwsHand = rs.getString("Throws");
        this.setGames(rs.getInt("G"));
    }
}
