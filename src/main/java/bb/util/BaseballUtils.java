/*
 * Static helpers for a baseball simulation. They turn players, fielding ratings and in-game counts
 * into display strings and box score lines. They charge scored runs to runners, batters and
 * pitchers. At the end of a game they write wins, losses, saves, scores, season statistics and
 * rest days through the library returned by Main.getLibrary(). Further helpers pick a starting
 * pitcher, load lineup files, copy or write files, and show Swing dialogs for errors, the product
 * key and the licence agreement. The only state the class keeps is one Random shared by both
 * random-number helpers.
 */
package bb.util;

import bb.Main;
import app.models.BattingEvent;
import app.models.GameBatStats;
import app.models.GamePitching;
import app.models.GameState;
import app.models.LineupModel;
import app.models.PitcherStats;
import app.models.PitchingEvent;
import app.models.Player;
import app.models.PlayerState;
import app.models.Position;
import app.models.PositionRating;
import app.models.ScheduledGame;
import app.models.Settings;
import app.models.Team;
import app.ui.EulaDialog;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

public class BaseballUtils {

	/**
	 * One generator shared by nextRandom and nextRandomBelow, so both draw from the same sequence.
	 */
	private static Random random = new Random();
	
	public static double roundThreeDecimals(double d) {
    	// For example, 2.34567 gives 2.346.
    	double multiplier = Math.pow(10, 3);
    	// Scaling by 1000 before Math.round and dividing afterwards keeps three decimal places;
    	// Math.round rounds halves up.
    	d*=multiplier;
    	d = Math.round(d);
    	d /= multiplier;
    	return d;
    }
	
	public static void setColors(JComponent c, Color foreground, Color background) {
		// Swing labels are transparent by default, so without setOpaque(true) the background
		// colour would not be painted.
		c.setOpaque(true);
		c.setForeground(foreground);
		c.setBackground(background);
	}
	
	public static void setFontStyle(JComponent c, int style) {
		// Keeps the component's current family and size and replaces only the style, for example
		// Font.BOLD.
		c.setFont(new Font(c.getFont().getFamily(), style, c.getFont().getSize()));
	}
	public static void setSmallFont(JComponent c, int style, int size) {
		// The family comes from the component, and the font size applied is always 11.
		c.setFont(new Font(c.getFont().getFamily(), style, 11));
	}

    public static void setFontWithFamily(JComponent c, int style, int size, String family) {
    	c.setFont(new Font(family, style, size));
    }
    

	public static int nextRandom() {
		// Returns a value from 0 to 998 inclusive; nextInt's bound is exclusive.
		return random.nextInt(999);
	}
	public static int nextRandomBelow(int max) {
		// max must be positive or Random.nextInt throws IllegalArgumentException; the result lies
		// in 0..max-1.
		return random.nextInt(max);
	}
	

	public static String ordinalSuffix(int n) {
		// Only 1, 2 and 3 get their own suffix; every other value, including 0 and negatives, gets
		// "th".
		switch (n) {
		
		case 1: 
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
			
		default:
			return "th";
		}
	}
	
	private static String playerLabel(Player p) {
		if(p == null) return "";
		// Builds "Last,F" from the last name and the first letter of the first name.
		return p.getLastName() + "," + p.getFirstName().substring(0,1);
	}
	
	public static String formatPlayerWithPercent(Player p, GameState state) {
		if(p == null) return "";
		// The steal success rates are divided by 10 and printed with no decimals as percentages,
		// so a rate of 725 shows as "73%" (72.5 rounded half up). The rate from first uses false
		// and the rate from second uses true.
		double firstBaseStealRate = (double)RatingNormalizer.stealSuccessRate(p, false) / 10;
		double secondBaseStealRate = (double)RatingNormalizer.stealSuccessRate(p, true) / 10;
		
		// The runner is matched to a base by reference, not by equals, and only first and second
		// add a percentage.
		if(state.getFirst() == p) {
			return String.format("%s (%.0f%%)", playerLabel(p), firstBaseStealRate);
		}
		else if(state.getSecond() == p) {
			return String.format("%s (%.0f%%)", playerLabel(p), secondBaseStealRate);
		}
		return String.format("%s", playerLabel(p));
	}
	
