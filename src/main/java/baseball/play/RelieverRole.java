package baseball.play;

/**
 * RelieverRole: relief roles used when selecting a pitcher.
 * 
 */
public enum RelieverRole  {
	/**
	 * When no pitcher fits, each role falls back to the next one down this list.
	 */
	LONG,
	MIDDLE,
	SETUP,
	CLOSER
}
