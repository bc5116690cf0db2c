package app.models;

/**
 * Columns of the real-life pitching table (PitchingTableModel, PitchingPanel), read from each
 * player's combined pitching stats. Columns 0 to 2 are the player id, the year and the Team that
 * PlayerRowFilter and the renderers read; BF is the Integer PitchingCellRenderer compares with
 * normalize.pitching.minBF. getIndex() is the position in ID..SV.
 */
public enum PitchingColumn {

    ID("ID", 45) {
        public Object getValue(Player p) { return p.getId(); }
    },
    Year("Year", 50) {
        public Object getValue(Player p) { return p.getYear(); }
    },
    Team("Team", 80) {
        public Object getValue(Player p) { return p.getTeam(); }
    },
    Throws("T", 25) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getThrowsHand(); }
    },
    LastName("Last Name", 90) {
        public Object getValue(Player p) { return p.getLastName(); }
    },
    FirstName("First Name", 80) {
        public Object getValue(Player p) { return p.getFirstName(); }
    },
    BF("BF", 40) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getBattersFaced(); }
    },
    G("G", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getGames(); }
    },
    GS("GS", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getGamesStarted(); }
    },
    IP("IP", 65) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getInningsPitched(); }
    },
    H("H", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getHits(); }
    },
    R("R", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getRuns(); }
    },
    HR("HR", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getHomeRuns(); }
    },
    BB("BB", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getWalks(); }
    },
    SO("SO", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getStrikeouts(); }
    },
    ERA("ERA", 55) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getEarnedRunAverage(); }
    },
    SV("SV", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getSaves(); }
    };

    private final String title;
    private final int width;

    PitchingColumn(String title, int width) {
        this.title = title;
        this.width = width;
    }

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
