package app.models;

/**
 * Columns of the real-life fielding table (PlayerTableModel, FielderPanel). Columns 0 to 2 are
 * the player id, the year and the Team that PlayerRowFilter reads. The position columns start at
 * index 5 and carry the names of the Position constants Pitcher..Right, because
 * FieldingCellRenderer matches a column to its position by name. A position cell is the player's
 * rating (chances) there, 0 when he has none. getIndex() is the position in ID..Right.
 */
public enum FielderColumn {

    ID("ID", 45) {
        public Object getValue(Player p) { return p.getId(); }
    },
    Year("Year", 50) {
        public Object getValue(Player p) { return p.getYear(); }
    },
    Team("Team", 80) {
        public Object getValue(Player p) { return p.getTeam(); }
    },
    LastName("Last Name", 90) {
        public Object getValue(Player p) { return p.getLastName(); }
    },
    FirstName("First Name", 80) {
        public Object getValue(Player p) { return p.getFirstName(); }
    },
    Pitcher(Position.Pitcher),
    Catcher(Position.Catcher),
    First(Position.First),
    Second(Position.Second),
    Third(Position.Third),
    Short(Position.Short),
    Left(Position.Left),
    Center(Position.Center),
    Right(Position.Right);

    private final String title;
    private final int width;
    /**
     * null for the columns before the positions.
     */
    private final Position position;

    FielderColumn(String title, int width) {
        this.title = title;
        this.width = width;
        this.position = null;
    }

    FielderColumn(Position pos) {
        this.title = pos.toString();
        this.width = 40;
        this.position = pos;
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
     * Never null, and always of the same class for a column. The columns before the positions
     * override this.
     */
    public Object getValue(Player p) {
        PositionRating r = p.getPositions().getPosition(position);
        return (r != null) ? r.getRating() : 0;
    }
}
