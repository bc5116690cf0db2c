/*
 * Holds one team's nine-slot batting order as a Swing table model and applies in-game
 * substitutions to it. The order lives in a list of nine PlayerPosition entries created by reset.
 * Rows map to slots, and the columns show the slot number, the player and the position; most
 * mutators end with a table event so views repaint. setLineup fills the order from a scheduled
 * game's stored lineup or, failing that, picks a player for each position and places them with
 * sort comparators. During play nextBatter cycles batterIndex through the slots, and pinch
 * hitting, pinch running and pitching changes overwrite a slot and record the appearance in the
 * player's fielding stats.
 */
package app.models;

import bb.Main;
import bb.util.BaseballUtils;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.PitcherComparator;
import bb.util.PitcherSortKey;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a fixed nine-slot batting order, one PlayerPosition per slot. When
 * game.isDhUsed() is true, the order carries a DH and the pitcher is held only in the pitcher
 * field.
 */
public class LineupModel extends AbstractTableModel implements Observer {
	private Player pitcher = null;		// the current pitcher (the player who is pitching right NOW)
	private Player startingPitcher = null;	// the most recent non-null pitcher that was set
	private int batterIndex = 0;		// current batter, varies from 0 to 8
	private Team team = null;			// the team whose lineup we're looking at
	private boolean readOnly = false;	// whether the batting order is read-only
	/**
	 * Holds exactly nine entries once reset has run, and the index is the batting slot minus one.
	 * assignFrom replaces this list with another model's list object.
	 */
	private List lineup = new ArrayList();	// the players and their position
	private String[] columnNames = {"#", "Player", "Pos"};
	private GameState game = null;
	
	public LineupModel(GameState game, boolean registerListener) {
		this.game = game;
		reset();
		if (registerListener) {
			// Registering makes this model an observer of the game, so onStateChanged repaints the
			// table on each game change.
			this.game.addListener(this);
		}
	}
	
	public LineupModel(boolean readOnly, GameState game, boolean registerListener) {
		this.game = game;
		reset();
		// Set after reset, because reset forces readOnly back to false.
		this.readOnly = readOnly;
		if (registerListener) {
			this.game.addListener(this);
		}
	}
	
