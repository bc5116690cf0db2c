/*
 * Each constant passes its header title and width to the constructor and overrides getValue to
 * read one field of a Player, so a table model can build a row by walking the constants in order
 * and asking each for its value. The column index is the declaration order itself:
 * SeasonBattingTableModel counts EnumSet.range(ID, E), 23 constants, and finds a header or cell by
 * matching getIndex against the requested index, so adding, removing or moving a constant changes
 * the index of every column after it.
 */
package app.models;

/**
 * Columns of the season batting table (SeasonBattingTableModel, BatterPanel), read from each player's
 * game batting stats. Columns 0 to 2 are the player id, the year and the Team that
 * PlayerRowFilter reads. getIndex() is the position in ID..E.
 */
public enum BatterColumn {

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
        // Unlike the stat columns below, the batting hand comes from the combined batting stats,
        // not the game batting stats.
        public Object getValue(Player p) { return p.getCombinedBattingStats().getBats(); }
    },
    LastName("Last Name", 90) {
        public Object getValue(Player p) { return p.getLastName(); }
    },
    FirstName("First Name", 80) {
        public Object getValue(Player p) { return p.getFirstName(); }
    },
    G("G", 35) {
        // From here on every value comes from getGameBattingStats; G is index 6 and PA index 7,
        // while RealLifeBatterColumn puts PA before G.
        public Object getValue(Player p) { return p.getGameBattingStats().getGames(); }
    },
    PA("PA", 40) {
        public Object getValue(Player p) { return p.getGameBattingStats().getPlateAppearances(); }
    },
    AB("AB", 40) {
        public Object getValue(Player p) { return p.getGameBattingStats().getAtBats(); }
    },
    R("R", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getRuns(); }
    },
    H("H", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getHits(); }
    },
    Doubles("2B", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getDoubles(); }
    },
    Triples("3B", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getTriples(); }
    },
    HR("HR", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getHomeRuns(); }
    },
    RBI("RBI", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getRbi(); }
    },
    BB("BB", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getWalks(); }
    },
    SO("SO", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getStrikeouts(); }
    },
    AVG("AVG", 55) {
        public Object getValue(Player p) { return p.getGameBattingStats().getBattingAverage(); }
    },
    SH("SH", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getSacrificeHits(); }
    },
    SF("SF", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getSacrificeFlies(); }
    },
    SB("SB", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getStolenBases(); }
    },
    CS("CS", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getCaughtStealing(); }
    },
    E("E", 35) {
        public Object getValue(Player p) { return p.getGameBattingStats().getErrors(); }
    };

    private final String title;
    private final int width;

    /**
     * Title and width are set once here and never change, since both fields are final.
     */
    BatterColumn(String title, int width) {
        this.title = title;
        this.width = width;
    }

    /**
     * Returns ordinal(), so E, the 23rd constant, has index 22, which is the table's last column
     * index.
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
