/*
 * Builds a symmetric count of games between each pair of teams so that every team reaches the same
 * total. The grid is square with one extra row and column holding the teams, and cell [i][j] for i
 * and j from 1 holds the games between team i-1 and team j-1. schedule fills the counts,
 * gamesBetween and totalGames read them, and addGame counts them down one game at a time. schedule
 * has to run before addGame, which asserts a positive count.
 */
package app.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ScheduleGrid {

	private List teams;
	private Object[][] grid;
	private int gameCount;
	static {
		Random _static_rn = new Random();
	}
	
	public ScheduleGrid(List l) {
		teams = l;
		initGrid();
	}//ScheduleGrid
	
	private int rowTotal(int r) {
		int rv = 0;
		for (int i = 1; i<grid.length; i++) {
			rv += getCount(r,  i);
		}
		return rv;
	}//rowTotal
	
	private int columnTotal(int c) {
		int rv = 0;
		for (int i = 1; i<grid.length; i++) {
			rv += getCount(i, c);
		}
		return rv;
	}//columnTotal
	
	public final int gamesBetween(Team a, Team b) {
		// Both teams must be in the list: a missing team maps to index 0, the header row or
		// column, which holds a team rather than a count.
		return getCount(teams.indexOf(a)+1, teams.indexOf(b)+1);
	}//gamesBetween
	
	public final int totalGames() {
		int rv = 0;
		for (Iterator i = teams.iterator(); i.hasNext();) {
			Team t1 = (Team)i.next();
			rv += rowTotal(this.teams.indexOf(t1) + 1);
		}
		// Each game sits in both teams' rows.
		return rv / 2;
	}//totalGames
	
	/**
	 * Records one played game between a and b by lowering both mirrored cells, and returns the
	 * count before the decrement. For example, a cell of 11 becomes 10 and 11 is returned.
	 */
	public final int addGame(Team a, Team b, int dayIndex) {
		int rv = -1;
		int r = teams.indexOf(a) + 1;
		int c = teams.indexOf(b) + 1;
		// row and column 0 hold the team headers, so 0 means the team was not found
		if ((r == 0) || (c == 0)) {
			throw new IllegalStateException();
		} else {
			int games = getCount(r, c);
			assert(games > 0);
			grid[r][c] = new Integer(games - 1);
			grid[c][r] = new Integer(games - 1);
			rv = games;
		}
			
		return rv;
	}//addGame
	
	public final String toString() {
		StringBuffer rv = new StringBuffer();
		for (int i = 1; i<grid.length; i++) {
			int t = 0;
			for (int j = 1; j<grid.length; j++) {
				rv.append((grid[i][j]).toString() + "\t");
				t += getCount(i,  j);
			}
			rv.append("\t:" + t);
			rv.append("\n");
		}
		return rv.toString();
	}//toString
	
	private void initGrid() {
		grid = new Object[teams.size() + 1][teams.size() + 1];
		grid[0][0] = null;
		for (int i = 1; i<grid.length; i++) {
			grid[0][i] = teams.get(i - 1);
			grid[i][0] = teams.get(i - 1);
		}
		for (int i = 1; i<grid.length; i++) {
			for (int j = 1; j<grid.length; j++) {
				grid[i][j] = new Integer(0);
			}
		}	
	}//initGrid
	
	private int getCount(int r, int c) {
		return ((Integer)grid[r][c]).intValue();
	}//getCount
	
	/**
	 * True only when every row and column total equals gameCount. The fresh grid of zeros fails
	 * this unless gameCount is 0.
	 */
	private boolean isBalanced() {
		boolean rv = true;
		
		for (int i = 1; i<grid.length; i++) {
			for (int j = 1; j<grid.length; j++) {
				rv = (rv && (rowTotal(i) == gameCount));
				rv = rv && (columnTotal(j) == gameCount);
			}
		}
		
		return rv; 
	}//isBalanced
	
	public final void schedule(int gameLength) {
		if (teams.size() < 2)
			return;
		// An odd length is raised by one, so schedule(5) works with 6 games per team.
		if ((gameLength  % 2) > 0)
			gameLength++;
		gameCount = gameLength;
		Random r = new Random();
		List rl = new ArrayList();
		List cl = new ArrayList();
		for (int i = 1; i < grid.length; i++) {
			rl.add(new Integer(i));
			cl.add(new Integer(i));
		}	
		// Each pass reseeds the grid and tops it up in a new random order, repeating until the
		// totals come out even.
		while (!isBalanced()) {
			seedCounts();
			Collections.shuffle(rl, r);
			Collections.shuffle(cl, r);
			for (Iterator i2 = rl.iterator(); i2.hasNext();) {
				int ri = ((Integer)i2.next()).intValue();
				for (Iterator j2 = cl.iterator(); j2.hasNext();) {
					int ci = ((Integer)j2.next()).intValue();
					int games = getCount(ri, ci);
					int other = getCount(ci, ri);
					boolean b1 = (ri == ci);
					boolean b2 = (columnTotal(ci) < gameLength);
					boolean b3 = (rowTotal(ri) < gameLength);
					boolean b4 = (columnTotal(ri) < gameLength);
					boolean b5 = (rowTotal(ci) < gameLength);
					// A game is added only off the diagonal, and only while both teams' row and
					// column totals are below gameLength. Raising both mirrored cells together
					// keeps the grid symmetric.
					if ((!b1) && (b2) && (b3) && (b4) && (b5)) {
							grid[ri][ci] = new Integer(games+1);
							grid[ci][ri] = new Integer(other+1);
					} 
				}
			}	
		}
	}//schedule
	
	private void seedCounts() {
		// Integer division spreads games evenly first. With 15 teams and 162 games, 162/14 = 11
		// per opponent gives 154 per team, leaving 8 for the random top-up; schedule's early
		// return keeps the divisor at least 1.
		int seed =  gameCount/(teams.size()-1);
		
		for (int i = 1; i<grid.length; i++) {
			for (int j = 1; j<grid.length; j++) {
				if (i != j)
					grid[i][j] = seed;
			}
		}
	}//seedCounts
	
	/**
	 * Schedules a 15-team league for each game length from 5 to 161 and prints every grid.
	 */
	public static void main(String[] args) {
		
		Team t1 = new Team("PHI", "PHI", -1, 2009);
		Team t2 = new Team("NYM", "NYM", -1, 2009);
		Team t3 = new Team("WAS", "WAS", -1, 2009);
		Team t4 = new Team("ATL", "ATL", -1, 2009);
		Team t5 = new Team("FLA", "FLA", -1, 2009);
		Team t6 = new Team("CIN", "CIN", -1, 2009);
		Team t7 = new Team("SD", "SD", -1, 2009);
		Team t8 = new Team("TEX", "TEX", -1, 2009);
		Team t9 = new Team("NYY", "NYY", -1, 2009);
		Team t10 = new Team("COL", "COL", -1, 2009);
		Team t11 = new Team("KC", "KC", -1, 2009);
		Team t12 = new Team("MIN", "MIN", -1, 2009);
		Team t13 = new Team("TB", "TB", -1, 2009);
		Team t14 = new Team("TOR", "TOR", -1, 2009);
		Team t15 = new Team("BOS", "BOS", -1, 2009);
		
		List league = new ArrayList();
		league.add(t1);
		league.add(t2);
		league.add(t3);
		league.add(t4);
		league.add(t5);
		league.add(t6);
		league.add(t7);
		league.add(t8);
		league.add(t9);
		league.add(t10);
		league.add(t11);
		league.add(t12);
		league.add(t13);
		league.add(t14);
		league.add(t15);
		
		for (int i = 5; i < 162; i++) {
			ScheduleGrid sg = new ScheduleGrid(league);
			sg.schedule(i);
			System.out.println(sg.toString());
		}
		
		
	}//main
	
}//ScheduleGrid
