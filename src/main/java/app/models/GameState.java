/*
 * Holds the live state of one game: outs, a half-inning counter, the three bases, and which of two
 * lineups bats and which fields, with team A batting first. Play methods such as addOut,
 * addTwoOuts and recordHit update pitcher and lineup stats, move to the next half-inning when outs
 * reach three, flag close leads for the fielding pitcher, and then notify every registered
 * Observer. The ScoreboardModel built in the constructor registers itself as one of those
 * observers, and its run totals decide whether the game is over.
 */
package app.models;

import bb.Main;
import baseball.play.PlayHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameState  {

	private int outs = 0;
	private int inning = 1;
	private int errors = 0;
	private boolean gameOver= false;
	private boolean dhUsed = false;
	/**
	 * Changed only through setReady and set back to true after each out or hit; isReadyForPitch
	 * needs it.
	 */
	private boolean ready = true;
	private ScheduledGame game = null;

	// store score board and 'teams'
	private ScoreboardModel scoreboard = null;
	private LineupModel teamA = null;
	private LineupModel teamB = null;

	// reference pointers for who is on offense / defense
	private LineupModel batting = null;
	private LineupModel fielding = null;

	// Observers register for changes in the game
	private List listeners = new ArrayList();

	// who is on base?
	private Player first = null;
	private Player second = null;
	private Player third = null;
	private PlayHandler teamBHandler = null;
	private PlayHandler teamAHandler = null;

	public GameState( ) {
		// give state a scoreboard
		scoreboard = new ScoreboardModel( this );

		// two lineups
		teamA = new LineupModel(true,this, true );
		teamB = new LineupModel(true, this, true );

		// team A bats first
		batting = teamA ;
		fielding = teamB;
	}

	public final void setReady(boolean value) {
		ready = value;
	}

	public final void setGame(ScheduledGame game) {
		this.game  = game;
	}

	public final boolean hasGame() {
		if ( this.game != null) {
			return true;
		} else {
			return false;
		}
	}

	public final ScheduledGame  getGame() {
		return this.game;
	}

	public final void setDhUsed(boolean dhUsed) {
		this.dhUsed = dhUsed;
	}

	public final boolean isDhUsed() {
		return this.dhUsed;
	}
	
	public final void setTeamBHandler(PlayHandler teamBHandler) {
		this.teamBHandler = teamBHandler;
	}
	
	public final void setTeamAHandler(PlayHandler teamAHandler) {
		this.teamAHandler = teamAHandler;
	}
	
	public final PlayHandler getTeamBHandler() {
		return this.teamBHandler;
	}
	
	public final PlayHandler getTeamAHandler() {
		return this.teamAHandler;
	}
	
	
	//-----------------------------------------------------------------------//
	//                               BASES\

	public final Player getFirst() { return first; };
	public final Player getSecond(){ return second; };
	public final Player getThird() { return third; };

	// runners on, but not loaded, not second-and-third only, not third only
	public final boolean isReadyForPitch() {
		// Cases left true: first only, second only, first and second, first and third, each also
		// needing ready.
		return ( hasRunners() && !basesLoaded() && !isFirstOpen() && !isOnlyThirdOccupied() && ready );
	}

	public final boolean isEarlyCount() {
		// True only with runners on and fewer than two outs.
		return hasRunners() && outs < 2;
	}

	// are any bases occupied?
	public final boolean hasRunners() {
		if ( first == null && second == null && third == null )  {
			return false;
		}
		return true;
	}

	public final boolean basesLoaded() {
		if ( first != null && second != null && third != null ) {
			return true;
		}
		return false;
	}

	public final boolean isFirstOpen() {
		// True only for runners on second and third with first empty, not for every empty first
		// base.
		if ( first == null && second != null && third != null ) {
			return true;
		}
		return false;
	}

	public final boolean isOnlyThirdOccupied() {
		if ( first == null && second == null && third != null ) {
			return true;
		}
		return false;
	}

	public final boolean isFirstAndThirdOccupied() {
		if ( first != null && second == null && third != null ) {
			return true;
		}
		return false;
	}
	
	public final int countRunners() {
		int count = 0;
		
		if ( first != null ) {
			count++;
		}
		
		if ( second != null ) {
			count++;
		}
			
		if ( third != null ) {
			count++;
		}
		
		return count;
	}

	// change the bases
	public final void setFirst(Player player) {
		// Each base setter notifies observers at once, so moving a runner with two setters fires
		// two notifications.
		first = player;
		notifyListeners();
	}

	public final void setSecond(Player player) {
		second = player;
		notifyListeners();
	}

	public final void setThird(Player player){
		third = player;
		notifyListeners();
	}


	//-----------------------------------------------------------------------//
	//                       SCOREBOARD METHODS                              //

	// once set, the game-over flag stays set
	public final synchronized boolean isGameOver() {

			// With the limit at 17, this fires on the third out of half-inning 17 or any later odd
			// one, when team A bats, while home leads.
			gameOver =  gameOver ||
				outs >= 3 && inning > ( getInningLimit()-1) && isTeamABatting() && scoreboard.isHomeAhead();

			// This fires on the third out of half-inning 18 or any later even one while away
			// leads.
			gameOver =  gameOver ||
				outs >= 3 && inning > getInningLimit() && isTeamBBatting() && scoreboard.isAwayAhead();

			// No out is needed: past the limit in a team B half-inning, any home lead ends the
			// game, which recordRun picks up by calling this after each run.
			gameOver =  gameOver ||
				inning > getInningLimit() && isTeamBBatting() && scoreboard.isHomeAhead();

			// A tie matches none of the three rules, so play goes on.
			return gameOver;
	}

	//-----------------------------------------------------------------------//
	//                         LINEUP HELPERS                                //

	public final boolean isTeamABatting() {
			return teamA == batting;
	}

	private boolean isTeamBBatting() {
		return !isTeamABatting();
	}

	public final int getOuts() {
		return outs;
	}

	public final ScoreboardModel getScoreboard() {
		return scoreboard;
	}

	public final void incrementErrors() {
		this.errors++;
	}

	public final int getErrors() {
		return this.errors;
	}

	public final LineupModel getTeamA() {
		return teamA;
	}
	
	public final LineupModel getTeamB() {
		return teamB;
	}
	
	public final LineupModel getBatting() {
		return batting;
	}
	
	public final LineupModel getFielding() {
		return fielding;
	}
	
	public final int getInning() {
		return inning;
	}


	//-----------------------------------------------------------------------//
	//                           GAME HELPERS                                //

	// records two outs at once
	public final int addTwoOuts() {
		// One batter is charged to the pitcher and the lineup moves once, though two outs are
		// recorded.
		fielding.getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.bf);
		batting.nextBatter();
		outs += 2;
		// Uses >= because outs can jump from 2 to 4 here.
		if ( outs >= 3 ) {
			nextHalfInning();
		}
		ready = true;
		// Runs after any half-inning change, so it checks the new fielding pitcher;
		// notifyListeners comes last so observers see the finished state.
		flagCloseGame();
		notifyListeners();
		return outs;
	}

	public final int addOut(boolean countBatter) {

		// With countBatter false an out is recorded with no batter finishing, so neither bf nor
		// the lineup moves.
		if (countBatter ) {
			fielding.getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.bf);
			batting.nextBatter();
		}

		outs++;
		// Only exactly three triggers the change; after game over nextHalfInning leaves outs at 3,
		// so later outs count past it with no further call.
		if ( outs == 3 ) {
			nextHalfInning();
		}

		ready = true;
		flagCloseGame();
		notifyListeners();
		return outs;
	}

	public final void recordHit() {
		fielding.getPitcher().getFieldingStats().addPitcherEvent(PitchingEvent.bf);
		// Set before nextBatter moves the lineup on, while getCurrentBatter is still the hitter
		// who reached.
		batting.getCurrentBatter().getFieldingStats().setResponsiblePitcher(fielding.getPitcher());
		batting.nextBatter();
		ready  = true;
		flagCloseGame();
		notifyListeners();
	}

	//-----------------------------------------------------------------------//
	//                           MISC                                        //

	public final void setLineups(Team home, Team away,Player homePitcher, Player awayPitcher) {
		// Home fills teamB and away fills teamA, so away bats first; inning is left as it is.
		outs = 0;

		teamB.setCurrentPitcher(homePitcher);
		teamB.setTeam(home);

		teamA.setCurrentPitcher(awayPitcher);
		teamA.setTeam(away);

		notifyListeners();
	}
	
	//-----------------------------------------------------------------------//
	//                         OBSERVER DESIGN PATTERN                       //
	
	public final void addListener(Observer listener) {
		if ( !listeners.contains(listener) ) {
			listeners.add(listener);
		}
	}

	public final void removeListener(Observer listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		Observer observer = null;
		// Listeners must not add or remove themselves in onStateChanged, since changing the
		// ArrayList during this loop makes its iterator throw ConcurrentModificationException.
		for ( Iterator temp = listeners.iterator(); temp.hasNext();) {
			observer = (Observer) temp.next();
			observer.onStateChanged();
		}
	}

	//-----------------------------------------------------------------------//
	//                         GAME CYCLE                                    //
	
	private synchronized void nextHalfInning()  {
		// If the game is over nothing is reset, so outs, inning and bases stay as they were at the
		// final out.
		if ( !isGameOver() ) {

			// reset
			errors = 0;
			outs = 0;

			// swap
			inning++;

			// set pointers
			batting = inning % 2 == 0 ? teamB : teamA;
			fielding = inning % 2 == 0 ? teamA : teamB;

			// clear bases
			first = null;
			second = null;
			third = null;
		}
	}
	
	//-----------------------------------------------------------------------//
	//                                RESET                                  //
	
	public final void reset() {
		outs = 0;
		errors = 0;
		inning = 1;
		// Only reset clears this flag; isGameOver never does.
		gameOver = false;

		// reset everything
		scoreboard.resetBoard();
		teamA.reset();
		teamB.reset();
		first = null;
		second = null;
		third = null;
		teamA.reset();
		teamB.reset();

		// team A bats first
		batting = teamA;
		fielding = teamB;

		// flag
		ready = true;
		game = null;
		
		// Reloads player data through the shared library once the game state is cleared.
		Main.getLibrary().refreshPlayers();
	}

	//-----------------------------------------------------------------------//
	//                                HELPERS                                //	

	private void flagCloseGame() {

		// Side 1 is team B and side 0 team A, matching getBatterCount, which maps 0 to away runs
		// and 1 to home runs.
		int fieldingSide = fielding == teamB ? 1 : 0;
		int battingSide = fielding == teamB ? 0 : 1;

		// get run difference
		int diff = Math.abs( scoreboard.getBatterCount(fieldingSide)-scoreboard.getBatterCount(battingSide) );
		boolean fieldingAhead = scoreboard.getBatterCount(fieldingSide)-scoreboard.getBatterCount(battingSide) > 0;

		// flag a close lead relative to the runners on base
		if ( fieldingAhead && diff <= countRunners()+2 )  {
			if ( !this.fielding.getPitcher().getFieldingStats().isPitchingSecond()  ) {
				this.fielding.getPitcher().getFieldingStats().markPitchingSecond(true);
			}
		}

	}
	
	private static int getInningLimit() {
		// The result is the limit that every rule in isGameOver compares against.
		if ( Main.instance.isRegistered() ) {
			return 17;
		}
		else {
			return 5;
		}
	}
}
