/*
 * Each constant passes its header title and width to the constructor and overrides getValue to
 * read one Player value, so a table model can fill a row by asking the constants in declaration
 * order. getIndex, being ordinal(), makes that order the column index: ID is 0 and ER, the last of
 * 20 constants, is 19. Moving, adding or removing a constant renumbers the columns after it.
 */
package app.models;

/**
 * Columns of the season pitching table (RosterTableModel, PitcherPanel), read from each player's
 * game pitching stats. Columns 0 to 2 are the player id, the year and the Team that
 * PlayerRowFilter reads. getIndex() is the position in ID..ER.
 */
public enum RosterColumn {

    ID("ID", 45) {
        public Object getValue(Player p) { return p.getId(); }
    },
    Year("Year", 50) {
        public Object getValue(Player p) { return p.getYear(); }
    },
    Team("Team", 80) {
        public Object getValue(Player p) { return p.getTeam(); }
    },
    /**
     * The throwing hand is read from the combined pitching stats, while every column from G on
     * reads the game pitching stats.
     */
    Throws("T", 25) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getThrowsHand(); }
    },
    LastName("Last Name", 90) {
        public Object getValue(Player p) { return p.getLastName(); }
    },
    FirstName("First Name", 80) {
        public Object getValue(Player p) { return p.getFirstName(); }
    },
    G("G", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getGames(); }
    },
    GS("GS", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getGamesStarted(); }
    },
    W("W", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getWins(); }
    },
    L("L", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getLosses(); }
    },
    SV("SV", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getSaves(); }
    },
    IP("IP", 65) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getInningsPitched(); }
    },
    /**
     * The BF column is filled from getPitchCount of the game pitching stats, at index 12.
     */
    BF("BF", 40) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getPitchCount(); }
    },
    H("H", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getHits(); }
    },
    R("R", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getRuns(); }
    },
    HR("HR", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getHomeRuns(); }
    },
    BB("BB", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getWalks(); }
    },
    SO("SO", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getStrikeouts(); }
    },
    /**
     * ERA here comes from getEra of the game stats, where PitchingColumn uses getEarnedRunAverage
     * of the combined stats; ER follows it at index 19.
     */
    ERA("ERA", 55) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getEra(); }
    },
    ER("ER", 35) {
        public Object getValue(Player p) { return p.getGamePitchingStats().getEarnedRuns(); }
    };

    private final String title;
    private final int width;

    RosterColumn(String title, int width) {
        this.title = title;
        this.width = width;
    }

    /**
     * ordinal() makes IP, the 12th constant, index 11.
     */
    public int getIndex() {
        return ordinal();
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never null, and always of the same class for a column.
     */
    public abstract Object getValue(Player p);
}
