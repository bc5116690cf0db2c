/*
 * Column names a pitching format file may list; Skip marks a column the parser ignores.
 */
package bb.util;

public enum PitchingField {
    Skip,
    FullName,
    FirstName,
    LastName,
    Throws,
    League,
    Team,
    Year,
    G,
    GS,
    CG,
    SHO,
    SV,
    IP,
    H,
    ER,
    HR,
    BB,
    SO,
    R
}
