package app.models;

/**
 * Columns of a division's standings table (DivisionStandingsModel, DivisionPanel). Column 0 holds
 * the Team itself, which DivisionPanel casts back to Team. getIndex() is the position in
 * Team..WinP.
 */
public enum StandingsColumn {

    Team("Team", 100) {
        public Object getValue(app.models.Team t) { return t; }
    },
    Wins("W", 40) {
        public Object getValue(app.models.Team t) { return t.getWins(); }
    },
    Losses("L", 40) {
        public Object getValue(app.models.Team t) { return t.getLosses(); }
    },
    WinP("Pct", 50) {
        public Object getValue(app.models.Team t) { return t.getWinPct(); }
    };

    private final String title;
    private final int width;

    StandingsColumn(String title, int width) {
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
    public abstract Object getValue(app.models.Team t);
}
