package app.models;

/**
 * Columns of one team's batters table (TeamBattersTableModel, StatTablePanel), read from each
 * player's combined batting stats. Column 0 is text, so StatCellRenderer does not read it as a
 * player id. getIndex() is the position in Bats..Name.
 */
public enum RosterBatterColumn {

    Bats("B", 25) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getBats(); }
    },
    PA("PA", 40) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getPlateAppearances(); }
    },
    AVG("AVG", 45) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getBattingAverage(); }
    },
    HR("HR", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getHomeRuns(); }
    },
    SB("SB", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getStolenBases(); }
    },
    Name("Name", 130) {
        public Object getValue(Player p) { return p.getLastName() + ", " + p.getFirstName(); }
    };

    private final String title;
    private final int width;

    RosterBatterColumn(String title, int width) {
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
