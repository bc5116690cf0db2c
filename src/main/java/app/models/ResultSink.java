package app.models;

public interface ResultSink {
	
	void report(int aggressiveBase, int defensivePlay, int errors, String message);

}