	public static String formatPlayerRating(Player p, Position pos) {
		if(p == null) return "";
		
		if(pos == Position.Pitcher) {
			// For a pitcher the label also shows batters faced per game from the combined pitching
			// stats, and batters faced today from the fielding stats, as [per-game/today].
			return String.format("%s (%.0f) [%d/%d]", playerLabel(p), (double)Player.getRegistry().fieldingRate(p, pos)/10, p.getCombinedPitchingStats().getBattersFacedPerGame(), p.getFieldingStats().getBattersFaced());
		}
		return String.format("%s (%.0f)", playerLabel(p), (double)Player.getRegistry().fieldingRate(p, pos)/10);
	}
	
	public static void copyFile(String from, String to) throws IOException {
		File in = new File(from);
		File out = new File(to);
		FileInputStream is = null;
		FileOutputStream os = null;
		
		try {
			is = new FileInputStream(in);
			os = new FileOutputStream(out);
			byte[] buf = new byte[4096];
			int read = 0;
			// Copies in 4 KB chunks and writes only the number of bytes each read returned, so the
			// last partial chunk is not padded.
			while((read = is.read(buf)) != -1) {
				os.write(buf, 0, read);
			}
		} finally {
			if(is != null) {
				try { is.close(); } catch(IOException ignored) {}
			}
			if(os != null) {
				try{ os.close(); } catch(IOException ignored) {}
			}
		}
	}
	public static double getDoublesPerHit() {
		double d = Settings.getInt("batter.H");
		// d is already a double, so this divides in floating point; for example 250 doubles over
		// 1400 hits gives about 0.179.
		d = Settings.getInt("batter.2B") / d;
		return d;
	}
	
	public static double getTriplesPerHit() {
		double d = Settings.getInt("batter.H");
		// Same ratio as getDoublesPerHit, using the triples setting.
		d = Settings.getInt("batter.3B") / d;
		return d;
	}

