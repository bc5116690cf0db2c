package baseball.play;

import bb.Main;
import app.models.Player;
import app.models.Position;
import app.models.Team;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.RosterLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * PitcherSelector: select relief pitchers of a team by role.
 * 
 */
public final class PitcherSelector {
	
	private Team roster;
	/**
	 * refreshCandidates replaces this list, not only clears it. It always holds Player objects.
	 */
	private List candidates;
	/**
	 * Candidates are sorted with this comparator, and each selection loop takes the first match,
	 * so this order breaks ties.
	 */
	private static final BatterComparator talentComparator = new BatterComparator(BatterSortKey.PITTALENTFACTOR);

	/**
	 * Create a PitcherSelector with the default settings.
	 * 
	 * @param roster the team for this selector.
	 */
	public PitcherSelector(Team roster) {
		this.roster = roster;
		this.candidates = new ArrayList();
	}

	/**
	 * Select a pitcher based on needed role in the current game. The previously selected pitcher
	 * is returned if no other selection is found.
	 * 
	 * @param role reliever role to select pitcher for
	 * @param previouslySelected choose this pitcher as last resort
	 * @return the Player selected for this role
	 */
	public final Player selectReliever(RelieverRole role, Player previouslySelected) {
		Player selected = null;

		switch (role) {
		case LONG:
			this.refreshCandidates();
			selected = null;
			// The required rest is relaxed from 12 days down to 0. Each pass takes the first
			// pitcher with no batters faced today and a stamina (batters faced per game) above 0.5.
			for (int days = 12; selected == null && days >= 0; days--) {
				for (Iterator ii = this.candidates.iterator(); ii.hasNext(); ) {
					Player pit = (Player)ii.next();
					double stamina = pit.getCombinedPitchingStats().getBattersFacedPerGame();
					if (pit.getCombinedPitchingStats().getDaysRest() >= days 
							&& pit.getCombinedPitchingStats().getPitchCount() == 0
							&& stamina > 0.5) {  
						selected = pit;
						// The break only leaves the inner loop. The outer loop stops because
						// selected is now set.
						break;
					}
				}
			}
			// Roles fall back in the chain long, middle, setup, closer.
			if (selected == null) {
				selected = selectMiddleReliever();
			}
			break;
		case MIDDLE:
			selected = this.selectMiddleReliever();
			break;
		case SETUP:
			selected = this.selectSetupReliever();
			break;
		case CLOSER:
			selected = this.selectCloser();
			break;
		default:
				break;
		}
		// previouslySelected is the last resort, and also the result for a role the switch does
		// not handle.
		if (selected == null) {
			selected = previouslySelected;
		}
		return selected;
	}

	/* select a middle reliever for this roster */
	private Player selectMiddleReliever() {
		Player selected = null;
		this.refreshCandidates();
		// Rest is required from 6 days down to 0. Pitchers with 12 or more days of rest are never
		// taken here.
		for (int days = 6; selected == null && days >= 0; days--) {
			for (Iterator ii = this.candidates.iterator(); ii.hasNext(); ) {
				Player pit = (Player)ii.next();
				double stamina = pit.getCombinedPitchingStats().getBattersFacedPerGame();
				if (pit.getCombinedPitchingStats().getDaysRest() < 12 
						&& pit.getCombinedPitchingStats().getDaysRest() >= days
						&& pit.getCombinedPitchingStats().getPitchCount() == 0
						&& stamina > 0.5) {
					selected = pit;
					break;
				}
			}
		}
		if (selected == null) {
			selected = this.selectSetupReliever();
		}
		return selected;
	}

	/* select a setup pitcher for this roster */
	private Player selectSetupReliever() {
		Player selected = null;

		this.refreshCandidates();
		
		// Pass n accepts rest under 6 days and a pitch count of at most n, for n from 10 to 19.
		// For example, a pitcher with 15 pitches can first be taken on pass 15.
		for (int pitches = 10; selected == null && pitches < 20; pitches++) {
			for (Iterator ii = this.candidates.iterator(); ii.hasNext(); ) {
				Player pit = (Player)ii.next();
				if (pit.getCombinedPitchingStats().getDaysRest() < 6 
						&& pit.getCombinedPitchingStats().getPitchCount() <= pitches) {
					selected = pit;
	 				break;
				}
			}
		}
		if (selected == null) {
			selected = this.selectCloser();
		}
		return selected;
	}
	
	/* select a closer from this roster */
	private Player selectCloser() {
		Player selected = null;

		this.refreshCandidates();
		// The last pass, at 0, accepts any candidate, so this returns null only when the candidate
		// list is empty.
		for (int pitches = 20; selected == null && pitches >= 0; pitches--) {
			for (Iterator ii = this.candidates.iterator(); ii.hasNext(); ) {
				Player pit = (Player)ii.next();
				if (pit.getCombinedPitchingStats().getPitchCount() >= pitches) {
					selected = pit;
	 				break;
				}
			}
		}
		return selected;
	}

	/* build a source list of available pitchers based on pitch counters and roster assignment. */
	@SuppressWarnings("unchecked")
	private void refreshCandidates() {
		// Pitchers who have thrown in this game are dropped. If that leaves no one, the fallbacks
		// run in turn: rested pitchers, then unused ones, then the whole bullpen.
		this.loadBullpen();
		final List subset = new ArrayList();
		subset.addAll(this.candidates);
		for (Iterator ii = subset.iterator(); ii.hasNext(); ) {
			Player pl = (Player)ii.next();
			if (pl.getGamePitchingStats().getPitchCount() > 0) {
				ii.remove();
			}
		}
		this.candidates = subset;
		if (this.candidates.size() == 0) {
			this.filterRestedCandidates();
		}
		if (this.candidates.size() == 0) {
			this.removeUsedCandidates();
		}
		if (this.candidates.size() == 0) {
			this.loadBullpen();
		}
		// Sorting comes last, so every fallback path shares the same talent order.
		Collections.sort(this.candidates, talentComparator);
	}

	/* remove recently used pitchers from the candidate list */
	private void filterRestedCandidates() {
	    this.loadBullpen();
		final List subset = new ArrayList();
		subset.addAll(this.candidates);
		for (Iterator ii = subset.iterator(); ii.hasNext(); ) {
			Player pl = (Player)ii.next();
			// A pitcher is kept when days of rest minus game pitches is at least 2. For example, 3
			// days and 0 pitches gives 3 and is kept; 3 days and 2 pitches gives 1 and is removed.
			if (pl.getCombinedPitchingStats().getDaysRest() - pl.getGamePitchingStats().getPitchCount() < 2) {
				ii.remove();
			}
		}
		this.candidates = subset;
	}

	/* remove pitchers who have already pitched today */
	private void removeUsedCandidates() {
	    this.loadBullpen();
		for (Iterator ii = this.candidates.iterator(); ii.hasNext(); ) {
			Player pl = (Player)ii.next();
			if (pl.getGamePitchingStats().getPitchCount() > 0) {
				ii.remove();
			}
		}
	}

	/* load base list of pitchers from team rosters */
	private void loadBullpen() {
		// The list is cleared first so repeated loads do not duplicate pitchers.
		this.candidates.clear();
		final RosterLoader loader = new RosterLoader();
		loader.addPosition(Position.Pitcher);
		loader.setTeam(this.roster);
		loader.filterActive();
		loader.filterEligible();
		loader.load(Main.getLibrary().getPlayers(), this.candidates);
	}
}
