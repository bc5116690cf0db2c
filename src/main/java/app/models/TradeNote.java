/*
 * Holds a player and a notes list, and builds a question asking whether a given player was traded
 * to the team of the note's own player.
 */
package app.models;

import java.util.ArrayList;
import java.util.List;

final class TradeNote {

	Player player = null;
	List notes = new ArrayList();
	
	private TradeNote(LeagueDatabase owner, byte unused) {
	}

	TradeNote(LeagueDatabase owner) {
		this(owner, (byte) 0);
	}
    
	public final String describeTrade(Player player) {

		StringBuffer description = new StringBuffer();

		description.append("Was ");
		if ( player.getTeam() != null ) {
			description.append( String.format("%s %s [%s] ",player.getFirstName(), player.getLastName(), player.getTeam()) );

		}
		else {
			description.append( String.format("%s %s ",player.getFirstName(), player.getLastName()) );
		}

		// With both teams set the result reads "Was <first> <last> [X]  traded to [Y]?", with two
		// spaces because both pieces supply one.
		if ( this.player.getTeam() != null ) {
			description.append( String.format(" traded to [%s]?",this.player.getTeam()) );
		}
		else {
			description.append( " traded?" );
		}

		return description.toString();
	}
	
}
