/*
 * Keeps one player's game record: counts of batting and pitching events keyed by the two event
 * enums, the list of Appearances, and flags used for pitcher credit. recordAppearance is called
 * when a player takes a position; it stores an Appearance, counts games and starts, and for a
 * pitcher reads the score through GameState to set close-lead flags. battersFaced starts from
 * getDuration of the season pitching record found through Main.getLibrary(), or 0 if none is
 * found, and grows with each bf event.
 */
package app.models;

import bb.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayerState {

	private Map batterEventCounts = new HashMap();
	private Map pitcherEventCounts = new HashMap();
	private List appearances = new ArrayList();

	private boolean finished = false;
	private boolean assigned = false;
	private boolean flagged = false;
	private boolean reachedOnError = false;

	private Player responsiblePitcher = null;

	private boolean pitchingFirst = false;
	private boolean pitchingSecond = false;

	private int battersFaced = 0;

	public PlayerState( Player player ) {
		// look up season pitching stats
		GamePitching gamePitching = Main.getLibrary().getSeasonPitching(player.getGamePitStatsId());

		if ( gamePitching != null ) {
			this.battersFaced = gamePitching.getDuration();
		}
	}

	public PlayerState(Player player, boolean isPitcher ) {

		// look up season pitching stats
		GamePitching gamePitching = Main.getLibrary().getSeasonPitching(player.getGamePitStatsId());

		if ( gamePitching != null ) {
			this.battersFaced = gamePitching.getDuration();
		}
	}

	public final void recordAppearance( Player player, Position position, int orderNumber, GameState state ) {

		// The Appearance is built first, so its sequence holds the inning and outs at entry.
		appearances.add( new Appearance( this, position, orderNumber, state ) );
		
		// Only a pitcher entering at half-inning 1 with no outs gets gs, and it then also gets g
		// below.
		if ( state.getInning() == 1 && state.getOuts() == 0 && position == Position.Pitcher ) {
			// start of the game!
			player.getFieldingStats().addPitcherEvent(PitchingEvent.gs);
		}
		
		// on field, so add game
		if ( position == Position.Pitcher ) {
			player.getFieldingStats().addPitcherEvent(PitchingEvent.g);
		}
		else {
			// A non-pitcher's game is counted as batting event g, which hasFieldingStats reads.
			player.getFieldingStats().addBatterEvent(BattingEvent.g);
		}
		
		if ( position == Position.Pitcher ) {

			// Same side mapping as GameState.flagCloseGame: side 1 is team B.
			int fielding = state.getFielding() == state.getTeamB() ? 1 : 0;
			int batting = state.getFielding() == state.getTeamB() ? 0 : 1;


			// get run difference
			int diff = Math.abs( state.getScoreboard().getBatterCount(fielding)-state.getScoreboard().getBatterCount(batting) );
			boolean fieldingAhead = state.getScoreboard().getBatterCount(fielding)-state.getScoreboard().getBatterCount(batting) > 0;

			// flag a close lead when entering with no outs
			if ( state.getOuts() == 0 ) {

				// Entering with no outs, a lead of 1 to 3 runs sets pitchingFirst: 4-1 qualifies,
				// 5-1 does not.
				if ( fieldingAhead && diff < 4 )  {

					if ( !player.getFieldingStats().isPitchingFirst()  ) {
						player.getFieldingStats().pitchingFirst = true;
					}
				}
			}

			// flag a close lead relative to the runners on base
			else if ( fieldingAhead && diff <= state.countRunners()+2 )  {

				// With outs already recorded, the lead may instead be up to runners on base plus
				// two, the same test as flagCloseGame.
				if ( !player.getFieldingStats().isPitchingSecond()  ) {
					player.getFieldingStats().markPitchingSecond(true);
				}
			}
		}
	}

	public final List getAppearances() {
		return this.appearances;
	}

	public final int getFirstSlot() {

		if ( this.appearances.size() > 0 ) {
			// With no appearances this returns 0, the same value an entry at half-inning 1 with no
			// outs gives.
			return ((Appearance) this.appearances.get(0)).getSequence();
		}

		return 0;

	}

	public final int getFirstOrderNumber() {
		if ( this.appearances.size() > 0 ) {
			return ((Appearance) this.appearances.get(0)).getValue();
		}
		// -1 marks a player with no appearances.
		return -1;
	}

	public final boolean isReachedOnError() {
		return this.reachedOnError;
	}

	public final void setReachedOnError(boolean reachedOnError) {
		this.reachedOnError = reachedOnError;
	}

	public final Player getResponsiblePitcher() {
		return this.responsiblePitcher;
	}

	public final void setResponsiblePitcher(Player player ) { 
		this.responsiblePitcher = player;
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void markFinished(boolean finished) {
		this.finished = finished;
	}

	public final boolean isAssigned() {
		return assigned;
	}

	public final void assign(boolean forward,Player player) {
		this.assigned = true;
		responsiblePitcher = player;
	}

	public final boolean isFlagged() {
		return this.flagged;
	}

	public final void markFlagged(boolean flagged) {
		this.flagged = flagged;
	}
	
	public final int getBattersFaced() {
		return this.battersFaced;
	}
	
	public final boolean isPitchingFirst() {
		return this.pitchingFirst;
	}
	
	public final boolean isPitchingSecond() {
		return this.pitchingSecond;
	}
	
	public final void markPitchingSecond( boolean forward ) {
		// Sets the flag true whatever the argument, so no call here clears it.
		this.pitchingSecond = true;
	}
	
	public final void addBatterEvent(BattingEvent event) {
		
		int count = getBatterEventCount(event);
		
		// An unseen event counts as 0, so the first add stores 1.
		batterEventCounts.put( event, count+1 );
		
	}
	
	public final int getBatterEventCount( BattingEvent event) {
		int count = 0;
		if ( batterEventCounts.containsKey(event) ) {
			count = ((Integer) batterEventCounts.get(event)).intValue();
		}

		return count;
	}
	
	public final boolean hasBattingStats() {
		return getBatterEventCount(BattingEvent.ab) + getBatterEventCount(BattingEvent.bb)
				+ getBatterEventCount(BattingEvent.sh) + getBatterEventCount(BattingEvent.sf) > 0;
	}

	public final boolean hasRunningStats() {
		return getBatterEventCount(BattingEvent.r) + getBatterEventCount(BattingEvent.sb)
				+ getBatterEventCount(BattingEvent.cs) > 0;
	}

	public final boolean hasFieldingStats() {
		return getBatterEventCount(BattingEvent.g) + getBatterEventCount(BattingEvent.e) > 0;
	}
	
	public final void addPitcherEvent(PitchingEvent event) {
		

		int count = getPitcherEventCount(event);
		
		pitcherEventCounts.put( event, count+1 );
		
		// Each bf also raises battersFaced, counting on from the season figure set in the
		// constructor.
		if ( event == PitchingEvent.bf ) {
			battersFaced++;
		}
		
	}
	
	public final int getPitcherEventCount( PitchingEvent event ) {
		int count = 0;
		if ( pitcherEventCounts.containsKey(event) ) {
			count = ((Integer) pitcherEventCounts.get(event)).intValue();
		}

		return count;
	}
}
