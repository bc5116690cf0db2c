package app.models;

public interface Metrics {

	public double getOnBaseRate();

	public double getSlugging();

	public double getBattingAverage();

	public double getStrikeoutRate();

	public double getWalkRate();

	public double getRunRate();

	public double getErrorRate();

	public Player getPlayer();
	
}
