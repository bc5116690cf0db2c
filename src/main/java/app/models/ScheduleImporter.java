/*
 * Builds lists of ScheduledGame, either by reading a schedule file or by generating one from a
 * ScheduleGrid. importSchedule reads records from a ScheduleReader and maps each cell by the
 * column title at the same index in dateKey. Unknown team and player names are resolved through
 * dialogs, and the answers are cached for the rest of the import. The teams field is set by
 * importSchedule and read by promptTeamMapping, so that helper depends on an import being under
 * way. generateSchedule repeatedly picks disjoint team pairings, schedules each as a series
 * starting on the same date, and advances the calendar round by round until the grid reports no
 * games left.
 */
package app.models;

import bb.Main;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.ScheduleReader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JOptionPane;

public final class ScheduleImporter {

    /**
     * Teams still offered for mapping; this is the caller's import list, sorted and shrunk in
     * place.
     */
    private List teams;

    /**
     * Returns false when the user cancels a mapping or a line lacks a team or a valid date; games
     * added before that stay in schedule.
     */
    public final boolean importSchedule(String path, boolean importRosters, List dateKey, List importTeams, List schedule) throws IOException, ParseException {
        boolean retValue = true;
        ScheduleReader reader = new ScheduleReader(path);
        Map playerMap = new HashMap();

        teams = importTeams;
        // Sorting fixes the order of choices in the team dialog; it reorders the caller's list and
        // needs Team to be comparable.
        Collections.sort(teams);

        DateFormat formatter;

        // Dates containing "/" are parsed with the default locale's short date format.
        formatter = DateFormat.getDateInstance(DateFormat.SHORT);
        Map teamMap = new HashMap();

        // Stops at the end of the file or as soon as any step fails.
        while (reader.hasMoreRecords() && retValue) {
            List record = reader.readRecord();
            ScheduledGame game = new ScheduledGame();
            int cellIndex = 0;
            Iterator cells = record.iterator();

            while (cells.hasNext()) {
                String cell = (String) cells.next();

                // A blank cell, or one past the last titled column, drops the whole line.
                if (cellIndex < dateKey.size() && cell.trim().length() != 0) {
                    String title = (String) dateKey.get(cellIndex);

                    if (title.equalsIgnoreCase("DATE")) {
                        // Slash dates go through the short date format; other dates must be eight
                        // digits holding year, month and day.
                        if (cell.contains("/")) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(formatter.parse(cell));
                            // MONTH is zero-based.
                            game.setYear(calendar.get(Calendar.YEAR));
                            game.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                            game.setMonth(calendar.get(Calendar.MONTH));
                        } else {
                            int year = Integer.parseInt(cell.substring(0, 4));
                            int month = Integer.parseInt(cell.substring(4, 6));
                            int day = Integer.parseInt(cell.substring(6, 8));
                            game.setYear(year);
                            game.setDay(day);
                            // The month is stored zero-based like Calendar's, so the parsed month
                            // is reduced by one.
                            game.setMonth(month - 1);
                        }
                    } else if (title.equalsIgnoreCase("HOMETEAM")) {
                        // teamMap is keyed by the raw cell text, so each distinct name is asked
                        // about only once.
                        if (teamMap.containsKey(cell)) {
                            Team teamImport = (Team) teamMap.get(cell);
                            game.setHomeTeam(teamImport);
                            // The team is removed even on a cached hit, which keeps teams already
                            // placed out of later mapping dialogs.
                            teams.remove(teamImport);
                        } else {
                            // A null answer means the user cancelled or no teams remain to choose
                            // from.
                            Team teamImport = promptTeamMapping(cell, teamMap);

                            if (teamImport == null) {
                                JOptionPane.showMessageDialog(Main.instance, "Import Cancelled");
                                retValue = false;
                            } else {
                                game.setHomeTeam(teamImport);
                                teams.remove(teamImport);
                            }
                        }
                    } else if (title.equalsIgnoreCase("AWAYTEAM")) {
                        if (teamMap.containsKey(cell)) {
                            Team teamImport = (Team) teamMap.get(cell);
                            game.setAwayTeam(teamImport);
                            teams.remove(teamImport);
                        } else {
                            Team teamImport = promptTeamMapping(cell, teamMap);

                            if (teamImport == null) {
                                JOptionPane.showMessageDialog(Main.instance, "Import Cancelled");
                                retValue = false;
                            } else {
                                game.setAwayTeam(teamImport);
                                teams.remove(teamImport);
                            }
                        }
                    } else if (title.equalsIgnoreCase("DAYNIGHT")) {
                        // Any value not starting with d or D marks a night game.
                        if (!cell.startsWith("d") && !cell.startsWith("D"))
                            game.setDayGame(false);
                        else
                            game.setDayGame(true);
                    } else if (title.equalsIgnoreCase("VPITCHER") && importRosters) {
                        // This uses the away team already set on this game, so the AWAYTEAM column
                        // must come before VPITCHER in dateKey; the same holds for HOMETEAM before
                        // HPITCHER and for the batter columns.
                        Player player = findPlayer(game.getAwayTeam(), cell, playerMap);

                        if (player != null) {
                            game.setVPitcher(player.getId());
                        } else {
                            JOptionPane.showMessageDialog(Main.instance, "Import Cancelled");
                            retValue = false;
                        }
                    } else if (title.equalsIgnoreCase("HPITCHER") && importRosters) {
                        Player player = findPlayer(game.getHomeTeam(), cell, playerMap);

                        if (player != null) {
                            game.setHPitcher(player.getId());
                        } else {
                            JOptionPane.showMessageDialog(Main.instance, "Import Cancelled");
                            retValue = false;
                        }
                    } else if (title.startsWith("VBPOS") && importRosters) {
                        // VBPOS and HBPOS must be tested before VB and HB, because a title like
                        // VBPOS3 also starts with VB. Only the last character is read as the slot,
                        // so VBPOS3 gives index 2 and slots run from 1 to 9.
                        String suffix = title.substring(title.length() - 1);
                        int batterIndex = Integer.parseInt(suffix) - 1;
                        // An unknown position name is stored as -1.
                        game.setVisitorBatterPosition(batterIndex, positionCode(cell));
                    } else if (title.startsWith("HBPOS") && importRosters) {
                        String suffix = title.substring(title.length() - 1);
                        int batterIndex = Integer.parseInt(suffix) - 1;
                        game.setHomeBatterPosition(batterIndex, positionCode(cell));
                    } else if (title.startsWith("VB") && importRosters) {
                        String suffix = title.substring(title.length() - 1);
                        int batterIndex = Integer.parseInt(suffix) - 1;
                        // The batter is searched on the away roster; a cancel here aborts the
                        // import.
                        Player player = findPlayer(game.getAwayTeam(), cell, playerMap);

                        if (player != null) {
                            game.setVisitorBatterId(batterIndex, player.getId());
                        } else {
                            JOptionPane.showMessageDialog(Main.instance, "Import Cancelled");
                            retValue = false;
                        }
                    } else if (title.startsWith("HB") && importRosters) {
                        String suffix = title.substring(title.length() - 1);
                        int batterIndex = Integer.parseInt(suffix) - 1;
                        Player player = findPlayer(game.getHomeTeam(), cell, playerMap);

                        if (player != null) {
                            game.setHomeBatterId(batterIndex, player.getId());
                        } else {
                            JOptionPane.showMessageDialog(Main.instance, "Import Cancelled");
                            retValue = false;
                        }
                    }
                } else {
                    // An empty or surplus cell ends the line without a game
                    game = null;
                    break;
                }

                if (!retValue)
                    break;

                cellIndex++;
            }

            // A line dropped for a blank cell is skipped without a message, while a built game
            // missing a team or holding a negative year, month or day shows an error and ends the
            // import.
            if (game == null || game.getHomeTeam() == null || game.getAwayTeam() == null || game.getYear() < 0 || game.getMonth() < 0 || game.getDay() < 0) {
                if (retValue && game != null) {
                    JOptionPane.showMessageDialog(Main.instance, "Error reading schedule line: " + game.getMonth() + "/" + game.getDay() + "/" + game.getYear());
                    retValue = false;
                }
            } else {
                schedule.add(game);
            }
        }