	public static int countLines(String filename) throws IOException {
		int count = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filename));
			String line = reader.readLine();
			// The counter rises once for each line that was read before the null, so a file with
			// three lines returns 3 and an empty file returns 0.
			while(line != null) {
				line = reader.readLine();
				count++;
			}
		}
		finally {
			if(reader != null)
				reader.close();
		}
		return count;
	}


	/**
	 * Builds a string describing the position/rating combo of the
	 * given player.
	 * 
	 */
	public static String describePositions(Player p) {
		// The three placeholders are filled at the end with a team name or throwing hand, then the
		// last and first names. Position text is appended after them.
		String formatstr = "(%s) %s, %s ";
		for (PositionRating pr : p.getPositions().getPositions()){
			// A pitcher is labelled SP or RP from isStarter(); other positions use their enum
			// name.
			if((pr).getPosition() == Position.Pitcher && p.isStarter()) {
				formatstr += "SP";
			}
			else if((pr).getPosition() == Position.Pitcher && !p.isStarter()) {
				formatstr += "RP";
			}
			else {
				formatstr += pr.getPosition().toString();
			}
			if ((pr).getPosition() != Position.DH) {
				// The fielding rate divided by 10 is printed with no decimals, so 820 becomes
				// "82". A DH gets no rating, only the separator.
				formatstr += String.format("%.0f", (double)Player.getRegistry().fieldingRate(p, pr.getPosition()) / 10);
				formatstr += ", ";
			}
			else {
				formatstr += ", ";
			}
		}
		// Trimming drops the trailing space after the last ", ", and the trailing comma is then
		// cut off.
		formatstr = formatstr.trim();
		if (formatstr.endsWith(",")) {
			formatstr = formatstr.substring(0, formatstr.lastIndexOf(","));
		}
		// A combined pitching stats id of -1 puts the team name in the parentheses. Any other id
		// uses the throwing hand from the combined pitching stats.
		formatstr = p.getCombinedPitStatsId() == -1 ?	String.format(formatstr, p.getTeam().getName(), p.getLastName(), p.getFirstName()) :
														String.format(formatstr, p.getCombinedPitchingStats().getThrowsHand(), p.getLastName(), p.getFirstName());
		return formatstr;
	}
	
	public static String describeTodayHitting(Player p) {
		StringBuffer todaystatsbuf = new StringBuffer();
		
		PlayerState fs = p.getFieldingStats();
		// Returns an empty string when the player has no at-bats yet today.
		if(fs.getBatterEventCount(BattingEvent.ab) > 0) {
			todaystatsbuf.append("\n  So far today he is ");
			// Hits are singles plus doubles plus triples plus home runs. A full line reads like "2
			// for 4 with 1 HR and 3 RBI.", and the " with " and " and " joiners appear only when
			// the parts around them are non-zero.
			todaystatsbuf.append(fs.getBatterEventCount(BattingEvent.s) + fs.getBatterEventCount(BattingEvent.d) + fs.getBatterEventCount(BattingEvent.t) + fs.getBatterEventCount(BattingEvent.hr));
			todaystatsbuf.append(" for ");
			todaystatsbuf.append(fs.getBatterEventCount(BattingEvent.ab));
			if(fs.getBatterEventCount(BattingEvent.hr) > 0 || fs.getBatterEventCount(BattingEvent.rbi) > 0) {
				todaystatsbuf.append(" with ");
			}
			if(fs.getBatterEventCount(BattingEvent.hr) > 0) {
				todaystatsbuf.append(fs.getBatterEventCount(BattingEvent.hr));
				todaystatsbuf.append(" HR");
				if(fs.getBatterEventCount(BattingEvent.rbi) > 0) {
					todaystatsbuf.append(" and ");
				}
			}
			if(fs.getBatterEventCount(BattingEvent.rbi) > 0) {
				todaystatsbuf.append(fs.getBatterEventCount(BattingEvent.rbi));
				todaystatsbuf.append(" RBI");
			}
			
			todaystatsbuf.append(".");
		}
		
		return todaystatsbuf.toString();
	}
	
	public static String describeGameEntry(GameState state, Player p) {
		StringBuffer gameentry = new StringBuffer();
		GameBatStats gbs = p.getGameBattingStats();
		// Needs a scheduled game and at least one at-bat in the game batting stats, which also
		// keeps the division below from dividing by zero.
		if(state.getGame() != null && gbs.getAtBats() > 0) {
			double battingAverage = (double)gbs.getHits() / gbs.getAtBats();
			gameentry.append("\n  He entered the game batting ");
			// For example 45 hits in 150 at-bats prints "0.300".
			gameentry.append(String.format("%.3f", battingAverage));
			if(gbs.getHomeRuns() > 0 || gbs.getRbi() > 0) {
				gameentry.append(" with ");
			}
			if(gbs.getHomeRuns() > 0) {
				gameentry.append(gbs.getHomeRuns());
				gameentry.append(" HR");
				if(gbs.getRbi() > 0) {
					gameentry.append(" and ");
				}
			}
			if(gbs.getRbi() > 0) {
				gameentry.append(gbs.getRbi());
				gameentry.append(" RBI");
			}
			gameentry.append(".");
		}
		return gameentry.toString();
	}
	
	public static String formatBoxscoreLine(Player p) {
		StringBuffer boxbuf = new StringBuffer();
		boxbuf.append("(");
		boxbuf.append(p.getTeam().getName());
		boxbuf.append(") ");
		boxbuf.append(p.getFirstName());
		boxbuf.append(" ");
		boxbuf.append(p.getLastName());
		boxbuf.append(" ");
		PlayerState fs = p.getFieldingStats();
		// && binds tighter than ||. The batting line is therefore used when the player faced no
		// batters and has at-bats, or whenever he drew a walk.
		if(fs.getBattersFaced() == 0 && fs.getBatterEventCount(BattingEvent.ab) > 0 || fs.getBatterEventCount(BattingEvent.bb) > 0) {
			boxbuf.append("(");
			
			// Hits for the "H for AB" part are the sum of singles, doubles, triples and home runs.
			boxbuf.append(fs.getBatterEventCount(BattingEvent.s) + fs.getBatterEventCount(BattingEvent.d) + fs.getBatterEventCount(BattingEvent.t) + fs.getBatterEventCount(BattingEvent.hr));
			
			boxbuf.append(" for ");
			boxbuf.append(fs.getBatterEventCount(BattingEvent.ab));
			boxbuf.append(") ");
			
			if(fs.getBatterEventCount(BattingEvent.bb) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.bb));
				boxbuf.append("W ");
			}
			if(fs.getBatterEventCount(BattingEvent.d) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.d));
				boxbuf.append("D ");
			}
			
			if(fs.getBatterEventCount(BattingEvent.t) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.t));
				boxbuf.append("T ");
			}
			if(fs.getBatterEventCount(BattingEvent.hr) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.hr));
				boxbuf.append("HR ");
			}
			if(fs.getBatterEventCount(BattingEvent.r) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.r));
				boxbuf.append("R ");
			}
			if(fs.getBatterEventCount(BattingEvent.rbi) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.rbi));
				boxbuf.append("RBI ");
			}
			if(fs.getBatterEventCount(BattingEvent.sb) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.sb));
				boxbuf.append("SB ");
			}
			if(fs.getBatterEventCount(BattingEvent.cs) > 0) {
				boxbuf.append(fs.getBatterEventCount(BattingEvent.cs));
				boxbuf.append("CS ");
			}
		}
		else if(fs.getBattersFaced() > 0) {
			boxbuf.append(" - ");
			boxbuf.append(formatInnings(fs.getPitcherEventCount(PitchingEvent.out)));
			boxbuf.append("IP ");
			if(fs.getPitcherEventCount(PitchingEvent.r) > 0) {
				boxbuf.append(fs.getPitcherEventCount(PitchingEvent.r));
				boxbuf.append("R ");
			}
			// Hits allowed are summed from singles, doubles, triples and home runs. The H token is
			// added only if that sum is positive.
			if(fs.getPitcherEventCount(PitchingEvent.s) +
					fs.getPitcherEventCount(PitchingEvent.d) +
					fs.getPitcherEventCount(PitchingEvent.t) +
					fs.getPitcherEventCount(PitchingEvent.hr) > 0) {
				boxbuf.append(fs.getPitcherEventCount(PitchingEvent.s) +
						fs.getPitcherEventCount(PitchingEvent.d) +
						fs.getPitcherEventCount(PitchingEvent.t) +
						fs.getPitcherEventCount(PitchingEvent.hr));
				boxbuf.append("H ");
			}
			if(fs.getPitcherEventCount(PitchingEvent.so) > 0) {
				boxbuf.append(fs.getPitcherEventCount(PitchingEvent.so));
				boxbuf.append("K ");
			}
			if(fs.getPitcherEventCount(PitchingEvent.hr) > 0) {
				boxbuf.append(fs.getPitcherEventCount(PitchingEvent.hr));
				boxbuf.append("HR ");
			}
		}
		return boxbuf.toString();
	}
	
	public static String formatInnings(int outs) {
		// Whole innings come from outs divided by 3 and the remainder becomes the digit after the
		// point, so 7 outs gives "2.1" and 0 outs gives "0.0".
		String ret = ((int)(outs / 3.0)) + "";
		ret += "." + outs % 3;
		return ret;
	}
	
	public static int getExtraBaseChance(Player runner, Position responsibleFielder, GameState state) {
		int extraBaseChance = Settings.getInt("generalplay.running.chanceForExtraBase");


		// The right-field bonus applies only with a runner on first and second base empty.
		if(state.getFirst() != null && state.getSecond() == null && responsibleFielder == Position.Right) {
			extraBaseChance += Settings.getInt("generalplay.running.bonusFor1BTo3BWhenHitToRF");
		}
		if(state.getOuts() == 2) {
			extraBaseChance += Settings.getInt("generalplay.running.bonusForExtraBaseWith2Outs");
		}
		
		if(runner != null) {
			// The compound assignment multiplies as a double and then truncates back to int. For
			// example a chance of 30, a steal rate of 600 and a baseline setting of 500 give 30 *
			// 1.2 = 36. With no runner the chance is returned unscaled.
			extraBaseChance *= ((double)RatingNormalizer.stealSuccessRate(runner, false)/Settings.getInt("generalplay.running.baseSpeedRatingForExtraBase"));
		}
		return extraBaseChance;
	}
	
	public static String padTwoDigits(int i) {
		String add = i + "";
		if(i < 10) {
			// Single digits gain a leading zero, so 7 gives "07" and 12 stays "12".
			add = "0" + i;
		}
		return add;
	}

	/**
	 * Records a run scored by the given runner: the run itself, the run (and, when it
	 * counts as earned, the earned run) charged to the responsible pitcher, a run batted
	 * in for the current batter and the run on the scoreboard.
	 *  
	 * @param runner
	 */
	public static void scoreRun(Player runner, GameState state) {
		Player responsiblePitcher;
		// Add a run to the player's score.
		int inning = state.getInning();
		// Side 0 is team A batting and side 1 is team B; the same indexes are used for the
		// scoreboard and for runsA/runsB in recordGameStats.
		int side = state.isTeamABatting() ? 0 : 1;
		
		// Inning counts halves, so innings 1 and 2 both give scoreboard inning 1, and 3 gives 2.
		int calcInning = (int)Math.ceil(inning / 2.0);
		runner.getFieldingStats().addBatterEvent(BattingEvent.r);
		// The runner's responsible pitcher must be set here, or the next line fails on null.
		responsiblePitcher = runner.getFieldingStats().getResponsiblePitcher();
		
		responsiblePitcher.getFieldingStats().addPitcherEvent(PitchingEvent.r);
		// Charge an earned run only when these conditions hold.
		if(!runner.getFieldingStats().isReachedOnError() && state.getErrors() + state.getOuts() < 3) {
			responsiblePitcher.getFieldingStats().addPitcherEvent(PitchingEvent.er);
		}
		// Clearing the responsible pitcher and the error flag resets the runner's state for his
		// next time on base.
		runner.getFieldingStats().setResponsiblePitcher(null);
		runner.getFieldingStats().setReachedOnError(false);
		
		// Credit the current batter with a run batted in
		Player currentBatter = state.getBatting().getCurrentBatter();
		// The RBI always goes to the current batter of the batting side, whatever play brought the
		// runner home.
		currentBatter.getFieldingStats().addBatterEvent(BattingEvent.rbi);

		// Scoreboard rows use the side and half-inning index computed at the top, before any state
		// changes.
		state.getScoreboard().recordRun(side, calcInning);
	}

	/**
	 * Ask the user where to name and save the html file
	 * 
	 * @param html
	 * @throws IOException 
	 */
	public static void saveHtmlWithChooser(String html, String curDir) throws IOException {
    	JFileChooser fc = new JFileChooser(curDir);
    	FileNameExtensionFilter filter = new FileNameExtensionFilter("HTML (Boxscores, Reports, and PAC)" , "html");
		fc.setFileFilter(filter);
    	// The dialog is parented to Main.instance; a cancelled or closed dialog writes nothing.
    	int returnVal = fc.showSaveDialog(Main.instance);
    	
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	String fileName = fc.getSelectedFile().getAbsolutePath();
        	// The .html extension is added only when missing, so "report" and "report.html" both
        	// save as report.html.
        	if(!fileName.endsWith(".html"))
        		fileName += ".html";
        	// FileWriter replaces an existing file's contents without asking.
        	FileWriter fout = new FileWriter(fileName);
        	try {
        		fout.write(html);
        	}
        	finally {
        		fout.close();
        	}

        }
	}

	/**
	 * Writes text to the given file
	 * 
	 * @param filename the file to write to
	 * @param text the text to write
	 * @throws IOException 
	 */
	public static void writeText(String filename, String text) throws IOException {
        	// Opens in overwrite mode, and the finally block closes the writer even if write
        	// throws.
        	FileWriter fout = new FileWriter(filename);
        	try {
        		fout.write(text);
        	}
        	finally {
        		fout.close();
        	}
	}
	
	/**
	 * Grabs standard ui colors from the ui manager and translates them into fixed color values
	 */
	public static Color getUiColor(String s) {
		// Building a new Color from the red, green and blue parts yields a plain opaque Color.
		return new Color(UIManager.getColor(s).getRed(), UIManager.getColor(s).getGreen(), UIManager.getColor(s).getBlue());
	}
	
	public static List listAverageFiles() {
		// Lists only the Averages folder under the working directory.
		String dirPath = System.getProperty("user.dir") + "/Averages/";
		List avglistraw = new ArrayList();
		File f = new File(dirPath);
		File[] avgfilearry = f.listFiles();
		// Every name containing ".properties" is cut at that point, so "modern.properties" is
		// listed as "modern"; other files are skipped.
		for (final File file : avgfilearry) {
			String filename = file.getName();
			int index = filename.indexOf(".properties");
			if(index >= 0) {
				filename = filename.substring(0, index);
				avglistraw.add(filename);
			}
		}

		return avglistraw;
	}
	
	
	/**
	 * Picks the pitcher in line for a save once the game is over: the current pitcher
	 * of the side chosen by the scoreboard, unless he doesn't qualify or is the
	 * winning pitcher.
	 * 
	 * @param state
	 * @return the pitcher, or null
	 */
	public static Player pickSavePitcher(GameState state) {
		Player bestPitcher = null;
		// Returns null while the game is still in progress.
		if(state.isGameOver()) {
			// When the home side leads, team B's pitcher is chosen, matching runsB as the home
			// score in recordGameStats.
			if(state.getScoreboard().isHomeAhead()) {
				bestPitcher = state.getTeamB().getStartingPitcher();
			}
			else {
				bestPitcher = state.getTeamA().getStartingPitcher();
			}
			
			// Only a pitcher with one of these flags qualifies.
			if(!bestPitcher.getFieldingStats().isPitchingFirst() && !bestPitcher.getFieldingStats().isPitchingSecond()) {
				bestPitcher = null;
			}
			// Never the winning pitcher.
			if(bestPitcher != null && bestPitcher == state.getScoreboard().getWinningPitcher()) {
				bestPitcher = null;
			}
		}
		return bestPitcher;
	}
	
	public static void deleteHtmlFiles(String dir) {
		File direct = new File(dir);
		// Only the top level of dir is scanned, and the result of each delete is not checked.
		for(File f : direct.listFiles()) {
			if(f.getName().endsWith(".html")) {
				f.delete();
			}
		}
		
	}
	
	public static Position parsePosition(String posname) {
		// EnumSet.range covers Pitcher through DH inclusive in enum declaration order. A name
		// matches only if it equals toString exactly, and anything else returns null.
		for(Position pos : EnumSet.range(Position.Pitcher, Position.DH)) {
			if(posname.equals(pos.toString())) {
				return pos;
			}
		}
		return null;
	}

	
	public static boolean checkProductKey() {
		String key = "";
		boolean fullversion = false;
		
		try {
			// A missing setting leaves key as an empty string, and it is validated like any other
			// key.
			key = Settings.getString("productkey");
		}
		catch(IllegalStateException e) {
			// Value hasnt been set yet
		} 
		
		CodeValidator cv = new CodeValidator();
		if(cv.isValid(new StringBuffer(key))) {
			fullversion = true;
		}
		else {
			String enteredKey = null;
			// Prompts repeatedly until a valid key is entered or the user cancels, which returns
			// null.
			while((enteredKey = JOptionPane.showInputDialog(null, "Enter your product key (hit cancel to play the free version):", "")) != null && !cv.isValid(new StringBuffer(enteredKey))) { }
			// A valid entered key is saved, so the next start passes the first check without
			// prompting.
			if(enteredKey != null && cv.isValid(new StringBuffer(enteredKey))) {
				fullversion = true;
				Settings.setString("productkey", enteredKey);
			}
		}
		
		// The free-version notice is shown whenever no valid key was found, whether or not the
		// user cancelled.
		if(!fullversion) {
			JOptionPane.showMessageDialog(null, "Welcome to the free version!  This version is fully\n" +
					"functional except all games are limited to 3 innings.  To purchase the full \n" +
					"version please visit www.game-vendor.example", "Free Version", JOptionPane.INFORMATION_MESSAGE);
		}
		return fullversion;
	}
	
	public static boolean checkEulaAccepted() {
		boolean eulaaccepted = false;
		try {
			// Any stored value other than "true", or no value at all, counts as not accepted.
			eulaaccepted = Settings.getString("state.EULAAccepted").equals("true");
		}
		catch(IllegalStateException e) {
			// Value hasnt been set yet
		} 
		if(!eulaaccepted) {
			EulaDialog eulaDialog = new EulaDialog();
			// Control continues past setVisible only after the dialog closes, then its answer is
			// read and stored.
			eulaDialog.setVisible(true);
			eulaaccepted = eulaDialog.isAccepted();
			if(eulaaccepted) {
				Settings.setString("state.EULAAccepted", "true");
			}
			else {
				Settings.setString("state.EULAAccepted", "false");
			}
		}
		return eulaaccepted;
	}
	
	public static void showErrorDialog(Exception e, String message) {
		// The stack trace goes to standard error, and the dialog shows the message followed by the
		// exception text between separator lines.
		e.printStackTrace();
		JOptionPane.showMessageDialog(Main.instance, message + "  \n" + "\r\n------\r\n" +
				e.getMessage() + "\r\n------\r\n", "Error!", JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(Main.instance, message, "Error!", JOptionPane.ERROR_MESSAGE);
	}

	
	/**
	 * Records the result of a game: the score, the win, loss and save for pitching,
	 * and the players' game statistics.
	 * 
	 * @param silent
	 * 
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	public static void recordGameStats(boolean silent, GameState state) throws ClassNotFoundException, SQLException {
		// Scoreboard row 0 is team A (the away score below) and row 1 is team B (home).
		int runsA = state.getScoreboard().getBatterCount(0);
		int runsB = state.getScoreboard().getBatterCount(1);
		Team teamA = state.getTeamA().getTeam();
		Team teamB = state.getTeamB().getTeam();

		Player win = state.getScoreboard().getWinningPitcher();
		Player loss = state.getScoreboard().getLosingPitcher();
		Player save = null;
		// The scoreboard must already have both a winning and a losing pitcher, since both are
		// used without a null check.
		win.getFieldingStats().addPitcherEvent(PitchingEvent.w);
		loss.getFieldingStats().addPitcherEvent(PitchingEvent.l);
		if((save = pickSavePitcher(state)) != null) {
			save.getFieldingStats().addPitcherEvent(PitchingEvent.sv);
		}

		// A tie falls to the else branch, so team B is credited with the win.
		if(runsA > runsB) {
			teamA.addWin();
			teamB.addLoss();
		}
		else {
			teamB.addWin();
			teamA.addLoss();
		}
		teamA.update(Main.getLibrary().getConnection());
		teamB.update(Main.getLibrary().getConnection());

		ScheduledGame bgame = state.getGame();
		bgame.setAwayScore(runsA);
		bgame.setHomeScore(runsB);
		bgame.setPlayed(true);
		bgame.update(Main.getLibrary().getConnection());
		
		
		ArrayList gameset = new ArrayList();
		gameset.addAll(Main.getLibrary().getSchedules());
		// Sorting uses ScheduledGame's own ordering; countDaysOfRest scans the sorted list forward
		// from this game.
		Collections.sort(gameset);

		int awayRest = countDaysOfRest(gameset, bgame.getAwayTeam(), bgame);
		int homeRest = countDaysOfRest(gameset, bgame.getHomeTeam(), bgame);
		for(Team team : new Team[] { bgame.getAwayTeam(), bgame.getHomeTeam() }) {
			List rosterPlayers = new ArrayList();
			RosterLoader rl = new RosterLoader();
			rl.setTeam(team);
			rl.load(Main.getLibrary().getPlayers(), rosterPlayers);
			
			for(Object entry : rosterPlayers) {
				Player p = (Player)entry;
				
				// Only players flagged finished add today's fielding stats to their season batting
				// record. A new record is inserted first and its id is stored on the player, so
				// later games take the update branch.
				if(p.getFieldingStats().isFinished()) {
					GameBatStats newGameStats = Main.getLibrary().getSeasonBatting(p.getGameBatStatsId());
					if(newGameStats == null) { 
						newGameStats = new GameBatStats(p);
						newGameStats.accumulate(p.getFieldingStats());
						newGameStats.insert(Main.getLibrary().getConnection());
						p.setGameBatStatsId(newGameStats.getId());
						p.update(Main.getLibrary().getConnection());
						Main.getLibrary().addSeasonBatting(newGameStats);
					}
					else {
						newGameStats.accumulate(p.getFieldingStats());
						newGameStats.update(Main.getLibrary().getConnection());
					}
				}
				// Record game pitching stats.
				GamePitching newGamePitching = Main.getLibrary().getSeasonPitching(p.getGamePitStatsId());
				if(newGamePitching == null) {
					newGamePitching = new GamePitching(p);
					if(p.getFieldingStats().isFinished()) {
						newGamePitching.accumulate(p.getFieldingStats());
					}
					// A new pitching record is saved only for finished players or players who can
					// pitch; otherwise it is discarded. Rest for the player's team is applied
					// before the save, in both branches.
					if(p.getFieldingStats().isFinished() || p.getPositions().hasPosition(Position.Pitcher)) {
						newGamePitching.applyRest((team == bgame.getAwayTeam()) ? awayRest : homeRest);
						newGamePitching.insert(Main.getLibrary().getConnection());
						p.setGamePitStatsId(newGamePitching.getId());
						p.update(Main.getLibrary().getConnection());
						Main.getLibrary().addSeasonPitching(newGamePitching);
					}
				}
				else {
					if(p.getFieldingStats().isFinished()) {
						newGamePitching.accumulate(p.getFieldingStats());
					}
					if (p.getFieldingStats().isFinished() || p.getPositions().hasPosition(Position.Pitcher)) {
						newGamePitching.applyRest((team == bgame.getAwayTeam()) ? awayRest : homeRest);
						newGamePitching.update(Main.getLibrary().getConnection());
					}
				}
			}
		}

		// Runs after every record has been written.
		DataCleanup.cleanup();
		
		if(!silent)
			JOptionPane.showMessageDialog(Main.instance, String.format("Game statistics have been recorded successfully.\nHome team granted %d day(s) of rest\nAway team granted %d day(s) of rest.", homeRest, awayRest), "Success", JOptionPane.INFORMATION_MESSAGE);
	}
	
	private static int countDaysOfRest(List gameset, Team team, ScheduledGame bgame) {
		// Both dates are set to midnight by clear() so that only whole days are compared.
		int i = gameset.indexOf(bgame);
		Calendar cal1 = Calendar.getInstance();

		assert(bgame.getAwayTeam() == team || bgame.getHomeTeam() == team);

		cal1.clear();
		cal1.set(bgame.getYear(), bgame.getMonth(), bgame.getDay());
		
		// Starts after this game and returns the gap to the first later-dated game in list order
		// that involves the team. For example, a game on day 10 followed by one on day 12 gives 2,
		// and 0 is returned if there is none.
		for(i = i + 1; i < gameset.size(); i++ ) {
			ScheduledGame checkGame = (ScheduledGame)gameset.get(i);
			Calendar cal2 = Calendar.getInstance();
			cal2.clear();
			cal2.set(checkGame.getYear(), checkGame.getMonth(), checkGame.getDay());
			if(cal2.after(cal1)) {
				if(checkGame.getHomeTeam() == team || checkGame.getAwayTeam() == team) {
					long ms = cal1.getTimeInMillis();
					long ms2 = cal2.getTimeInMillis();
					long msDiff = ms2 - ms;		
					long days = msDiff / (24 * 60 * 60 * 1000);
					return (int)days;
				}
			}
		}
		
		return 0;
	}

	/**
	 * Picks the default pitcher based on rest and duration.
	 * 
	 * @param home
	 * @param currentRoster
	 * @param state
	 * @return
	 */
	public static Player pickPitcher(boolean home, List currentRoster, GameState state) {
		Player p = null;
		// Check for any assigned pitchers in the past
		if(state.hasGame()) {
			ScheduledGame bgame = state.getGame();
			if(home) {
				p = Main.getLibrary().getPlayer(bgame.getHPitcher());
			}
			else {
				p = Main.getLibrary().getPlayer(bgame.getVPitcher());
			}
		}
		
		// Now go by rest
		if(p == null) {		
			for(int j = 0; j < currentRoster.size(); j++) {
				Player pitcher = (Player)currentRoster.get(j);
				GamePitching pitstats = pitcher.getGamePitchingStats();
				PitcherStats combpit = pitcher.getCombinedPitchingStats();
				int duration = pitstats.getDuration(); 
				// Next choice: the first starter in roster order with no remaining rest duration
				// who has at least 5 starts and faces at least 12 batters a game.
				if(duration <= 0 && combpit.getGamesStarted() >= 5 && combpit.getBattersFacedPerGame() >= 12) {
					p = pitcher;
					break;
				}
			}		
		}
		// Now pick by duration for starters
		if(p == null) {
			int choice = Integer.MAX_VALUE;		
			for(int j = 0; j < currentRoster.size(); j++) {
				Player pitcher = (Player)currentRoster.get(j);
				GamePitching pitstats = pitcher.getGamePitchingStats();
				PitcherStats combpit = pitcher.getCombinedPitchingStats();
				int duration = pitstats.getDuration(); 
				// Otherwise the qualifying starter with the smallest duration is taken, and on
				// ties the earliest in roster order wins.
				if(duration < choice && combpit.getGamesStarted() >= 5 && combpit.getBattersFacedPerGame() >= 12) {
					choice = duration;
					p = pitcher;
				}
			}		
		}
		
		// Now pick anyone
		if(p == null) {
			int choice = Integer.MAX_VALUE;		
			for(int j = 0; j < currentRoster.size(); j++) {
				Player pitcher = (Player)currentRoster.get(j);
				GamePitching pitstats = pitcher.getGamePitchingStats();
				int duration = pitstats.getDuration(); 
				// Last resort ignores starter requirements. An empty roster leaves p null, which
				// the assert catches only when assertions are enabled.
				if(duration < choice ) {
					choice = duration;
					p = pitcher;
				}
			}		
		}
		assert(p != null);
		return p;
	}
	
	public static void loadLineupFile(Team team, String key, LineupModel lm) throws IOException {
		// A key containing "Left" selects the -LHP file and one containing "DH" adds the DH
		// suffix, so a left-handed DH key gives Team-LHPDH.txt.
		String handedness = key.contains("Left") ? "-LHP" : "-RHP";
		String path = "Lineups/" + team.toString() + handedness + (key.contains("DH") ? "DH" : "") + ".txt";
		// Lineups stored under the current library's folder take precedence.
		path = "Lineups/" + Main.getLibrary().getLibraryName() + "/" + team.toString() + handedness + (key.contains("DH") ? "DH" : "") + ".txt";
		File f = new File(path);
		if(f.exists()) {
			lm.loadLineup(path, team);
		}
		else {
			// Falls back to the shared Lineups folder without checking that the file exists, so
			// loadLineup gets the path either way.
			path = "Lineups/" + team.toString() + handedness + (key.contains("DH") ? "DH" : "") + ".txt";
			lm.loadLineup(path, team);
		}
	}
	
}
