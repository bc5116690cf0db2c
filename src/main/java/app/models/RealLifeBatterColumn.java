/*
 * Each constant passes its header title and width to the constructor and overrides getValue to
 * read one value of a Player, so a table model can fill a row by asking the constants in
 * declaration order. Apart from the id, year, team and name columns, the values come from
 * getCombinedBattingStats. The column index is the declaration order, so there are 20 columns, ID
 * at 0 through SH at 19, and moving a constant renumbers every column after it.
 */
package app.models;

/**
 * Columns of the real-life batting table (BattingTableModel, BatterTablePanel), read from each
 * player's combined batting stats. Columns 0 to 2 are the player id, the year and the Team that
 * PlayerRowFilter and the renderers read; PA is the Integer PitchingCellRenderer compares with
 * normalize.hitting.minPA. getIndex() is the position in ID..SH.
 */
public enum RealLifeBatterColumn {

    ID("ID", 45) {
        public Object getValue(Player p) { return p.getId(); }
    },
    Year("Year", 50) {
        public Object getValue(Player p) { return p.getYear(); }
    },
    Team("Team", 80) {
        public Object getValue(Player p) { return p.getTeam(); }
    },
    Bats("B", 25) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getBats(); }
    },
    LastName("Last Name", 90) {
        public Object getValue(Player p) { return p.getLastName(); }
    },
    FirstName("First Name", 80) {
        public Object getValue(Player p) { return p.getFirstName(); }
    },
    /**
     * PA is index 6 here, ahead of G at 7, the reverse of BatterColumn, where G is 6 and PA is 7.
     */
    PA("PA", 40) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getPlateAppearances(); }
    },
    G("G", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getGames(); }
    },
    AB("AB", 40) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getAtBats(); }
    },
    R("R", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getRuns(); }
    },
    H("H", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getHits(); }
    },
    Doubles("2B", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getDoubles(); }
    },
    Triples("3B", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getTriples(); }
    },
    HR("HR", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getHomeRuns(); }
    },
    BB("BB", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getWalks(); }
    },
    SO("SO", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getStrikeouts(); }
    },
    AVG("AVG", 55) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getBattingAverage(); }
    },
    SB("SB", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getStolenBases(); }
    },
    CS("CS", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getCaughtStealing(); }
    },
    /**
     * SH is the last constant, so it closes the ID..SH range, and any constant added after it
     * becomes index 20.
     */
    SH("SH", 35) {
        public Object getValue(Player p) { return p.getCombinedBattingStats().getSacrificeHits(); }
    };

    private final String title;
    private final int width;

    /**
     * The final title and width never change after construction.
     */
    RealLifeBatterColumn(String title, int width) {
        this.title = title;
        this.width = width;
    }

    /**
     * ordinal() gives the declaration position, so for AVG, the 17th constant, getIndex returns
     * 16.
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
