/*
 * Receives progress as a range, a current value and status text.
 */
package app.models;

public interface ResultSink {
	
	void setProgress(int min, int max, int value, String text);

}