	/**
	 * Make this lineup mimic another lineup
	 */
	public final void copyFrom(LineupModel lineupModel) {
		lineup.clear();
		// Each entry is copied into a new PlayerPosition, so the two models do not share one list
		// as they do after assignFrom.
		for (PlayerPosition pp : (List<PlayerPosition>) lineupModel.lineup) {
			lineup.add(new PlayerPosition(pp));
		}
		// Going through setCurrentPitcher makes startingPitcher the other model's current pitcher
		// when that is non-null, rather than copying its startingPitcher; the game reference stays
		// this model's own.
		setCurrentPitcher(lineupModel.pitcher);
		batterIndex = lineupModel.batterIndex;
		team = lineupModel.team;
		readOnly = lineupModel.readOnly;
		
		fireTableDataChanged();
	}
	
	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		// Fixed at nine regardless of the list, which reset and the loaders keep at nine entries.
		return 9;
	}
	
	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public final Player getPlayer(int i) {
		PlayerPosition pp = (PlayerPosition) lineup.get(i);
		return pp.player;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object ret = null;
		PlayerPosition pp = (PlayerPosition) lineup.get(row);
		switch (col) {
			case 0: // order
				// Slot numbers are zero-based here, while recorded appearances use the slot plus
				// one.
				ret = new Integer(row);
				break;
			case 1: // player
			{
				// An empty slot shows the string "Unknown"; setValueAt ignores it and validate
				// filters it out with its instanceof check.
				if (pp.player == null) {
					ret = "Unknown";
				} else {
					ret = pp.player;
				}
				break;
			}
			case 2: // position
				ret = pp.position;
				break;
			default:
				ret = "Errr";
				break;
		}
		return ret;
	}

	@Override
	public Class getColumnClass(int col) {
		assert(col < this.getColumnCount());
		// The class comes from row 0's current value, so column 1 reports String while slot 0 is
		// empty and Player otherwise.
		return getValueAt(0, col).getClass();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Both branches give the same answer: any cell, including the number column, is editable
		// exactly when the model is not read-only.
		if (col > 0) {
			if (!readOnly) {
				return true;
			} else {
				return false;
			}
		} 
		if (!readOnly) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		// Without this check the placeholder would reach the Player cast below. A null value is
		// not a String, so it clears the slot's player or position.
		if (value instanceof String) {
			// string values (such as "Unknown") are ignored
			return;
		}
		PlayerPosition pp = (PlayerPosition) lineup.get(row);
		if (col == 1) {
			pp.player = (Player) value;
		} else if (col == 2) {
			pp.position = (Position) value;
		}
        fireTableCellUpdated(row, col);
	}
	
	public final void reset() {
		lineup.clear();
		// initialize the batting order
		for (int i = 0; i < 9; i++) {
			PlayerPosition pp = new PlayerPosition();
			lineup.add(pp);
		}
		// setCurrentPitcher leaves startingPitcher alone on null, so that field is cleared on the
		// next line.
		setCurrentPitcher(null);
		startingPitcher = null;
		batterIndex = 0;
		team = null;
		readOnly = false;
		
		fireTableDataChanged();
	}
	
	/**
	 * Returns true if the lineup is valid.
	 * @param stringBuffer			A buffer which holds messages. If it is empty at the end, the lineup was good.
	 * @param startingP				The starting pitcher
	 */
	public final boolean validate(StringBuffer stringBuffer, Player startingP) {
		// make sure every position has a player assigned to it
        Set players = new HashSet<Player>();
		List posList = getMissingPositions();
		for (int i = 0; i < 9; i++) {
			// Empty slots return the "Unknown" string, which the instanceof check skips; players
			// whose first name is "Unknown" are left out as well.
			if (getValueAt(i, 1) instanceof Player) {
				Player player = (Player) getValueAt(i, 1);
				if (player != null && !player.getFirstName().equals("Unknown")) {
					// The set counts each player once, so a duplicate or an empty slot leaves
					// fewer than nine and fails the second check.
					players.add(player);
				}
			}
		}
		boolean valid = true;
		// Only the first failing check appends a message. With a DH the pitcher check is skipped;
		// without one the starting pitcher must be one of the nine.
		if (posList.size() > 0) {
			valid = false;
			stringBuffer.append("Missing player(s) at " + posList);
		} else if (players.size() < 9) {
			valid = false;
			stringBuffer.append("Unknown or duplicate players are not allowed in a lineup.");
		} else if (!game.isDhUsed() && !players.contains(startingP)) {
			valid = false;
			stringBuffer.append("The current pitcher must be in the lineup.");
		}
		return valid;
	}
	
	public final List getMissingPositions() {
		List posList = new ArrayList();
		// Builds the required positions: the EnumSet range from Catcher through Right in enum
		// order, plus DH or Pitcher depending on the game's DH rule.
		for (Position pos : EnumSet.range(Position.Catcher, Position.Right)) {
			posList.add(pos);
		}
		if (game.isDhUsed()) {
			posList.add(Position.DH);
		} else {
			posList.add(Position.Pitcher);
		}	
		// remove the game positions we already have from the position list, until we have an empty list
		for (int i = 0; i < 9; i++) {
			// List.remove(Object) drops one occurrence per slot. For example, two slots at First
			// and none at Second remove First once and leave [Second]. A null or unlisted position
			// removes nothing.
			posList.remove((Position) getValueAt(i, 2));
		}
		return posList;
	}
	
	/**
	 * Set the lineup of this team; either by reading from a prefilled lineup,
	 * or by automatically figuring out who plays where.
	 * @param startingPitcher		The starting pitcher
	 * @param batters				The available batters
	 * @param scheduledGame			An optional (may be null) prefilled lineup game
	 * @return true if the lineup was set
	 */
	public final boolean setLineup(Player startingPitcher, List batters, ScheduledGame scheduledGame) {
        boolean success = true;
        if (scheduledGame != null) {
            // some teams store their lineups
            success = true;
            ScheduledGame sg = scheduledGame;

            Player currentPitcher;
            // The visitor side is chosen by identity against the away team; any other team,
            // including null, reads the home side.
            if (this.team == sg.getAwayTeam()) {
                currentPitcher = Main.getLibrary().getPlayer(sg.getVPitcher());
            } else {
                currentPitcher = Main.getLibrary().getPlayer(sg.getHPitcher());
            }
            if (currentPitcher == null) {
                success = false;
            }

            if (success) {
                // The scheduled pitcher stays set even if the batter loop falls back to
                // autoFillLineup, which never changes the current pitcher.
                this.setCurrentPitcher(currentPitcher);
                for (int i = 0; i < 9; i++) {
                    Player player;
                    Position position;
                    if (this.team == sg.getAwayTeam()) {
                        player = Main.getLibrary().getPlayer(sg.getVisitorBatterId(i));
                        position = sg.getVisitorBatterPosition(i);
                    } else {
                        player = Main.getLibrary().getPlayer(sg.getHomeBatterId(i));
                        position = sg.getHomeBatterPosition(i);
                    }

                    // Stops at the first unknown player or missing position. Slots already written
                    // stay until the fallback below writes over them.
                    if (player == null || position == null) {
                        success = false;
                        break;
                    } else {
                        this.setValueAt(player, i, 1);
                        this.setValueAt(position, i, 2);
                    }
                }
            }

            if (!success) {
                // if any of the above actions failed, as a last resort,
                // fill in automatically
                success = autoFillLineup(startingPitcher, batters);
            }
        } else {
            success = autoFillLineup(startingPitcher, batters);
		}

		// Fired on every path, including a failed fill.
		fireTableDataChanged();
		return success;
	}
	
	private boolean autoFillLineup(Player startingP, List batters) {
        // Works on a copy because candidates are removed from it and findBestCandidate may sort
        // it, so the caller's list keeps its contents and order.
        List possibleBatters = new ArrayList(batters);
		List<PlayerPosition> selected = new ArrayList<PlayerPosition>();
		List<Position> selectPositions = new ArrayList<Position>();
		
		for (Position pos : EnumSet.range(Position.Catcher, Position.Right)) {
			selectPositions.add(pos); // select best catcher, first baseman, etc
		}
		if (game.isDhUsed()) {
			selectPositions.add(Position.DH);
		}                    
    
        // findBestCandidate returns null only for an empty list, so this fails only when the
        // batters run out before every position has a player.
        for (Position pos : selectPositions) {
            PlayerPosition ppPos = findBestCandidate(possibleBatters, pos);
            if (ppPos != null) {
                selected.add(ppPos);
                // Removing every occurrence keeps a player listed twice from being picked for two
                // positions.
                while (possibleBatters.contains(ppPos.player)) {
                    // remove all instances of player in possible batters
                    possibleBatters.remove(ppPos.player);
                }
            } else {
                // couldn't find the match
                return false;
            }
        }

        // fill the batting order slots from the selected players
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBEXTRA));
        // Each slot is filled by re-sorting the remaining picks with a key and taking the first:
        // PBEXTRA for slot 2, PBHR for slots 3 to 5, SPEED for slots 0 and 1, PBEXTRA for slot 6,
        // PBOUT for slot 7, and PBOUT for slot 8 in DH games. Each step takes from what the
        // earlier steps left, so the order of these blocks matters.
        setValueAt(selected.get(0).player, 2, 1);
        setValueAt(selected.get(0).position, 2, 2);
        selected.remove(0);
        
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBHR));
        setValueAt(selected.get(0).player, 3, 1);
        setValueAt(selected.get(0).position, 3, 2);
        selected.remove(0);
        
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBHR));
        setValueAt(selected.get(0).player, 4, 1);
        setValueAt(selected.get(0).position, 4, 2);
        selected.remove(0);
        
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBHR));
        setValueAt(selected.get(0).player, 5, 1);
        setValueAt(selected.get(0).position, 5, 2);
        selected.remove(0);
        
        // select the two fastest
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.SPEED));
        setValueAt(selected.get(0).player, 0, 1);
        setValueAt(selected.get(0).position, 0, 2);
        selected.remove(0);
        
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.SPEED));
        setValueAt(selected.get(0).player, 1, 1);
        setValueAt(selected.get(0).position, 1, 2);
        selected.remove(0);
        
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBEXTRA));
        setValueAt(selected.get(0).player, 6, 1);
        setValueAt(selected.get(0).position, 6, 2);
        selected.remove(0);
        
        Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBOUT));
        setValueAt(selected.get(0).player, 7, 1);
        setValueAt(selected.get(0).position, 7, 2);
        selected.remove(0);
        
        // fill the last slot
        if (game.isDhUsed()) {
            // pick one best hitter
            Collections.sort(selected, new PitcherComparator(PitcherSortKey.PBOUT));
            setValueAt(selected.get(0).player, 8, 1);
            setValueAt(selected.get(0).position, 8, 2);
            selected.remove(0);
        } else {
            // the same starting pitcher bats
            setValueAt(startingP, 8, 1);
            // Without a DH no pitcher was picked above, so the ninth slot goes to the starting
            // pitcher passed in.
            setValueAt(Position.Pitcher, 8, 2);
        }                 

		return true;
	}

	private static PlayerPosition findBestCandidate(List players, Position p) {
		if (players.size() == 0) return null;
		
		PlayerPosition ret = new PlayerPosition();
		// max starts at 0 and ties use >=, so among equal ratings the later player wins. For
		// example, A rated 3 and B rated 5 at Catcher gives B, with the position taken from B's
		// rating. A rating of 0 is still picked but leaves max at 0.
		int max = 0;
	    for (Iterator i = players.iterator(); i.hasNext(); ) {
	    	Player player = (Player) i.next();
	    	if (player.getPositions().hasPosition(p)) {
	    		PositionRating pr = player.getPositions().getPosition(p);
	    		if (pr.getRating() >= max) {
	    			max = pr.getRating();
	    			ret.player = player;
	    			ret.position = pr.getPosition();
	    		}
	    	}
	    }
	    // Runs when nobody holding the position rated above zero. max stays 0, and the same
	    // players are ranked by games played instead: pitching games for Pitcher, batting games
	    // otherwise. Later ties win again, and the requested position is used.
	    if (max == 0) {
	    	// we didn't find anyone with a real fielding rating
		    for (Iterator i = players.iterator(); i.hasNext(); ) {
		    	Player player = (Player)i.next();
		    	if (player.getPositions().hasPosition(p)) {
		    		int measure = 0;
		    		if (p == Position.Pitcher) {
		    			measure = player.getCombinedPitchingStats().getGames();
		    		} else {
		    			measure = player.getCombinedBattingStats().getGames();
		    		}
		    		if (measure >= max) {
		    			max = measure;
		    			ret.player = player;
		    			ret.position = p;
		    		}
		    	}
		    }	    	
	    }
	    // Reached only when no player lists the position. The list is sorted in place by
	    // BATPBEXTRA and the first player is taken.
	    if (ret.player == null) {
            // we didn't find anyone
            Collections.sort(players, new BatterComparator(BatterSortKey.BATPBEXTRA));
			ret.player = (Player) players.get(0);
			ret.position = p;
		}
	    return ret;
	}
	
	/**
	 * A lazy way to copy all the rest: assign players and positions based on the other game 
	 */
	public final void assignFrom(LineupModel otherLineup, GameState otherGame) {
		// Takes the other model's list object itself, so later slot changes through either model
		// show in both.
		lineup = otherLineup.lineup;
		int slot = 0;
		for (Iterator i = lineup.iterator(); i.hasNext(); ) {
			PlayerPosition pp = (PlayerPosition) i.next();
			// The batting slot counts from 1.
			slot++;
			Player player = pp.player;
			player.getFieldingStats().markFinished(true);
			// Appearances are recorded against this model's game, with slot numbers counted from
			// 1.
			player.getFieldingStats().recordAppearance(player, pp.position, slot, game);
		}
		setCurrentPitcher(otherLineup.pitcher);
		pitcher.getFieldingStats().markFinished(true);
		// Only when the other game used a DH, keeping the pitcher out of the order, does the
		// pitcher get a pitcher appearance, using the -99 slot value that replacePitcher also
		// passes in DH games.
		if (otherGame.isDhUsed()) {
			pitcher.getFieldingStats().recordAppearance(pitcher, Position.Pitcher, -99, game);
		}
		setTeam(otherLineup.team);
	}
	
	public final void replacePitcher(Player withPitcher) {
		if (!game.isDhUsed()) {
			// Without a DH the outgoing pitcher is found by identity and replaced in his slot. If
			// no slot holds him, no appearance is recorded here.
			for (int i = 0; i <  getRowCount(); i++) {
				Player player = (Player) getValueAt(i, 1);
				if (player == pitcher) {
					setValueAt(withPitcher, i, 1);
					setValueAt(Position.Pitcher, i, 2);
					withPitcher.getFieldingStats().recordAppearance(withPitcher, Position.Pitcher, i + 1, game);
					break;
				}
			}
		} else {
			withPitcher.getFieldingStats().recordAppearance(withPitcher, Position.Pitcher, -99, game);			
		}
		withPitcher.getFieldingStats().markFinished(true);

		// Must come last because the loop matches on the old pitcher field; it also makes
		// withPitcher the startingPitcher.
		setCurrentPitcher(withPitcher);
	}

    /**
     * Replace the pinch runner in the lineup with the given player at the given position.
     */
	public final void insertPinchRunner(Player speedBump, Position pos) {
        // With a DH the new player may not take the pitcher position, since the pitcher then has
        // no batting slot.
        assert(speedBump != null && 
            ((game.isDhUsed() && pos != Position.Pitcher) ||
            (!game.isDhUsed())));

        for (int i = 0; i < getRowCount(); i++) {
            Player replaced = (Player) getValueAt(i, 1);
            Position position = (Position) getValueAt(i, 2);
            // Only the first slot marked PR is replaced. If there is none, the order is unchanged,
            // but the player is still marked finished and can still become the pitcher.
            if (position != Position.PR) {
                continue;
            }
            replaced.getFieldingStats().markFinished(true);
            setValueAt(speedBump, i, 1);
            setValueAt(pos, i, 2);
            speedBump.getFieldingStats().recordAppearance(speedBump, pos, i + 1, game);
            break;
        }
        
		speedBump.getFieldingStats().markFinished(true);
		
        // a replacement at pitcher becomes the current pitcher
        if (pos == Position.Pitcher) {
            setCurrentPitcher(speedBump);
        }
	}

    /**
     * Replace the pinch hitter in the lineup with the given player at the given position.
     */
	public final void insertPinchHitter(Player pinchHitter, Position pos) {
        assert(pinchHitter != null &&
            ((game.isDhUsed() && pos != Position.Pitcher) ||
            (!game.isDhUsed())));

        for (int i = 0; i < getRowCount(); i++) {
            Player replaced = (Player) getValueAt(i, 1);
            Position position = (Position) getValueAt(i, 2);
            // Looks for the PH mark left by pinchHit; the first marked slot is the only one
            // replaced.
            if (position != Position.PH) {
                continue;
            }
            replaced.getFieldingStats().markFinished(true);
            setValueAt(pinchHitter, i, 1);
            setValueAt(pos, i, 2);
            pinchHitter.getFieldingStats().recordAppearance(pinchHitter, pos, i + 1, game);
            break;
        }
        
		pinchHitter.getFieldingStats().markFinished(true);
		
        // a replacement at pitcher becomes the current pitcher
        if (pos == Position.Pitcher) {
            setCurrentPitcher(pinchHitter);
        }
	}
	
	public final void setCurrentPitcher(Player pitcher) {
		this.pitcher = pitcher;
		if (pitcher != null) {
			startingPitcher = pitcher;
		}
	}
	
	public final Player nextBatter() {
		batterIndex++;
		// Wraps after the ninth slot, so index 8 becomes 0.
		if (batterIndex > 8) {
			batterIndex = 0;
		}
		fireTableDataChanged();

		// These per-batter flags are cleared only on the batter who has just come up.
		getCurrentBatter().getFieldingStats().setReachedOnError(false);

		// clear the responsible pitcher of the new batter
		getCurrentBatter().getFieldingStats().setResponsiblePitcher(null);
		return getCurrentBatter();
	}

	public final Player getCurrentBatter() {
		return (Player) getValueAt(batterIndex, 1);
	}

	public final Player getOnDeckBatter() {
		int index = batterIndex;
		// Looks one slot ahead with the same wrap (index 8 gives slot 0) without moving
		// batterIndex.
		if (index == 8) {
			index = 0;
		} else {
			index++;
		}
		return (Player) getValueAt(index, 1);
	}
	
	public final void pinchHit(Player replacement) {
		// put the pinch hitter in the current batter's slot
		setValueAt(replacement, batterIndex, 1);
		// The PH mark lets insertPinchHitter later find this slot and put the hitter or a
		// substitute into a fielding position.
		setValueAt(Position.PH, batterIndex, 2);
		replacement.getFieldingStats().recordAppearance(replacement, Position.PH, batterIndex + 1, game);
		replacement.getFieldingStats().markFlagged(true);
		replacement.getFieldingStats().markFinished(true);
		fireTableDataChanged();
	}
	
	public final void replaceBaseRunner(Player speedBump, Position base) {
		Player replacedPlayer = null;
		// Only First, Second and Third swap the runner in the game state. The loop then finds the
		// replaced runner's slot by identity and marks it PR for insertPinchRunner.
		if (base == Position.First) {
			replacedPlayer = game.getFirst();
			game.setFirst(speedBump);
		} else if (base == Position.Second) {
			replacedPlayer = game.getSecond();
			game.setSecond(speedBump);
		} else if (base == Position.Third) {
			replacedPlayer = game.getThird();
			game.setThird(speedBump);
		} 
		for (int i = 0; i < getRowCount(); i++) {
			Player playerAt = (Player) getValueAt(i, 1);
			if (playerAt == replacedPlayer) {
				setValueAt(speedBump, i, 1);
				setValueAt(Position.PR, i, 2);
				speedBump.getFieldingStats().recordAppearance(speedBump, Position.PR, i + 1, game);
				break;
			}
		}	
		speedBump.getFieldingStats().assign(true, game.getFielding().pitcher);
		speedBump.getFieldingStats().markFinished(true);
		fireTableDataChanged();
	}

	public final Player getPitcher() {
		return pitcher;
	}
	
	public final Team getTeam() {
		return team;
	}
	
	/**
	 * Set us up the team!
	 */
	public final void setTeam(Team team) {
		this.team = team;
		fireTableDataChanged();
	}

	@Override
	public final void onStateChanged() {
		fireTableDataChanged();
	}
	
	public final Position getPositionOf(Player player) {
		Position pos = null;
		for (Iterator i = lineup.iterator(); i.hasNext(); ) {
			PlayerPosition pp = (PlayerPosition) i.next();
			if (pp.player == player) {
				pos = pp.position;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * Returns the player in the current lineup, or null
	 */
	public final Player getPlayerAtPosition(Position pos) {
		Player p = null;
		// With a DH the pitcher holds no slot, so the pitcher field answers. Otherwise the first
		// slot at that position is returned, or null if there is none.
		if (pos == Position.Pitcher && game.isDhUsed()) {
			p = pitcher;
		} else {
			for (Iterator i = lineup.iterator(); i.hasNext(); ) {
				PlayerPosition pp = (PlayerPosition) i.next();
				if (pp.position == pos) {
					p = pp.player;
					break;
				}
			}
		}
		return p;
	}
	
	public final void addPlayer(Player player) {
		int i = 0;
		for (Iterator it = lineup.iterator(); it.hasNext(); ) {
			PlayerPosition pp = (PlayerPosition) it.next();
			// Fills the first empty slot with the player at Pitcher. With no empty slot nothing
			// changes, and no table event is fired either way.
			if (pp.player == null) {
				pp.player = player;
				pp.position = Position.Pitcher;
				lineup.set(i, pp);
				return;
			} else {
				i++;
			}
		}
	}
	
	public final Player getStartingPitcher() {
		return startingPitcher;
	}
	
	public final void loadLineup(String lineupPath, Team team) throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(lineupPath));
			int i = 0;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				PlayerPosition pp = new PlayerPosition();
				// Tokens are read as id-position pairs. An "Unknown" token empties the slot at
				// Catcher without reading a position, so the "Unknown,Unknown" line that
				// saveLineup writes passes through twice to the same result.
				for (StringTokenizer st = new StringTokenizer(line, ","); st.hasMoreElements(); ) {
					String playerid = st.nextToken();
					if (playerid.equals("Unknown")) {
						pp.player = null;
						pp.position = Position.Catcher;
					} else {
						// Integer.parseInt throws NumberFormatException for a non-numeric id, and
						// the team check compares by identity.
						pp.player = Main.getLibrary().getPlayer(Integer.parseInt(playerid));
						if (pp.player == null) {
							throw new IllegalStateException("Player ID specified in lineup file does not exist in library: " + playerid);
						} else if (pp.player.getTeam() != team) {
							throw new IllegalStateException("Player ID exists, but the player is not on this team: " + playerid);
						} else {
							String pos = st.nextToken();
							pp.position = BaseballUtils.parsePosition(pos);
							if (pp.position == null) {
								throw new IllegalStateException("Invalid position: " + pos);
							}
						}
					}
				}
				// Line i fills slot i. A tenth line makes set throw because the list holds nine
				// entries, and fewer lines leave the later slots as they were.
				lineup.set(i, pp);
				i++;
			}
		} finally {
			// Runs even when a line throws, so slots set before the failure are shown.
			fireTableDataChanged();
			if (in != null) {
				in.close();
			}
		}
	}
	
	/**
	 * Save the lineup; empty slots and pitchers are written as unknown
	 */
	public final void saveLineup(String lineupPath) throws IOException {
		StringBuffer writer = new StringBuffer();
		for (int i = 0; i < lineup.size(); i++) {
			String line = "";
			PlayerPosition pp = (PlayerPosition) lineup.get(i);
			// A slot at Pitcher is written as unknown, so after a save and load it comes back
			// empty at Catcher.
			if (pp.player == null || pp.position == Position.Pitcher) {
				line = "Unknown,Unknown";
			} else {
				// Written as the id and the position's toString; loadLineup reads it back through
				// BaseballUtils.parsePosition.
				line = pp.player.getId() + "," + pp.position.toString();
			}
			writer.append(line);
			writer.append("\n");
		}
		FileWriter out = new FileWriter(lineupPath);
		try {
			out.write(writer.toString());
		} finally {
			out.close();
		}
	}
	
	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("Pitcher " + pitcher + "\n");
		for (int i = 0; i < lineup.size(); i++) {
			PlayerPosition pp = (PlayerPosition) lineup.get(i);
			String player = "";
			if (pp.player != null) {
				player = pp.toString();
			} else {
				player = "Unknown, Unknown";
			}
			buf.append(player);
			buf.append("\n");
		}
		return buf.toString();
	}
}
