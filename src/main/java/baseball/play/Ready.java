package baseball.play;

/** Describe an action is ready. */
public interface Ready {

	/** Is this action ready? */
	boolean isReady();
}
