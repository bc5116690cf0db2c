package app.ui;

/**
 * The files of a stats import. getIndex() is the slot of the file's picker in ImportDialog's
 * pickers array, so the constants follow that order.
 */
public enum StatsFileType {
    BLayout, PLayout, FLayout, BCombined, PCombined, FieldingP, FieldingC, Fielding1B, Fielding2B,
    Fielding3B, FieldingSS, FieldingLF, FieldingCF, FieldingRF;

    public int getIndex() {
        return ordinal();
    }
}
