/*
 * Reads stats rows one column at a time into player, team and stat objects. The three load methods
 * read a format file whose lines each name an enum constant, and the position of each constant in
 * its list tells which column of a row it describes. The Player parse methods handle names, team
 * and year, and create a team when the lookup finds none. The Value parse methods handle numbers,
 * positions and fielding totals. Each method acts only on the fields it has a case for, so a
 * column is fully applied only after it passes through both kinds. A format must be loaded before
 * its parse methods are called, and a default year or team, once set, overrides file values on
 * every Player call.
 */
package bb.util;

import bb.Main;
import app.models.BatterStats;
import app.models.PitcherStats;
import app.models.PlayerPositions;
import app.models.PositionRating;
import app.models.Player;
import app.models.Team;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the stat files into Player object fields, using format files that
 * name the field held in each column.
 */
public final class StatsParser {
    /**
     * Entry i is the BattingField of column i, filled by loadBattingFormat in file line order; it
     * is a raw list, so the parse methods cast each entry back.
     */
    private List battingFormat    = new ArrayList();
    /**
     * Same column layout for pitching rows, holding PitchingField constants.
     */
    private List pitchingFormat   = new ArrayList();
    /**
     * Same column layout for fielding rows, holding FieldingField constants.
     */
    private List fieldingFormat   = new ArrayList();
    /**
     * Empty means unset; otherwise it must parse as an int, and every Player parse call then
     * overwrites the player's year with it.
     */
    private String defaultYear    = "";
    /**
     * Empty means unset; otherwise every Player parse call looks this team name up, or creates it,
     * and sets it on the player.
     */
    private String defaultTeam    = "";

    /**
     * Takes effect from the next Player parse call; an empty string turns the override off again.
     */
    public final void setDefaultYear(String year) {
        defaultYear = year;
    }

    public final void setDefaultTeam(String team) {
        defaultTeam = team;
    }

