/*
 * Serves a Swing table of the line score: row 0 is team A, the away side, row 1 team B, the home
 * side, column 0 the team, then one column per inning and final R, H and E columns. It keeps
 * per-inning and total runs, hits and errors and tracks which starting pitchers currently stand to
 * win or lose. As a GameState observer it adds an extra-inning column when play passes the last
 * one, and recordRun asks GameState to re-check game over after each run.
 */
package app.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ScoreboardModel extends AbstractTableModel implements Observer {

	private List awayInnings = new ArrayList();
	private List homeInnings = new ArrayList();
	private int homeRuns = 0;
	private int awayRuns = 0;
	private int homeHits = 0;
	private int awayHits = 0;
	private int homeErrors = 0;
	private int awayErrors = 0;
	private int innings = 9;
	/**
	 * With 9 innings R, H and E sit at columns 10, 11 and 12, and each moves right by one per
	 * extra inning.
	 */
	private int runsColumn = innings+1;
	private int hitsColumn = innings+2;
	private int errorsColumn = innings+3;
	private Player winningPitcher = null;
	private Player losingPitcher = null;
	private List headers = new ArrayList();
	
	private GameState game = null;

	public ScoreboardModel( GameState game ) {

		this.game = game;

		resetBoard();
		
		// register
		this.game.addListener(this);
	}


	public final int getColumnCount() {
		return headers.size();
	}

	// two rows visitor and home
	public final int getRowCount() {
		return 2;
	}

	public final String getColumnName(int col) {
		return (String) this.headers.get(col);
	}

	public final Object getValueAt(int row, int col) {

		Object value = null;

		// headers
		if ( col == 0 ) {
			if (row == 0) {
				value = game.getTeamA().getTeam();
			} else {
				value = game.getTeamB().getTeam();
			}
		}
		else if ( col <= innings  ) {
			// getInning counts half-innings, so half-inning 3 gives ceil(1.5)=2 and columns above
			// 2 show blank.
			if ( col > Math.ceil(game.getInning() / 2d )  ) {
				value ="";
			}
			else {
				if ( row == 0 ) {
					value = awayInnings.get(col-1);
				} else {
					value = homeInnings.get(col-1);
				}
			}
		}
		else if ( col == runsColumn ) {
			if ( row == 0 ) {
				value = awayRuns;
			} else {
				value = homeRuns;
			}
		}
		else if ( col == hitsColumn ) {
			if ( row == 0 ) {
				value = awayHits;
			} else {
				value = homeHits;
			}
		}
		else if ( col == errorsColumn ) {
			if ( row == 0 ) {
				value = awayErrors;
			} else {
				value = homeErrors;
			}
		}
		else {
			value = "Error";
		}

		return value;
	}

	public final Class getColumnClass(int col) {
		// The class comes from row 0, so an inning column not yet reached reports String while the
		// others report Integer.
		return getValueAt(0, col).getClass();
	}

	public final boolean isCellEditable(int row, int col) {
		if ( col > 0 ) {
			return true;
		}
		return true;
	}

	public final void resetBoard() {
		
		// set defaults
		awayInnings.clear();
		for ( int i = 0; i < innings; i ++ ) {
			awayInnings.add(0);
		}
		
		homeInnings.clear();
		for ( int i = 0; i < innings; i ++ ) {
			homeInnings.add(0);
		}
		
		homeRuns = 0;
		awayRuns = 0;
		homeHits = 0;
		awayHits = 0;
		homeErrors = 0;
		awayErrors = 0;
		innings = 9;
		runsColumn = innings+1;
		hitsColumn = innings+2;
		errorsColumn = innings+3;
		winningPitcher = null;
		losingPitcher = null;
		headers.clear();
		
		// reset header columns
		this.headers.add(" ");
		this.headers.add("1");
		this.headers.add("2");
		this.headers.add("3");
		this.headers.add("4");
		this.headers.add("5");
		this.headers.add("6");
		this.headers.add("7");
		this.headers.add("8");
		this.headers.add("9");
		this.headers.add("R");
		this.headers.add("H");
		this.headers.add("E");
		
		this.fireTableStructureChanged();
	}


	public final void recordHit(int battingSide) {

		if ( battingSide == 0 ) {
			awayHits++;
		}
		else {
			homeHits++;
		}

		this.fireTableDataChanged();

	}
	
	public final void recordError(int battingSide) {

		// Errors are charged to the fielding side: a batting side of 0 adds to home errors.
		if ( battingSide == 0 ) {
			homeErrors++;
		}
		else {
			awayErrors++;
		}

		this.fireTableDataChanged();

	}


	public final void recordRun(int battingSide, int inning) {

		if ( battingSide == 0 ) {

			// A run that breaks a tie gives the scorer's starting pitcher the win and the other
			// starter the loss; a tying run clears both. Away 2, home 2, away scores: team A's
			// starter wins.
			if ( this.awayRuns == this.homeRuns ) {
				winningPitcher = game.getTeamA().getStartingPitcher();
				losingPitcher = game.getTeamB().getStartingPitcher();
			}
			else if ( this.awayRuns == this.homeRuns - 1 ) {
				winningPitcher = null;
				losingPitcher = null;
			}

			this.awayRuns++;
		}
		else {

			if ( this.homeRuns == this.awayRuns ) {
				winningPitcher = game.getTeamB().getStartingPitcher();
				losingPitcher = game.getTeamA().getStartingPitcher();
			}
			else if ( this.homeRuns == this.awayRuns - 1 ) {
				winningPitcher = null;
				losingPitcher = null;
			}

			this.homeRuns++;
		}

		// update actual inning
		if ( battingSide == 0 ) {
			// inning is a 1-based index into the per-inning list, so 1 updates the first inning
			// column.
			this.awayInnings.set( inning-1, (Integer) awayInnings.get(inning-1) + 1);
		}
		else {
			this.homeInnings.set( inning-1, (Integer) homeInnings.get(inning-1) + 1);
		}

		// Called for its effect: a run can end the game in a late team B half-inning with no out
		// made.
		game.isGameOver();

		this.fireTableDataChanged();

	}

	public final int getBatterCount(int side ) {
		if ( side == 0 ) {
			return this.awayRuns;
		}
		else {
			return this.homeRuns;
		}
	}

	public final boolean isHomeAhead() {
		if ( homeRuns > awayRuns ) {
			return true;
		}
		return false;
	}

	public final boolean isAwayAhead() {

		if ( awayRuns > homeRuns ) {
			return true;
		}
		return false;

	}

	public final void onStateChanged() {

		// add an extra-inning column when play goes past the last one
		int diff = game.getInning() - ( this.innings << 1);
		if ( diff == 1  && !game.isGameOver() ) {
			this.innings++;
			runsColumn++;
			hitsColumn++;
			errorsColumn++;
			awayInnings.add(0);
			homeInnings.add(0);
			// Inserted before the last three headers so R, H and E stay at the end.
			headers.add(headers.size()-3,""+this.innings);
			this.fireTableStructureChanged();
		}
		
		this.fireTableDataChanged();
	}

	public final Player getWinningPitcher() {
		return winningPitcher;
	}

	public final Player getLosingPitcher() {
		return losingPitcher;
	}

}