        return retValue;
    }

    /**
     * Uses start itself as the running date, so the caller's Calendar is moved, and appends games
     * to schedule before sorting and printing them. teamGames counts how often each team has been
     * the home team.
     */
    public final void generateSchedule(Calendar start, List teams, int numGames, List schedule) {
        Map teamGames = new HashMap();
        Iterator iterator = teams.iterator();

        while (iterator.hasNext()) {
            Team team = (Team) iterator.next();
            teamGames.put(team, 0);
        }

        // The grid holds how many games each pair of teams still has; collectPairs turns that into
        // the sorted pairing list for the first round.
        ScheduleGrid grid = new ScheduleGrid(teams);
        grid.schedule(numGames);
        List pairings = new ArrayList();
        collectPairs(grid, teams, pairings);

        int scheduleIndex = 0;
        // Rounds cycle through series of four, three, three and three games, then a zero-length
        // round that schedules nothing and only adds an off day.
        int[] seriesLengths = new int[]{4, 3, 3, 3, 0};
        Random rng = new Random();
        // This counts rounds, not calendar days; every round whose count is a multiple of seven
        // gets day games.
        int daysInSchedule = 1;

        Calendar currentDate = start;

        while (grid.totalGames() > 0) {
            int longestInterval = 0;
            int seriesLength = seriesLengths[scheduleIndex];

            // Each pass picks one pairing and drops every pairing that shares a team with it,
            // itself included, so no team appears twice in a round.
            while (pairings.size() > 0) {
                // Picks at random among the leading pairings that share the first pairing's count;
                // the while condition keeps the list non-empty here.
                TeamPairing pairing = (TeamPairing) pairings.get(rng.nextInt(countLeadingPairs(pairings)));

                List remainingPairings = new ArrayList();
                remainingPairings.addAll(pairings);

                for (int i = 0; i < pairings.size(); i++) {
                    TeamPairing otherPairing = (TeamPairing) pairings.get(i);

                    boolean removePairing = false;

                    if (otherPairing.teamOne.equals(pairing.teamOne) || otherPairing.teamTwo.equals(pairing.teamTwo)) {
                        removePairing = true;
                    } else if (otherPairing.teamOne.equals(pairing.teamTwo) || otherPairing.teamTwo.equals(pairing.teamOne)) {
                        removePairing = true;
                    }

                    if (removePairing) {
                        remainingPairings.remove(pairings.get(i));
                    }
                }

                pairings = remainingPairings;

                // The team with fewer counted games becomes the home team, and ties go to teamOne.
                // Its count rises with each game, which evens the counts out over the season.
                Team homeTeam = (Integer) teamGames.get(pairing.teamOne) > (Integer) teamGames.get(pairing.teamTwo) ? pairing.teamTwo : pairing.teamOne;
                Team awayTeam = homeTeam == pairing.teamTwo ? pairing.teamOne : pairing.teamTwo;
                int games = 0;

                for (int i = 0; i < seriesLength; i++) {
                    // This is checked for each game, so a series stops short once the pair has no
                    // games left in the grid.
                    if (grid.gamesBetween(pairing.teamOne, pairing.teamTwo) > 0) {
                        games++;
                        teamGames.put(homeTeam, (Integer) teamGames.get(homeTeam) + 1);
                        ScheduledGame game = new ScheduledGame(awayTeam, homeTeam, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));

                        if (daysInSchedule % 7 == 0) {
                            game.setDayGame(true);
                        }

                        schedule.add(game);
                        grid.addGame(pairing.teamOne, pairing.teamTwo, 1);
                        // Each game of a series falls one day after the previous one.
                        currentDate.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }

                // Rewinds to the round's first day so every series in the round starts on the same
                // date; for example, a three-game series moves the date three days forward and
                // then three days back.
                currentDate.add(Calendar.DAY_OF_MONTH, -games);

                // Re-sorting keeps the leading pairings at the head for the next random pick.
                Collections.sort(pairings);

                if (games > longestInterval)
                    longestInterval = games;
            }

            if (seriesLength == 0) {
                currentDate.add(Calendar.DAY_OF_MONTH, 1);
            }

            daysInSchedule++;
            // After the round, the date moves past its longest series.
            currentDate.add(Calendar.DAY_OF_MONTH, longestInterval);
            // pairings is empty at this point, so this rebuilds it from the games still left in
            // the grid.
            collectPairs(grid, teams, pairings);
            scheduleIndex = scheduleIndex == seriesLengths.length - 1 ? 0 : scheduleIndex + 1;
        }

        // Games were created round by round, so sorting puts them in order before each is printed
        // to standard output.
        Collections.sort(schedule);

        iterator = schedule.iterator();

        while (iterator.hasNext()) {
            ScheduledGame game = (ScheduledGame) iterator.next();
            System.out.println(game);
        }
    }

    /**
     * Appends one pairing for each unordered pair of teams with games left, then sorts the whole
     * list; it does not clear pairings first.
     */
    private static void collectPairs(ScheduleGrid grid, List team, List pairings) {
        List workingTeams = new ArrayList();
        workingTeams.addAll(team);

        for (int i = 0; i < team.size(); i++) {
            Team teamOne = (Team) team.get(i);
            // Removing teamOne before pairing keeps each pair once: teams A, B and C yield A-B,
            // A-C and B-C, with teamOne always earlier in the list.
            workingTeams.remove(teamOne);
            Iterator iterator = workingTeams.iterator();

            while (iterator.hasNext()) {
                Team teamTwo = (Team) iterator.next();
                int gamesBetween;
                if ((gamesBetween = grid.gamesBetween(teamOne, teamTwo)) > 0)
                    pairings.add(new TeamPairing(teamOne, teamTwo, gamesBetween));
            }
        }

        Collections.sort(pairings);
    }

    // Counts how many pairings at the head of the sorted list share the same count
    private static int countLeadingPairs(List input) {
        // The list must be non-empty. With counts 5, 5, 3 the loop counts the first two, stops at
        // the 3 and returns 2; if all counts match, it returns the list size.
        int count = 0;
        TeamPairing last = (TeamPairing) input.get(count);

        TeamPairing next;
        for (next = (TeamPairing) input.get(count); next.count == last.count; next = (TeamPairing) input.get(count)) {
            ++count;
            if (count == input.size())
                break;

            last = next;
        }

        return count;
    }

    /**
     * Offers the teams not yet placed, with the first one preselected. Returns null when the list
     * is empty or the dialog is cancelled, and caches a choice under the file's name for that
     * team.
     */
    private Team promptTeamMapping(String cell, Map teamMap) {
        Team retValue = null;
        Object[] teamsArray;
        if ((teamsArray = teams.toArray()).length > 0) {
            retValue = (Team) JOptionPane.showInputDialog(Main.instance,
                    "The schedule file contains the following unidentified team: " + cell + "\n" +
                            "What team do you want to map this to?\n\n",
                    "Map Team", JOptionPane.QUESTION_MESSAGE, null, teamsArray, teamsArray[0]);
        }

        if (retValue != null)
            teamMap.put(cell, retValue);

        return retValue;
    }

    /**
     * Looks up a player by the file's name text. It tries the cache first, then an exact
     * case-insensitive "Last, First" match on the team's roster, then a dialog over the league
     * roster sorted by name. The cache is keyed by name alone, so a repeated name returns the
     * first player chosen whatever team is passed. Returns null when no player is picked.
     */
    private static Player findPlayer(Team team, String input, Map playerMap) {
        if (playerMap.containsKey(input)) {
            return (Player) playerMap.get(input);
        } else {
            List roster = Main.getLibrary().getSortedRoster(team);
            Iterator rosterIter = roster.iterator();
            Player retValue = null;

            while (rosterIter.hasNext()) {
                Player player = (Player) rosterIter.next();
                String fullName = player.getLastName() + ", " + player.getFirstName();
                if (fullName.equalsIgnoreCase(input)) {
                    retValue = player;
                    break;
                }
            }

            if (retValue != null) {
                playerMap.put(input, retValue);
                return retValue;
            } else {
                retValue = null;
                roster = LeagueDatabase.getSortedRoster(team);
                Collections.sort(roster, new BatterComparator(BatterSortKey.NAME));
                Object[] rosterArray;
                if ((rosterArray = roster.toArray()).length > 0) {
                    retValue = (Player) JOptionPane.showInputDialog(Main.instance,
                            "The schedule file contains the following unidentified player: " + input + "\n" +
                                    "What player do you want to map this to?\n\n",
                            "Map Player", JOptionPane.QUESTION_MESSAGE, null, rosterArray, rosterArray[0]);
                }

                if (retValue != null) {
                    playerMap.put(input, retValue);
                }

                return retValue;
            }
        }
    }

    /**
     * Returns the code of the Position from Pitcher to DH whose toString matches exactly, or -1
     * when none does; the outer loop runs at most once.
     */
    private static int positionCode(String positionName) {
        EnumSet positions = EnumSet.range(Position.Pitcher, Position.DH);
        Iterator iterator = positions.iterator();
        int retValue = -1;

        while (true) {
            Position position;
            do {
                if (!iterator.hasNext())
                    return retValue;

                position = (Position) iterator.next();
            } while (!position.toString().equals(positionName));

            retValue = position.getCode();
            break;
        }

        return retValue;
    }
}
