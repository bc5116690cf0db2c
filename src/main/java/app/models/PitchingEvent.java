/*
 * Keys for per-pitcher tallies; PlayerState also adds each bf to battersFaced.
 */
package app.models;

public enum PitchingEvent {

	out,
	bb,
	so,
	s,
	d,
	t,
	hr,
	r,
	er,
	bf,
	w,
	l,
	sv,
	g,
	gs
	
}
