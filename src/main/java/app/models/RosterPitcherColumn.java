package app.models;

/**
 * Columns of one team's pitchers table (TeamPitchersTableModel, StatsTablePanel), read from each
 * player's combined pitching stats. Column 0 is text, so StatCellRenderer does not read it as a
 * player id. getIndex() is the position in Throws..Name.
 */
public enum RosterPitcherColumn {

    Throws("T", 25) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getThrowsHand(); }
    },
    BFPerGame("BF/G", 40) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getBattersFacedPerGame(); }
    },
    ERA("ERA", 45) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getEarnedRunAverage(); }
    },
    IP("IP", 55) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getInningsPitched(); }
    },
    SO("SO", 35) {
        public Object getValue(Player p) { return p.getCombinedPitchingStats().getStrikeouts(); }
    },
    Name("Name", 130) {
        public Object getValue(Player p) { return p.getLastName() + ", " + p.getFirstName(); }
    };

    private final String title;
    private final int width;

    RosterPitcherColumn(String title, int width) {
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
