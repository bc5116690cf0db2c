/*
 * Stores one lineup entry, a position and an order value, with a sequence number taken from the
 * game's half-inning and outs when it is created.
 */
package app.models;

public final class Appearance {

	private Position position = null;
	private int value = 0;
	private int sequence = 0;

	public Appearance( PlayerState parent, Position position, int value, GameState state ) {

		this.position = position;
		this.value = value;

		// Three slots per half-inning: half-inning 3 with 1 out gives 2*3+1 = 7.
		sequence = ((state.getInning()-1) * 3) + state.getOuts();

	}

	public final String getInningLabel() {

		// Six slots per full inning: 7 gives 7%6=1, so top, and 7/6+1=2, label "2Top".
		boolean top = this.sequence % 6 < 3;
		int innings = this.sequence / 6 + 1;

		return innings + ( top ? "Top" : "Bot" );
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final int getValue() {
		return this.value;
	}

	public final Position getPosition() {
		return this.position;
	}


}
