package app.models;

/**
 * A fielding or lineup position. The order matters: Pitcher..Right are the nine fielders,
 * Pitcher..DH every lineup slot. getCode() is the scorekeeping number stored in the library
 * (PlayerPosition.Position, Schedule.*pos); toString() the abbreviation used in lineup and
 * import files; name() the key used in settings (fielder.<name>.*).
 */
public enum Position {
    Pitcher(1, "P"),
    Catcher(2, "C"),
    First(3, "1B"),
    Second(4, "2B"),
    Third(5, "3B"),
    Short(6, "SS"),
    Left(7, "LF"),
    Center(8, "CF"),
    Right(9, "RF"),
    DH(12, "DH"),
    PH(10, "PH"),
    PR(11, "PR");

    private final int code;
    private final String abbreviation;

    Position(int code, String abbreviation) {
        this.code = code;
        this.abbreviation = abbreviation;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return abbreviation;
    }
}
