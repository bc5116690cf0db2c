/*
 * Column names a batting format file may list, matched by constant name ignoring case; Skip marks
 * a column the parser ignores.
 */
package bb.util;

public enum BattingField { 
    Skip,
    FullName,
    FirstName,
    LastName,
    Pos,
    Bats,
    League,
    Team,
    Year,
    G,
    AB,
    R,
    H,
    Doubles ,
    Triples ,
    HR,
    SB,
    CS,
    BB,
    SH,
    SO };
