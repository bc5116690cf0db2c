/*
 * Column names a fielding format file may list; Skip marks a column the parser ignores.
 */
package bb.util;

public enum FieldingField{ 
    Skip,
    FullName,
    FirstName,
    LastName,
    Year,
    Team,
    Chances,
    Errors,
    PO,
    Assists };
