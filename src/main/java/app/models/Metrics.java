/*
 * Per-player outcome rates, one getter per result type, plus the player they describe.
 */
package app.models;

public interface Metrics {

	public double getOutRate();

	public double getStrikeoutRate();

	public double getWalkRate();

	public double getSingleRate();

	public double getDoubleRate();

	public double getTripleRate();

	public double getHomeRunRate();

	public Player getPlayer();
	
}
