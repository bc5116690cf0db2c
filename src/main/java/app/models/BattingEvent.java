/*
 * Keys for the per-player batting and fielding tallies that PlayerState counts.
 */
package app.models;

public enum BattingEvent {

	ab,
	bb,
	so,
	s,
	d,
	t,
	hr,
	rbi,
	r,
	sh,
	sf,
	sb,
	cs,
	e,
	g
	
}