    /**
     * Sets up which fields are which in the batting stats. <br>
     */
    public final void loadBattingFormat(String file) throws IOException {
        // Clearing first makes a reload replace the previous layout instead of appending to it; if
        // a later line fails to map, the list keeps only the lines read before it.
        battingFormat.clear();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line = in.readLine();
            while (line!=null) {
                // Each line must be exactly a constant name, ignoring case; whitespace is not
                // trimmed, so "HR " or a blank line throws IllegalStateException, and the finally
                // block still closes the reader.
                battingFormat.add(toBattingField(line));
                line = in.readLine();
            }
        } finally {
            // in stays null when the FileReader constructor throws, so close is called only on a
            // reader that was opened.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Sets up which fields are which in the pitching stats. <br>
     */
    public final void loadPitchingFormat(String file) throws IOException {
        // Same replace-on-reload behavior as the batting format.
        pitchingFormat.clear();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line = in.readLine();
            while (line!=null) {
                // Mapped by toPitchingField with the same exact-name rule as the batting lines.
                pitchingFormat.add(toPitchingField(line));
                line = in.readLine();
            }
        }
        finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Sets up which fields are which in the fielding stats. <br>
     */
    public final void loadFieldingFormat(String file) throws IOException {
        // Same replace-on-reload behavior as the batting format.
        fieldingFormat.clear();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line = in.readLine();
            while (line!=null) {
                // Mapped by toFieldingField with the same exact-name rule.
                fieldingFormat.add(toFieldingField(line));
                line = in.readLine();
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Sets one batting stat or the positions of a player from a field
     * of the batting stats file. <br>
     */
    public final void parseBattingValue(int index, BatterStats bs, PlayerPositions po, String value) {
        // Trimming lets padded columns such as " 12 " parse as numbers.
        value = value.trim();
        // There is no size check here, so an index past the format throws
        // IndexOutOfBoundsException from List.get.
        BattingField field = (BattingField)battingFormat.get(index);
        // Name, team, year and league fields have no case here and are handled by
        // parseBattingPlayer; the numeric cases throw NumberFormatException on an empty or
        // non-integer value.
        switch (field) {
            case Skip: return;
            case G:    bs.setGames(Integer.parseInt(value));           return;
            case AB:   bs.setAtBats(Integer.parseInt(value));          return;
            case R:    bs.setRuns(Integer.parseInt(value));            return;
            case H:    bs.setHits(Integer.parseInt(value));            return;
            case Doubles:    bs.setDoubles(Integer.parseInt(value));   return;
            case Triples:    bs.setTriples(Integer.parseInt(value));   return;
            case HR:   bs.setHomeRuns(Integer.parseInt(value));        return;
            case SB:   bs.setStolenBases(Integer.parseInt(value));     return;
            case CS:   bs.setCaughtStealing(Integer.parseInt(value));  return;
            case BB:   bs.setWalks(Integer.parseInt(value));           return;
            case SH:   bs.setSacrificeHits(Integer.parseInt(value));   return;
            case SO:   bs.setStrikeouts(Integer.parseInt(value));      return;
            case Bats:
                bs.setBats(value);
                return;
            case Pos:
                // Positions are scorekeeping numbers (2=C, 3=1B, ... 9=RF)
                if (value.equalsIgnoreCase("1B")) po.addPosition(new PositionRating(3, 0, 0));
                else if (value.equalsIgnoreCase("2B")) po.addPosition(new PositionRating(4, 0, 0));
                else if (value.equalsIgnoreCase("SS")) po.addPosition(new PositionRating(6, 0, 0));
                else if (value.equalsIgnoreCase("3B")) po.addPosition(new PositionRating(5, 0, 0));
                else if (value.equalsIgnoreCase("LF")) po.addPosition(new PositionRating(7, 0, 0));
                else if (value.equalsIgnoreCase("CF")) po.addPosition(new PositionRating(8, 0, 0));
                else if (value.equalsIgnoreCase("RF")) po.addPosition(new PositionRating(9, 0, 0));
                else if (value.equalsIgnoreCase("C"))  po.addPosition(new PositionRating(2, 0, 0));
                else if (value.equalsIgnoreCase("OF")) {
                    // "OF" adds all three outfield positions.
                    po.addPosition(new PositionRating(7, 0, 0));
                    po.addPosition(new PositionRating(8, 0, 0));
                    po.addPosition(new PositionRating(9, 0, 0));
                }
                else if (value.equalsIgnoreCase("MI")) {
                    po.addPosition(new PositionRating(4, 0, 0));
                    po.addPosition(new PositionRating(6, 0, 0));
                }
                else if (value.equalsIgnoreCase("UT")) {
                    // "UT" adds positions 2, 7 and 9.
                    po.addPosition(new PositionRating(2, 0, 0));
                    po.addPosition(new PositionRating(7, 0, 0));
                    po.addPosition(new PositionRating(9, 0, 0));
                }
                else {
                    // Codes that match none of the abbreviations above are read one character at a
                    // time, so "*6/4" adds 6 and 4; 'O' and 'D' match only in upper case.
                    for (int i=0; i<value.length(); i++) {
                        char ch = value.charAt(i);
                        // Because an unknown character also skips the two characters after it,
                        // "X45" adds no position and "X456" adds only 6.
                        if (ch=='+') continue;
                        if (ch=='*') continue;
                        if (ch=='/') continue;
                        else if (ch=='O') {
                            po.addPosition(new PositionRating(7, 0, 0));
                            po.addPosition(new PositionRating(8, 0, 0));
                            po.addPosition(new PositionRating(9, 0, 0));
                        }
                        else if (ch=='D') {
                            // 'D' maps to position 12, outside the 2..9 range used by the other
                            // codes.
                            po.addPosition(new PositionRating(12, 0, 0));
                        }
                        else if (Character.isDigit(ch)) {
                            // Only single digits are read, so "12" adds positions 1 and 2.
                            po.addPosition(new PositionRating(Integer.parseInt(ch + ""), 0, 0));
                        }
                        else {
                            // Unknown character: skip it and the next two
                            i += 2;
                        }
                    }
                }
                return;
        }
    }

    /**
     * Sets the player's name, team and year from a field of the batting
     * stats file, then applies the default year and team if set. <br>
     * @see #parsePitchingPlayer(int, Player, PitcherStats, String)
     * @throws ClassNotFoundException 
     * @throws SQLException 
     */
    public final void parseBattingPlayer(int index,
                                         Player p,
                                         BatterStats bs,
                                         String value) throws ClassNotFoundException, SQLException {
        // The check comes before the format lookup, so a row with extra columns fails with a
        // message naming both counts; for example, index 20 with 20 format lines reports 21 fields
        // against 20.
        if (index >= battingFormat.size()) {
            throw new IllegalStateException(String.format("Stats file has more fields (%s) in it than  the format file (%s).", index+1, battingFormat.size()));
        }
        BattingField field = (BattingField)battingFormat.get(index);
        value = value.trim();
        switch (field) {
            // parseName sets the first and last name on p and returns the hand mark, which is
            // stored as the batting side.
            case FullName   : bs.setBats(parseName(value, p)); break;
            case FirstName  : p.setFirstName(value);           break;
            case LastName   : p.setLastName(value);            break;
            case Team       :
                // The lookup uses the player's current year, so a Year column placed after Team in
                // the format leaves the lookup with whatever year p held before.
                int teamid = DataCleanup.findTeamId(value, p.getYear());
                 if (teamid==-1) {
                     // Team not found; create it (in no division yet)
                     Team t = new Team(value,value,-1, p.getYear());
                     t.insert(Main.getLibrary().getConnection());
                     teamid = t.getId();
                 }
                 p.setTeamId(teamid); 
                 break;
            case Year    : p.setYear(Integer.parseInt(value)); break;
        }
        // The defaults are applied after every field, not once per row, so a Year or Team column
        // in the file is overridden while a default is set; a non-numeric default year throws
        // NumberFormatException here.
        if (!defaultYear.isEmpty()) {
            p.setYear(Integer.parseInt(defaultYear));
        }
        if (!defaultTeam.isEmpty()) {
            // By this point p's year is the default year when one is set, so the default team is
            // looked up, or created, for that year.
            int teamid = DataCleanup.findTeamId(defaultTeam, p.getYear());
            if (teamid==-1) {
                // Team not found; create it (in no division yet)
                Team t = new Team(defaultTeam,defaultTeam,-1,p.getYear());
                t.insert(Main.getLibrary().getConnection());
                teamid = t.getId();
            }
            p.setTeamId(teamid);
        }
    }

    /**
     * Sets Fielding stats for one player/fielding position pair
     * @see #loadFieldingFormat(String)
     */
    public final void parseFieldingValue(int index,
                                         PositionRating po,
                                         String value) {
        value = value.trim();
        // There is no size check here either; an index past the fielding format throws
        // IndexOutOfBoundsException.
        FieldingField field =(FieldingField)fieldingFormat.get(index); 
        switch (field) {
            case Skip        : return;
            // PO and Assists add to the rating, while Chances replaces it, so column order
            // matters: Chances 10 followed by PO 5 and Assists 3 gives 18, but PO 5 and Assists 3
            // followed by Chances 10 gives 10.
            case PO          : po.setRating(po.getRating()+Integer.parseInt(value)); return;
            case Assists     : po.setRating(po.getRating()+Integer.parseInt(value)); return;
            case Chances     : po.setRating(Integer.parseInt(value));  return;
            // Constants without a case, such as the name, team and year fields, do nothing here
            // and are handled by parseFieldingPlayer.
            case Errors      : po.setErrors(Integer.parseInt(value)); return;
        }
    }

    /**
     * Gets other data for a player. <br>
     * @see #parseFieldingValue(int, PositionRating, String)
     * @throws ClassNotFoundException 
     * @throws SQLException 
     */
    public final void parseFieldingPlayer(int index, Player p, String value) throws ClassNotFoundException, SQLException {
        // The same size check as in parseBattingPlayer, against the fielding format.
        if (index >= fieldingFormat.size()) {
            throw new IllegalStateException(String.format("Stats file has more fields (%s) in it than  the format file (%s).", index+1, fieldingFormat.size()));
        }
        FieldingField field = (FieldingField)fieldingFormat.get(index);
        value = value.trim();
        switch (field) {
            case FullName   : parseName(value, p);  break; // Fielding doesnt need throw side anyway
            case FirstName  : p.setFirstName(value);     break;
            case LastName   : p.setLastName(value);      break;
            case Year       : p.setYear(Integer.parseInt(value)); break;
            case Team       :
                // The team lookup and creation work as in parseBattingPlayer and depend on the
                // year already set on p.
                int teamid = DataCleanup.findTeamId(value, p.getYear());
                if (teamid==-1) {
                    // Team not found; create it (in no division yet)
                    Team t = new Team(value,value,-1,p.getYear());
                    t.insert(Main.getLibrary().getConnection());
                    teamid = t.getId();
                }
                p.setTeamId(teamid);
                break;
        }
        // The defaults are applied after every field, as in parseBattingPlayer.
        if (!defaultYear.isEmpty()) {
            p.setYear(Integer.parseInt(defaultYear));
        }
        if (!defaultTeam.isEmpty()) {
            int teamid = DataCleanup.findTeamId(defaultTeam, p.getYear());
            if (teamid==-1) {
               // Team not found; create it (in no division yet)
               Team t = new Team(defaultTeam,defaultTeam,-1,p.getYear());
               t.insert(Main.getLibrary().getConnection());
               teamid = t.getId();
            }
            p.setTeamId(teamid);
        }
    }

    /**
     * Pitching counterpart of parseBattingPlayer: it checks the index, sets the name, team or
     * year, then applies the defaults after every field.
     */
    public final void parsePitchingPlayer(int index,
                                          Player p,
                                          PitcherStats ps,
                                          String value) throws ClassNotFoundException, SQLException {
        if (index >= pitchingFormat.size()) {
            throw new IllegalStateException(String.format("Pitching stats file has more fields (%s) in it than the format file (%s).", index+1, pitchingFormat.size()));
        }
        PitchingField field = (PitchingField)pitchingFormat.get(index);
        value = value.trim();
        switch (field) {
            // The name's hand mark becomes the throwing hand; whichever runs later, this or a
            // Throws column in parsePitchingValue, decides the stored value.
            case FullName   : ps.setThrowsHand(parseName(value, p)); break;
            case FirstName  : p.setFirstName(value);                 break;
            case LastName   : p.setLastName(value);                  break;
            case Team       :
                int teamid = DataCleanup.findTeamId(value,p.getYear());
                 if (teamid==-1) {
                     // Team not found; create it (in no division yet)
                     Team t = new Team(value,value,-1,p.getYear());
                     t.insert(Main.getLibrary().getConnection());
                     teamid = t.getId();
                 }
                 p.setTeamId(teamid); break;
            case Year    : p.setYear(Integer.parseInt(value)); break;
        }
        // The defaults override file values after every field, as in parseBattingPlayer.
        if (!defaultYear.isEmpty()) {
            p.setYear(Integer.parseInt(defaultYear));
        }
        if (!defaultTeam.isEmpty()) {
            int teamid = DataCleanup.findTeamId(defaultTeam, p.getYear());
            if (teamid==-1) {
                // Team not found; create it (in no division yet)
                Team t = new Team(defaultTeam,defaultTeam,-1,p.getYear());
                t.insert(Main.getLibrary().getConnection());
                teamid = t.getId();
            }
            p.setTeamId(teamid);
        }
    }

    /**
     * There is no size check, so an index past the format throws IndexOutOfBoundsException, and
     * constants without a case, such as the name fields, do nothing.
     */
    public final void parsePitchingValue(int index, PitcherStats ps, String value) {
        PitchingField field = (PitchingField)pitchingFormat.get(index);
        value = value.trim();
        switch (field) {
            case Skip: return;
            case G   : ps.setGames(Integer.parseInt(value));          return;
            case GS  : ps.setGamesStarted(Integer.parseInt(value));   return;
            case CG  : ps.setCompleteGames(Integer.parseInt(value));  return;
            case SV  : ps.setSaves(Integer.parseInt(value));          return;
            // Innings are read as a plain decimal, so "200.1" is stored as 200.1.
            case IP  : ps.setInningsPitched(Double.parseDouble(value)); return;
            case H   : ps.setHits(Integer.parseInt(value));           return;
            // Earned runs are read as an integer and then widened, so "45" gives 45.0 while "45.0"
            // throws NumberFormatException.
            case ER  : ps.setEarnedRuns((double)Integer.parseInt(value)); return;
            case HR  : ps.setHomeRuns(Integer.parseInt(value));       return;
            case BB  : ps.setWalks(Integer.parseInt(value));          return;
            case SO  : ps.setStrikeouts(Integer.parseInt(value));     return;
            case R   : ps.setRuns(Integer.parseInt(value));           return;
            case Throws : ps.setThrowsHand(value);                    return;
        }
    }

    /**
     * Compares the line, ignoring case, with each constant's name in declaration order, so "hr"
     * gives HR and "doubles" gives Doubles; no match throws IllegalStateException naming the line.
     */
    private static BattingField toBattingField(String s) {
        BattingField f = null;
        // The range runs from the first to the last constant; a constant appended after SO falls
        // outside it and is not found unless the upper bound is moved.
        Iterator it = EnumSet.range(BattingField.Skip, BattingField.SO).iterator();
        while (it.hasNext()) {
            BattingField candidate = (BattingField)it.next();
            if (candidate.toString().equalsIgnoreCase(s)) {
                f = candidate;
                break;
            }
        }
        if (f==null) {
            throw new IllegalStateException(String.format("Illegal batting field (%s)", s));
        }
        return f;
    }

    /**
     * Same lookup as toBattingField over the FieldingField constants, bounded by Assists.
     */
    private static FieldingField toFieldingField(String s) {
        FieldingField f = null;
        Iterator it = EnumSet.range(FieldingField.Skip, FieldingField.Assists).iterator();
        while (it.hasNext()) {
            FieldingField candidate = (FieldingField)it.next();
            if (candidate.toString().equalsIgnoreCase(s)) {
                f = candidate;
                break;
            }
        }
        if (f==null) {
            throw new IllegalStateException(String.format("Illegal fielding field (%s)", s));
        }
        return f;
    }

    /**
     * Same lookup over the PitchingField constants, bounded by R.
     */
    private static PitchingField toPitchingField(String s) {
        PitchingField p = null;
        Iterator it = EnumSet.range(PitchingField.Skip, PitchingField.R).iterator();
        while (it.hasNext()) {
            PitchingField candidate = (PitchingField)it.next();
            if (candidate.toString().equalsIgnoreCase(s)) {
                p = candidate;
                break;
            }
        }
        if (p==null) {
            throw new IllegalStateException(String.format("Illegal pitching field (%s)", s));
        }
        return p;
    }

    /**
     * Splits a full name into first and last name on p and returns the hand mark "S", "L" or "R".
     */
    private static String parseName(String name, Player p) {
        // A trailing '#' marks "S", a trailing '*' marks "L"
        String hand = "";
        // Only one trailing mark is removed; since callers trim first, "Ruth*" becomes "Ruth" with
        // hand "L".
        if (name.endsWith("#")) {
            hand = "S";
            name = name.substring(0, name.length()-1);
        }
        else if (name.endsWith("*")) {
            hand = "L";
            name = name.substring(0, name.length()-1);
        }
        else {
            hand = "R"; // This is needed if name is with no player hand shown
        }
        // A period takes priority over a space, and the first part keeps its separator: "J.D.Drew"
        // gives "J.D." and "Drew", while "J. Smith" gives "J." and " Smith"; with a single word
        // the first name on p is left unchanged.
        if (name.contains(".")) {
            // Split after the last period
            String first = name.substring(0, name.lastIndexOf(".")+1);
            String last  = name.substring(name.lastIndexOf(".")+1);
            p.setFirstName(first);
            p.setLastName(last);
        }
        else if (name.contains(" ")) {
            // Split after the last space
            String first = name.substring(0, name.lastIndexOf(" ")+1);
            // A space split leaves the space on the first name: "Babe Ruth" gives "Babe " and
            // "Ruth".
            String last  = name.substring(name.lastIndexOf(" ")+1);
            p.setFirstName(first);
            p.setLastName(last);
        }
        else {
            // Single word: last name only
            p.setLastName(name);
        }
        return hand;
    }
}
