package bb.play.messages;

import app.models.Player;
import app.models.Position;
import baseball.play.BattedBallType;
import baseball.play.ContactStrength;

/**
 * Supplies the values that the play-by-play texts read. A placeholder {Name} in a text is filled
 * with the value of getName(). Each subclass overrides the getters that mean something in its
 * situation; the rest keep the plain defaults here.
 */
public abstract class AbstractContext {

	/** The player this context is about. */
	public Player getPlayer() {
		return null;
	}

	/** The current batter. */
	public Player getBatter() {
		return null;
	}

	/** The current pitcher; by default the player of this context. */
	public Player getPitcher() {
		return getPlayer();
	}

	/** The runner on first base. */
	public Player getRunnerOnFirst() {
		return null;
	}

	/** The runner on second base. */
	public Player getRunnerOnSecond() {
		return null;
	}

	/** The runner on third base. */
	public Player getRunnerOnThird() {
		return null;
	}

	/** Outs in the current half inning. */
	public int getOuts() {
		return 0;
	}

	/** Outs in the current half inning. */
	public int getOutCount() {
		return getOuts();
	}

	/** The half inning, e.g. "Top of the 3rd". */
	public String getInningDescription() {
		return "";
	}

	/** The half inning, e.g. "Top of the 3rd". */
	public String getInningLabel() {
		return getInningDescription();
	}

	/** Name of team A. */
	public String getTeamAName() {
		return "";
	}

	/** Name of team B. */
	public String getTeamBName() {
		return "";
	}

	/** Runs of team A. */
	public int getTeamARuns() {
		return 0;
	}

	/** Runs of team B. */
	public int getTeamBRuns() {
		return 0;
	}

	/** The batter's line today. */
	public String getBatterTodayStats() {
		return "";
	}

	/** The batter's record on entering the game. */
	public String getBatterGameEntry() {
		return "";
	}

	/** The batter's line today. */
	public String getBatterDescription() {
		return getBatterTodayStats();
	}

	/** The batter's record on entering the game. */
	public String getBatterStats() {
		return getBatterGameEntry();
	}

	/** Kind of batted ball. */
	public BattedBallType getContactType() {
		return null;
	}

	/** How hard the ball was hit. */
	public ContactStrength getContactStrength() {
		return null;
	}

	/** Where the ball was hit. */
	public Position getHitPosition() {
		return null;
	}

	/** The fielder at the position the ball was hit to. */
	public Player getHitFielder() {
		return null;
	}

	/** The fielder the throw goes to. */
	public Player getTargetFielder() {
		return null;
	}

	/** The fielder the relay goes to. */
	public Player getSecondaryFielder() {
		return null;
	}

	/** The catcher. */
	public Player getCatcher() {
		return null;
	}

	/** The runner who is moving. */
	public Player getAdvancingRunner() {
		return null;
	}

	/** Name of the pitcher. */
	public String getPitcherName() {
		return "";
	}

	/** Name of the catcher. */
	public String getCatcherName() {
		return "";
	}

	/** Balls in the count. */
	public int getBallCount() {
		return 0;
	}

	/** Strikes in the count. */
	public int getStrikeCount() {
		return 0;
	}

	/** The last roll. */
	public int getRandomRoll() {
		return 0;
	}

	/** The chance the last roll was checked against. */
	public int getThrowTime() {
		return 0;
	}
}
