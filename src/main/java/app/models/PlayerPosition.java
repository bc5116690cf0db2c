/*
 * Mutable pairing of a player with a fielding position, defaulting to Catcher; the copy
 * constructor copies both references.
 */
package app.models;

public final class PlayerPosition {

	public Player player = null;
	public Position position = Position.Catcher;

	public PlayerPosition() {
	}

	public PlayerPosition( PlayerPosition pos ) {
		this.player = pos.player;
		this.position = pos.position;
	}

	public final String toString() {

		// Player is checked first, so an entry with both null prints "null player".
		if ( player == null ) {
			return "null player";
		}
		else if ( position == null ) {
			return "null position";
		}

		return player + " POS: " + this.position;
	}
	
}
