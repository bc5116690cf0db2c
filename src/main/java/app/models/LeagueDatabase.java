/*
 * Holds one baseball library in memory, backed by a database file under the working directory's
 * Libraries folder. The constructor creates the folder from default.db when it is missing, and
 * loadData then upgrades the schema and fills the league, team, schedule, player, stats and
 * position maps that the getters read. The three CSV imports parse each row with the shared
 * StatsParser and match it to a stored player through DataCleanup.findPlayerId. They then write
 * new or replacement rows to the database and update the player map. Season resets, pitcher rest
 * and the sorted roster build on the same maps, and the longer steps send progress to an optional
 * ResultSink.
 */
package app.models;

import bb.Main;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;
import bb.util.RosterLoader;
import bb.util.StatsParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public final class LeagueDatabase
{
  /**
   * Receives progress through reportProgress; while it is null, progress is not reported anywhere.
   */
  private ResultSink listener = null;
  /**
   * Player objects keyed by player ID. loadData and clearDatabase empty it, and the batting and
   * pitching imports add to it.
   */
  private Map players = new HashMap();
  private Map teams = new HashMap();
  private List years = new ArrayList();
  /**
   * Combined batting stats keyed by each stats object's own getId, so a lookup takes a player's
   * combined stats ID, not the player ID; pitchingStats follows the same rule.
   */
  private Map battingStats = new HashMap();
  private Map pitchingStats = new HashMap();
  /**
   * Season stats keyed by their stats ID, the value a player holds in GameBatStatsID;
   * seasonPitching is keyed the same way by GamePitStatsID.
   */
  private Map seasonBatting = new HashMap();
  private Map seasonPitching = new HashMap();
  /**
   * One PlayerPositions per player ID, built in loadData by grouping PlayerPosition rows.
   */
  private Map positions = new HashMap();
  private Map leagues = new HashMap();
  private Map divisions = new HashMap();
  private Map schedules = new HashMap();
  /**
   * Shared by all three imports. Each import sets the default year and team and loads its own
   * format before parsing, so values set by one import stay until the next import replaces them.
   */
  private StatsParser parser = new StatsParser();
  private String libraryName;
  /**
   * Stays -1 until loadData reads the Version table.
   */
  private int version = -1;

  /**
   * Clears the list, then adds the name of each subdirectory of Libraries under the working
   * directory, skipping names that begin with a dot. Expects that folder to exist.
   */
  public static void listLibraries(List list)
  {
    list.clear();
    File folder = new File(System.getProperty("user.dir") + "/Libraries/");
    for (File f : folder.listFiles())
    {
      if (f.isDirectory() && !f.getName().startsWith("."))
        list.add(f.getName());
    }
  }

  /**
   * Runs DataCleanup.cleanup before touching any file, then loads the library; the declared
   * exceptions come from the folder copy and from loadData.
   */
  public LeagueDatabase(String name) throws IOException, ClassNotFoundException, SQLException
  {
    libraryName = name;
    
    DataCleanup.cleanup();
    
    File f = new File(getLibraryPath());
    if (!f.exists())
    {
      // A new library gets its own folder and a copy of default.db as its database file before
      // anything is loaded.
      f.mkdir();
      BaseballUtils.copyFile("default.db", getDatabasePath()); 
      loadData();
    }
    loadData();
  }

  /**
   * The constructor's loadData runs before a listener can be set, so only later loads and imports
   * report through it.
   */
  public final void setListener(ResultSink listener)
  {
    this.listener = listener;
  }

  /**
   * Get the library name.
   * 
   * @return The library name.
   */
  public final String getLibraryName()
  {
    return libraryName;
  }

  /**
   * Get a collection of player objects.
   * 
   * @return Collection of players.
   */
  public final Collection getPlayers()
  {
    // Returns the map's live values view, so it reflects later imports and is emptied by loadData
    // and clearDatabase.
    return players.values();
  }
  
  /**
   * Takes a combined stats ID, such as a player's CombinedBatStatsID, not a player ID; returns
   * null when no such stats are loaded.
   */
  public final BatterStats getBattingStats(int id)
  {
    return (BatterStats)battingStats.get(id);
  }
  
  public final GameBatStats getSeasonBatting(int id)
  {
    return (GameBatStats)seasonBatting.get(id);
  }
  
  public final void addSeasonBatting(GameBatStats stats)
  {
    seasonBatting.put(stats.getId(), stats);
  }
  
  public final GamePitching getSeasonPitching(int id)
  {
    return (GamePitching)seasonPitching.get(id);
  }
  
  public final void addSeasonPitching(GamePitching stats)
  {
    seasonPitching.put(stats.getId(), stats);
  }
  
  public final PitcherStats getPitchingStats(int id)
  {
    return (PitcherStats)pitchingStats.get(id);
  }
  
  public final PlayerPositions getPositions(Player p)
  {
    PlayerPositions pos = (PlayerPositions)positions.get(p.getId());
    // Players without positions get an empty position set.
    if (pos == null)
    {
      // The empty set is cached only in memory; nothing is written to the database here.
      pos = new PlayerPositions();
      positions.put(p.getId(), pos);
    }
    return pos;
  }
  
  public final Team getTeamOf(Player p)
  {
    // Returns null when the player's team ID matches no loaded team.
    return getTeam(p.getTeamId());
  }
  
  public final Team getTeam(int id)
  {
    return (Team)teams.get(id);
  }
  
  public final Collection getTeams()
  {
    return teams.values();
  }
  
  public final Collection getUnassignedTeams()
  {
    // Returns a new set of the teams whose division ID is -1, so changing it leaves the team map
    // alone; getAssignedTeams returns the rest, so every team falls into exactly one of the two.
    Set set = new HashSet();
    for (Object o : teams.values())
    {
      Team t = (Team)o;
      if (t.getDivisionId() == -1)
        set.add(t);
    }
    return set;
  }
  
  public final Collection getAssignedTeams()
  {
    Set set = new HashSet();
    for (Object o : teams.values())
    {
      Team t = (Team)o;
      if (t.getDivisionId() != -1)
        set.add(t);
    }
    return set;
  }
  
  public final Collection getLeagues()
  {
    return leagues.values();
  }
  
  public final League getLeague(int id)
  {
    return (League)leagues.get(id);
  }
  
  public final Collection getDivisions()
  {
    return divisions.values();
  }
  
  public final Division getDivision(int id)
  {
    return (Division)divisions.get(id);
  }
  
  public final Collection getSchedules()
  {
    return schedules.values();
  }
  
  public final Player getPlayer(int id)
  {
    return (Player)players.get(id);
  }

  /**
   * Take a csv batting stats file and insert or update the player and stats information
   * in the library.
   * 
   * @param filename The batter stats file to import.
   * @param year The year of the stats.
   */
  public final void importBattingStats(String formatFile, String filename, String year, String teamYear, boolean importTrades)
  {
    // Each data row becomes a new Player, PlayerPositions and combined BatterStats, is matched to
    // a stored player, and then either replaces the stats of an active match or is inserted as a
    // new player. Any failure is printed and rethrown unchecked, and the finally block closes the
    // file and calls DataCleanup.cleanup either way.
    parser.setDefaultYear(year);
    parser.setDefaultTeam(teamYear);

    BufferedReader  reader = null;
    StringTokenizer tokens = null;

    try
    {
      parser.loadBattingFormat(formatFile);
      // The progress total is the counted lines less one for the header; blank and comma-led lines
      // skipped below are counted as well, so currentLine can finish below the total.
      int totalLines = BaseballUtils.countLines(filename) - 1;   // Skip the header.

      reader = new BufferedReader(new FileReader(filename));
      String line = null;
      int currentLine = 0;
      int column = 0;

      // The first read consumes the header and the second fetches the first data row; the loop
      // after it passes over blank lines and lines starting with a comma, as the same loop does
      // after each row.
      line = reader.readLine();
      line = reader.readLine();
      while ((line != null) && (line.isEmpty() || line.startsWith(",")))
        line = reader.readLine();

      while (line != null)
      {
        ++currentLine;

        // StringTokenizer treats consecutive commas as one delimiter, so an empty field produces
        // no token and does not advance column.
        tokens = new StringTokenizer(line, ",");
        
        Player player = new Player();
        PlayerPositions pos = new PlayerPositions();
        BatterStats combinedStats = new BatterStats();
        while (tokens.hasMoreElements())
        {
          String token = tokens.nextToken().trim();

          // Both parser calls see every token; the column index alone decides which field, if any,
          // each call fills.
          parser.parseBattingPlayer(column, player, combinedStats, token);
          parser.parseBattingValue(column, combinedStats, pos, token);

          ++column;
        }

        // Here is where I need to add checks for accent marks and ampersands.
        
        int id = DataCleanup.findPlayerId(player);
        
        // Only a match to an active player is updated in place. A -1 ID means no match, and the
        // player is inserted as new. A row matching only an inactive player is skipped.
        if (id >= 0 && ((Player)players.get(id)).getActive() == 1)
        {
          // Merge the new batting stats.
          reportProgress(totalLines, currentLine, String.format("Updating %s, %s with new combined batting stats.", player.getLastName(), player.getFirstName()));
          // From here on, player is the stored object, so the update and the positions save below
          // use the existing player ID.
          player = (Player)players.get(id);
          player.setActive(1);
          
          // The old combined row is deleted before the new one is inserted; insert sets the new
          // ID, which is stored on the player and written back with update.
          String sql = String.format("DELETE FROM BatterStats WHERE BatterStatsID = %d", player.getCombinedBatStatsId());
          DataCleanup.execute(getDatabasePath(), sql);
          combinedStats.insert(DataCleanup.getConnection(getDatabasePath()));
          player.setCombinedBatStatsId(combinedStats.getId());
          player.update(DataCleanup.getConnection(getDatabasePath()));
        }
        else if (id == -1)
        {
          if (importTrades)
          {
            // The note's player is this same player object, so a season stats ID set on it below
            // is written with the player insert further down.
            TradeNote note = findDuplicateMatches(player);
            
            if (note != null)
            {
              int result = -1;
              
              // Asks about each candidate in query order; answering no moves on to the next one,
              // and if none is confirmed, no player is deactivated.
              for (Object o : note.notes)
              {
                Player p = (Player)o;
                result = JOptionPane.showConfirmDialog(Main.instance, note.describeTrade(p), "Confirm Trade", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION)
                {
                  System.out.println("Deactivating " + p);
                  // The old record is deactivated and its season stats move to the new player.
                  p.setActive(0);
                  p.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
    
                  if (p.getGameBatStatsId() != -1)
                  {
                    GameBatStats oldb = Main.getLibrary().getSeasonBatting(p.getGameBatStatsId());
                    // The copy is built for the new player from the old season batting record and
                    // inserted as a new row; the old row stays in the database.
                    GameBatStats newb = new GameBatStats(note.player, oldb);
                    newb.insert(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
                    note.player.setGameBatStatsId(newb.getId());
                  }
                  break;  // Only the first confirmed match.
                }
              }
            }
          }

          reportProgress(totalLines, currentLine, String.format("Inserting %s, %s with combined batting stats.",
                                                                player.getLastName(),
                                                                player.getFirstName()));
          // This is a new player. Insert the combined stats and this player.
          // After this insert, the stats ID is set in the stats object.
          combinedStats.insert(DataCleanup.getConnection(getDatabasePath()));
          player.setCombinedBatStatsId(combinedStats.getId());
          // The insert gives the player its ID, which the positions save below needs.
          player.insert(DataCleanup.getConnection(getDatabasePath()));
        }
        
        // Save the positions for updated as well as newly inserted players.
        if (player.getId() != -1)
        {
          pos.savePositions(DataCleanup.getConnection(getDatabasePath()), player.getId());
          // Putting the player in the map makes it visible to getPlayer and to later imports
          // without a reload.
          players.put(player.getId(), player);
        }
        
        // The column index must restart at zero, as it carries over from the token loop of the row
        // just read.
        column = 0;
        line = reader.readLine();
        while ((line != null) && (line.isEmpty() || line.startsWith(",")))
          line = reader.readLine();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // sneakyThrow never returns; the throw keyword only tells the compiler that this path ends,
      // and the original exception, checked or not, reaches the caller.
      throw sneakyThrow(e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          throw sneakyThrow(e);
        }
      }
      // Runs after every import, whether it finished or failed.
      DataCleanup.cleanup();
    }
  }

  /**
   * Import the pitching stats from a csv file.
   * 
   * @param filename The name of the file to import.
   */
  public final void importPitchingStats(String formatFile, String filename, String year, String teamYear, boolean importTrades)
  {
    // Follows the same steps as importBattingStats, but with PitcherStats and the pitching format.
    // Trade confirmation moves season pitching instead of season batting, and every saved row also
    // gets the position rating added below.
    parser.setDefaultYear(year);
    parser.setDefaultTeam(teamYear);

    BufferedReader  reader = null;
    StringTokenizer tokens = null;

    try
    {
      parser.loadPitchingFormat(formatFile);
      int totalLines = BaseballUtils.countLines(filename) - 1;   // Skip the header.

      reader = new BufferedReader(new FileReader(filename));
      String line   = null;
      int currentLine = 0;
      int column = 0;

      line = reader.readLine();
      line = reader.readLine();
      while ((line != null) && (line.isEmpty() || line.startsWith(",")))
        line = reader.readLine();

      while (line != null)
      {
        currentLine++;
        tokens = new StringTokenizer(line, ",");
        Player player = new Player();
        PlayerPositions pos = new PlayerPositions();
        PitcherStats combinedStats = new PitcherStats();

        while (tokens.hasMoreElements())
        {
          String token = tokens.nextToken().trim();

          parser.parsePitchingPlayer(column, player, combinedStats, token);
          parser.parsePitchingValue(column, combinedStats, token);

          column++;
        }
        
        // Here is where I need to add checks for accent marks and ampersands.
        
        int id = DataCleanup.findPlayerId(player);

        // Makes the same three-way choice as the batting import: an active match is updated, an ID
        // of -1 is inserted, and any other result changes nothing.
        if (id >= 0 && ((Player)players.get(id)).getActive() == 1)
        {
          reportProgress(totalLines, currentLine, String.format("Updating %s, %s with new combined pitching stats.",
                                                                player.getLastName(),
                                                                player.getFirstName()));
          // Merge the new pitching stats.
          player = (Player)players.get(id);
          player.setActive(1);

          // Remove the old PitcherStats rows from the database.
          if (player.getCombinedPitStatsId() >= 0)
          {
            // Reached only when the player already has a combined pitching row, that is, a stats
            // ID of 0 or more.
            String sql = String.format("DELETE FROM PitcherStats WHERE PitcherStatsID = %d",
                                       player.getCombinedPitStatsId());
            
            DataCleanup.execute(getDatabasePath(), sql);
          }

          // After this insert, the stats ID is set in the stats object.
          combinedStats.insert(DataCleanup.getConnection(getDatabasePath()));
          player.setCombinedPitStatsId(combinedStats.getId());
          player.update(DataCleanup.getConnection(getDatabasePath()));
        }
        else if (id == -1)
        {
          if (importTrades)
          {
            TradeNote note = findDuplicateMatches(player);
            
            if (note != null)
            {
              int result = -1;
              
              for (Object o : note.notes)
              {
                Player p = (Player)o;
                result = JOptionPane.showConfirmDialog(Main.instance, note.describeTrade(p), "Confirm Trade", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION)
                {
                  System.out.println("Deactivating " + p);
                  // The old record is deactivated and its season stats move to the new player.
                  p.setActive(0);
                  p.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
    
                  if (p.getGamePitStatsId() != -1)
                  {
                    GamePitching oldp = Main.getLibrary().getSeasonPitching(p.getGamePitStatsId());
                    // As in batting, the old season row is copied to a new row for the new player
                    // and left in place itself.
                    GamePitching newp = new GamePitching(note.player, oldp);
                    newp.insert(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
                    note.player.setGamePitStatsId(newp.getId());
                  }
                  break;  // Only the first confirmed match.
                }
              }
            }
          }

          reportProgress(totalLines, currentLine, String.format("Inserting %s, %s with new combined pitching stats.",
                                                                player.getLastName(),
                                                                player.getFirstName()));
          // This is a new player. Insert the combined stats and this player.
          // After this insert, the stats ID is set in the stats object.
          combinedStats.insert(DataCleanup.getConnection(getDatabasePath()));
          player.setCombinedPitStatsId(combinedStats.getId());
          // The insert gives the player the ID that the positions save below needs.
          player.insert(DataCleanup.getConnection(getDatabasePath()));
        }
        // Every imported pitching row also gets a PositionRating of 1 with zero chances and
        // errors. A row matching only an inactive player is skipped.
        if (player.getId() != -1)
        {
          pos.addPosition(new PositionRating(1, 0, 0));
          pos.savePositions(DataCleanup.getConnection(getDatabasePath()), player.getId());
          players.put(player.getId(), player);
        }

        column = 0;
        line = reader.readLine();
        while ((line != null) && (line.isEmpty() || line.startsWith(",")))
          line = reader.readLine();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw sneakyThrow(e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          throw sneakyThrow(e);
        }
      }
      DataCleanup.cleanup();
    }
  }

  /**
   * Import the fielding stats from a csv file.
   * 
   * @param filename The name of the file to import.
   */
  public final void importFieldingStats(String formatFile, String filename, String year, String teamYear, int pos)
  {
    // Reads a fielding CSV for one position. Each row fills a Player used only for matching and a
    // PositionRating whose position is pos, with chances and errors starting at zero before
    // parsing. Only rows that match an active stored player are saved; every other row is reported
    // as skipped and writes nothing.
    parser.setDefaultYear(year);
    parser.setDefaultTeam(teamYear);

    BufferedReader  reader = null;
    StringTokenizer tokens = null;

    try
    {
      parser.loadFieldingFormat(formatFile);
      int totalLines = BaseballUtils.countLines(filename) - 1;   // Skip the header.

      reader = new BufferedReader(new FileReader(filename));
      String line   = null;
      int currentLine = 0;
      int column = 0;

      // Skip the header.
      line = reader.readLine();
      line = reader.readLine();
      while ((line != null) && (line.isEmpty() || line.startsWith(",")))
        line = reader.readLine();

      while (line != null)
      {
        currentLine++;
        tokens = new StringTokenizer(line, ",");
        Player p = new Player();
        // Built anew for each row, so values parsed from one row never carry into the next.
        PositionRating r = new PositionRating(pos, 0, 0);

        while (tokens.hasMoreElements())
        {
          String token = tokens.nextToken().trim();
          parser.parseFieldingPlayer(column, p, token);
          parser.parseFieldingValue(column, r, token);
          ++column;
        }
        
        // Here is where I need to add checks for accent marks and ampersands.
        
        int id = DataCleanup.findPlayerId(p);
        // Unlike the stats imports, an unmatched row is never inserted, so fielding data alone
        // cannot add a player.
        if (id >= 0 && ((Player)players.get(id)).getActive() == 1)
        {
          reportProgress(totalLines, currentLine, String.format("Updating %s, %s with new fielding stats.",
                                                                p.getLastName(),
                                                                p.getFirstName()));
          // Update the player object and save the positions.
          p = (Player)players.get(id);
          // A fresh PlayerPositions holding only this rating is saved under the player ID. The
          // in-memory positions map is not changed here, so getPositions shows the rating only
          // after the next loadData.
          PlayerPositions positions = new PlayerPositions();
          positions.addPosition(r);
          positions.savePositions(DataCleanup.getConnection(getDatabasePath()), id);
          p.update(DataCleanup.getConnection(getDatabasePath()));
        }
        else
        {
          reportProgress(totalLines, currentLine,String.format("Skipping %s, %s fielding because player is not in the database.",
                                                               p.getLastName(),
                                                               p.getFirstName()));
        }

        column = 0;
        line = reader.readLine();
        while ((line != null) && (line.isEmpty() || line.startsWith(",")))
          line = reader.readLine();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw sneakyThrow(e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          throw sneakyThrow(e);
        }
      }
      DataCleanup.cleanup();
    }
  }
  
  /**
   * Rebuilds both season maps from joins of Player with GameBatStats and GamePitStats. It must run
   * after players is filled, because each row's first column, the PlayerID, is looked up there. A
   * player whose season ID matches no row gets no entry.
   */
  private void loadSeasonStats() throws ClassNotFoundException, SQLException
  {
    reportProgress(2, 1, "Loading Batting Season Stats.");
    seasonBatting.clear();
    String sql = String.format("SELECT Player.PlayerID, GameBatStats.* from Player, GameBatStats where Player.GameBatStatsID = GameBatStats.GameBatStatsID;");
    ResultSet result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      Player p = (Player)players.get(result.getInt(1));
      GameBatStats stats = new GameBatStats(p);
      // Batting rows load through loadFromResultSet and pitching rows through load.
      stats.loadFromResultSet(result);
      seasonBatting.put(stats.getId(), stats);
    }
    
    reportProgress(2, 2, "Loading Pitching Season Stats.");
    seasonPitching.clear();
    sql = String.format("SELECT Player.PlayerID, GamePitStats.* from Player, GamePitStats where Player.GamePitStatsID = GamePitStats.GamePitStatsID;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      Player p = (Player)players.get(result.getInt(1));
      GamePitching stats = new GamePitching(p);
      stats.load(result);
      seasonPitching.put(stats.getId(), stats);
    }
  }
  
  public final void loadLeagues() throws ClassNotFoundException, SQLException
  {
    // Replaces the league and division maps from their tables; each object is created with
    // placeholder values that load then overwrites from the row.
    reportProgress(2, 1, "Loading leagues.");
    leagues.clear();
    String sql = String.format("SELECT * FROM League;");
    ResultSet result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      League l = new League("", "");
      l.load(result);
      leagues.put(l.getId(), l);
    }
    
    reportProgress(2, 2, "Loading leagues.");
    divisions.clear();
    sql = String.format("SELECT * FROM Division;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      Division d = new Division("", "", -1);
      d.load(result);
      divisions.put(d.getId(), d);
    }
  }

  public final void loadSchedules() throws ClassNotFoundException, SQLException
  {
    // Counts as a single progress step; each schedule row replaces its placeholder game's values
    // through load.
    reportProgress(1, 1, "Loading Schedules.");
    schedules.clear();
    String sql = String.format("SELECT * FROM Schedule;");
    ResultSet result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      ScheduledGame game = new ScheduledGame(null, null, -1, -1, -1);
      game.load(result);
      schedules.put(game.getId(), game);
    }
  }

  /**
   * Load all the data from the database.
   */
  public final void loadData() throws ClassNotFoundException, SQLException
  {
    try
    {
      ResultSet result = DataCleanup.query(getDatabasePath(), "SELECT vnum FROM Version");
      version = result.getInt("vnum");
    }
    catch (Exception e)
    {
      // No Version table yet; create it at version 1.
      DataCleanup.execute(getDatabasePath(), "CREATE TABLE Version(vnum Number)");
      DataCleanup.execute(getDatabasePath(), "INSERT INTO Version VALUES (1)");
    }

    // Reads the version again so that an existing table and one just created go through the same
    // check.
    ResultSet result = DataCleanup.query(getDatabasePath(), "SELECT vnum FROM Version");
    version = result.getInt("vnum");
    // Version 1 is upgraded by adding 38 columns to Schedule: vPitcher, hPitcher, and, for each of
    // vb and hb, the numbered columns 1 to 9, each with its pos column. The stored version then
    // becomes 2, while other versions skip this block. The version field keeps the value read
    // before the upgrade.
    if (version == 1)
    {
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vPitcher NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hPitcher NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb1 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb1pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb2 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb2pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb3 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb3pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb4 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb4pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb5 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb5pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb6 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb6pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb7 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb7pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb8 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb8pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb9 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD vb9pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb1 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb1pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb2 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb2pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb3 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb3pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb4 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb4pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb5 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb5pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb6 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb6pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb7 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb7pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb8 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb8pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb9 NUMBER;");
      DataCleanup.execute(getDatabasePath(), "ALTER TABLE Schedule ADD hb9pos NUMBER;");
      DataCleanup.execute(getDatabasePath(), "update Version SET vnum = 2");
    }
    
    // Order matters: players must be in the map before the stats steps, which look up each stats
    // row's player by PlayerID. Progress runs through steps 1 to 6 of 6, and loadLeagues,
    // loadSchedules and loadSeasonStats report their own totals in between.
    loadLeagues();

    // Long, but all inclusive of loading a complete set of data.
    reportProgress(6, 1, "Loading years.");
    years.clear();
    // years receives each distinct year string found in Player, in the order the query returns
    // them.
    String sql = String.format("SELECT DISTINCT year FROM Player;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
      years.add(result.getString("year"));

    reportProgress(6, 2, "Loading teams.");
    teams.clear();
    sql = String.format("SELECT * FROM Team;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      // Placeholder values only; load fills the team from the current row.
      Team t = new Team("", "", -1, -1);
      t.load(result);
      teams.put(t.getId(), t);
    }
    
    loadSchedules();

    reportProgress(6, 3, "Loading players.");
    players.clear();
    sql = String.format("SELECT * FROM Player;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      Player p = new Player();
      p.loadFromResultSet(result);
      players.put(p.getId(), p);
    }

    // Only the combined stats are loaded here.
    reportProgress(6, 4, "Loading batting stats.");
    battingStats.clear();
    // Only stats rows linked from some player's CombinedBatStatsID are loaded; any other row stays
    // in the database alone.
    sql = String.format("SELECT Player.PlayerID, BatterStats.* from Player, BatterStats where Player.CombinedBatStatsID = BatterStats.BatterStatsID;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      Player p = (Player)players.get(result.getInt(1));
      BatterStats stats = new BatterStats(p);
      stats.loadFromResultSet(result);
      battingStats.put(stats.getId(), stats);
    }

    reportProgress(6, 5, "Loading pitching stats.");
    pitchingStats.clear();
    // Same join for pitching, through CombinedPitStatsID.
    sql = String.format("SELECT Player.PlayerID, PitcherStats.* from Player, PitcherStats where Player.CombinedPitStatsID = PitcherStats.PitcherStatsID;");
    result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      Player p = (Player)players.get(result.getInt(1));
      PitcherStats stats = new PitcherStats(p);
      stats.loadFromResultSet(result);
      pitchingStats.put(stats.getId(), stats);
    }
    
    loadSeasonStats();

    reportProgress(6, 6, "Loading positions.");
    positions.clear();
    sql = String.format("SELECT * FROM PlayerPosition;");
    result = DataCleanup.query(getDatabasePath(), sql);
      // Rows for the same PlayerID add to one PlayerPositions. The put is needed the first time a
      // player appears and afterwards stores the same set again.
      while (result.next())
    {
      PlayerPositions pos = null;
      if (positions.containsKey(result.getInt("PlayerID")))
        pos = (PlayerPositions)positions.get(result.getInt("PlayerID"));
      else
        pos = new PlayerPositions();

      pos.addPosition(new PositionRating(result.getInt("Position"),
                      result.getInt("Chances"),
                      result.getInt("Errors")));
      positions.put(result.getInt("PlayerID"), pos);
    }
  }

  private String getLibraryPath()
  {
    // For a library named Demo, this is Libraries/Demo/ under the working directory; the trailing
    // slash lets getDatabasePath append the file name directly.
    return System.getProperty("user.dir") + "/Libraries/" + libraryName + "/";
  }

  public final String getDatabasePath()
  {
    // For the library Demo, this gives Libraries/Demo/Demo.db under the working directory.
    return getLibraryPath() + libraryName + ".db";
  }

  public final Connection getConnection() throws ClassNotFoundException, SQLException
  {
    return DataCleanup.getConnection(getDatabasePath());
  }

  /**
   * Delete the player, team, stats and schedule records of the library.
   */
  public final void clearDatabase() throws ClassNotFoundException, SQLException
  {
    // Deletes eight tables in the order shown, reporting each as one of eight steps, then empties
    // the matching maps. League and Division rows, and the league and division maps, are kept.
    reportProgress(8, 1, "Deleting batter stats.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM BatterStats;");
    reportProgress(8, 2, "Deleting pitcher stats.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM PitcherStats;");
    reportProgress(8, 3, "Deleting pitcher players.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM Player;");
    reportProgress(8, 4, "Deleting player positions.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM PlayerPosition;");
    reportProgress(8, 5, "Deleting teams.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM Team;");
    reportProgress(8, 6, "Deleting season batting stats.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM GameBatStats;");
    reportProgress(8, 7, "Deleting season pitching stats.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM GamePitStats;");
    reportProgress(8, 8, "Deleting season schedule.");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM Schedule;");

    players.clear();
    battingStats.clear();
    pitchingStats.clear();
    teams.clear();
    positions.clear();
    years.clear();
    seasonBatting.clear();
    seasonPitching.clear();
    schedules.clear();
  }

  private void reportProgress(int total, int current, String text)
  {
    // Does nothing when no listener is set; otherwise it passes total, current and text on, with a
    // leading 0.
    if (listener != null)
      listener.setProgress(0, total, current, text);
  }
  
  public final void refreshPlayers()
  {
    // Gives every loaded player a new PlayerState built from that player as its fielding stats.
    for (Object o : players.values())
      ((Player)o).setFieldingStats(new PlayerState((Player)o));
  }
  
  public final void resetSeasonStats() throws ClassNotFoundException, SQLException
  {
    // Remove any and all stats from the players.
    DataCleanup.execute(getDatabasePath(), "DELETE FROM GameBatStats;");
    DataCleanup.execute(getDatabasePath(), "DELETE FROM GamePitStats;");
    DataCleanup.execute(getDatabasePath(), "UPDATE PLAYER SET GameBatStatsID = -1, GamePitStatsID = -1;");
    for (Object o : getPlayers())
    {
      Player p = (Player)o;
      p.setGameBatStatsId(-1);
      p.setGamePitStatsId(-1);
      p.setFieldingStats(new PlayerState(p));
    }
    loadSeasonStats();
    
    DataCleanup.execute(getDatabasePath(), "UPDATE Team SET Wins = 0, Losses = 0;");
    for (Object o : getTeams())
    {
      Team t = (Team)o;
      t.resetWins(0);
      t.resetLosses(0);
    }
  }
  
  public final void initSeasonPitching(int restDays) throws ClassNotFoundException, SQLException
  {
    // Applies restDays to the season pitching of each loaded player, whatever that player's
    // positions or active flag. When the player's GamePitStatsID finds no record, a new record is
    // made, rested, inserted, linked on the player, saved and added to the map. The records are
    // read and written through Main.getLibrary().
    for (Object o : getPlayers())
    {
      Player p = (Player)o;
      GamePitching pit = Main.getLibrary().getSeasonPitching(p.getGamePitStatsId());
      if (pit == null)
      {
        pit = new GamePitching(p);
        pit.applyRest(restDays);
        pit.insert(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
        p.setGamePitStatsId(pit.getId());
        p.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
        Main.getLibrary().addSeasonPitching(pit);
      }
      else
      {
        pit.applyRest(restDays);
        pit.update(DataCleanup.getConnection(Main.getLibrary().getDatabasePath()));
      }
    }
    DataCleanup.cleanup();
  }
  
  private TradeNote findDuplicateMatches(Player p) throws ClassNotFoundException, SQLException
  {
    // Returns null when no row matches. Otherwise it returns one TradeNote whose player is p and
    // whose notes list the matching stored players in query order. Both names pass through
    // DataCleanup.escapeSql before they are placed inside the quoted SQL literals.
    TradeNote note = null;
    // Find active players with the same first and last name on a team other than TOT.
    // We'll prompt if there's a trade.
    String sql = String.format("SELECT PlayerID, TeamName FROM Player, Team where FirstName = '%s' AND LastName = '%s' AND Active = 1 AND Player.TeamID = Team.TeamID AND TeamName != 'TOT'",
                               DataCleanup.escapeSql(p.getFirstName()), DataCleanup.escapeSql(p.getLastName()));
    ResultSet result = DataCleanup.query(getDatabasePath(), sql);
    while (result.next())
    {
      if (note == null)
        note = new TradeNote(this);
      note.player = p;
      note.notes.add(getPlayer(result.getInt("PlayerID")));
    }
    return note;
  }
  
  /**
   * Get a sorted list of players belonging to a team.
   * 
   * @param team The team to load the players for.
   * @return A list of players belonging to a team.
   */
  public static List getSortedRoster(Team team)
  {
    // Static, so it reads players from Main.getLibrary() rather than from any instance.
    List result = new ArrayList();
    List others = new ArrayList();
    List pitchers = new ArrayList();
    
    RosterLoader loader = new RosterLoader();
    loader.setTeam(team);
    loader.addPosition(Position.Catcher);
    loader.addPosition(Position.First);
    loader.addPosition(Position.Second);
    loader.addPosition(Position.Short);
    loader.addPosition(Position.Third);
    loader.addPosition(Position.Left);
    loader.addPosition(Position.Right);
    loader.addPosition(Position.Center);
    loader.addPosition(Position.DH);
    // The first loader collects this team's players at the field positions and DH; the second
    // collects its pitchers.
    loader.load(Main.getLibrary().getPlayers(), others);

    RosterLoader loader2 = new RosterLoader();
    loader2.setTeam(team);
    loader2.addPosition(Position.Pitcher);
    loader2.load(Main.getLibrary().getPlayers(), pitchers);
    
    Collections.sort(others, new BatterComparator(BatterSortKey.NAME));
    Collections.sort(pitchers, new BatterComparator(BatterSortKey.NAME));
    
    // Batters come first, and both groups are sorted by name. removeAll takes out of the batter
    // part anyone who is also a pitcher, so such a player appears once, among the pitchers at the
    // end.
    result.addAll(others);
    result.removeAll(pitchers);
    result.addAll(pitchers);
    
    return result;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast is unchecked and erased, so any Throwable passes through unchanged; at each call
    // site T is inferred as RuntimeException, so callers need no throws clause.
    throw (T)thrown;
  }
}
