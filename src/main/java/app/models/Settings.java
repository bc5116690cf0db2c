/*
 * Keeps the program's settings in static state: an editable property set read from
 * Properties/default.properties or Properties/current.properties, and a read-only set of league
 * averages read from Averages/<era.name>.properties under the working directory. Because the
 * averages file name comes from the era.name setting, each load reads the settings first and the
 * averages second. Typed getters send keys starting with batter., pitcher. or fielder. to the
 * averages and all other keys to the editable set, which setters change and saveCurrent writes
 * back. The batting, pitching and pitcher-batting lines are built from the averages on first use
 * and cached until saveCurrent clears them.
 */
package app.models;

import bb.Main;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

public class Settings {
	private static Properties defaults = new Properties();		// persisted
	private static Properties averages = new Properties();	// not persisted
	/**
	 * Cached rate lines built from the averages on first use; saveCurrent sets all three back to
	 * null so they are rebuilt.
	 */
	private static TeamRates battingLine = null;
	private static TeamRates pitchingLine = null;
	private static TeamRates pitcherBattingLine = null;

	/**
	 * Copies every editable setting into other, replacing matching keys; the averages are not
	 * exported.
	 */
	public static void exportTo(Properties other) {
		for (Iterator i = defaults.keySet().iterator(); i.hasNext(); ) {
			Object key = i.next();
			other.put(key, defaults.get(key));
		}
	}

	/**
	 * Adds or overwrites keys from other without removing keys that other lacks.
	 */
	public static void importFrom(Properties other) {
		for (Iterator i = other.keySet().iterator(); i.hasNext(); ) {
			Object key = i.next();
			defaults.put(key, other.get(key));
		}
	}
	
	public static void loadDefaults() throws IOException {
		// Both sets are cleared first, so a file that fails to open leaves the settings empty
		// rather than mixed with older values.
		defaults.clear();
		averages.clear();
		
		FileReader reader = null;
		try {
			// load everything
			reader = new FileReader("Properties/default.properties");
			defaults.load(reader);
			reader.close();
			
			// load the averages
			String prefix = System.getProperty("user.dir") + "/Averages/";
			// era.name must be in the file just loaded; if it is missing, getString throws
			// IllegalStateException.
			reader = new FileReader(prefix + Settings.getString("era.name") + ".properties");
			averages.load(reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	public static void loadCurrent() throws IOException {
		File current = new File("Properties/current.properties");
		// With no saved current file, the defaults file is loaded instead.
		if (!current.exists()) {
			loadDefaults();
			return;
		}
		
		defaults.clear();
		averages.clear();
		
		FileReader reader = null;
		try {
			reader = new FileReader("Properties/current.properties");
			defaults.load(reader);
			reader.close();
			String prefix = System.getProperty("user.dir") + "/Averages/";
			reader = new FileReader(prefix + Settings.getString("era.name") + ".properties");
			averages.load(reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	public static void saveCurrent() throws IOException {
		FileWriter writer = null;
		try {
			writer = new FileWriter("Properties/current.properties");
			// Properties.store flushes the writer, so loadCurrent reads the file just written,
			// including the averages for a changed era.name.
			defaults.store(writer, null);
			loadCurrent();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

		// reset the internal values
		battingLine = null;
		// Dropped so the next call rebuilds them from the reloaded averages.
		pitchingLine = null;
		pitcherBattingLine = null;
		// update the whole UI
		Main.instance.refreshAll();		
	}
	

	public static int getInt(String property) {
		String value = null;
		// Keys with these prefixes come from the averages, including the pitcher.batting. keys
		// read by getPitcherBattingLine; every other key comes from the editable set.
		if (property.startsWith("batter.") || property.startsWith("pitcher.") || property.startsWith("fielder.")) {
			// averages - read only!
			value = averages.getProperty(property);
		} else {
			value = defaults.getProperty(property);
		}
		if (value == null) {
			throw new IllegalStateException(String.format("Poperty (%s) not found.", property));
		}
		// Surrounding spaces are trimmed, and a non-integer value throws NumberFormatException.
		return Integer.parseInt(value.trim());
	}
	
	public static int getIntOrDefault(String property, int defaultValue) {
		String value = null;
		if (property.startsWith("batter.") || property.startsWith("pitcher.") || property.startsWith("fielder.")) {
			// averages - read only!
			value = averages.getProperty(property, defaultValue + "");
		} else {
			value = defaults.getProperty(property, defaultValue + "");
		}
		assert(value != null);
		// The default is stored in the editable set whenever that set lacks the key, even for an
		// averages key, so the next saveCurrent writes it. For example, getIntOrDefault("x", 5)
		// with x absent returns 5 and stores "5".
		if (defaults.getProperty(property) == null) {
			defaults.setProperty(property, defaultValue + "");
		}
		return Integer.parseInt(value.trim());
	}
	
	public static void setInt(String property, int value) {
		// Checked only when assertions are enabled; averages keys are meant to be changed only
		// through their file.
		assert(!(property.startsWith("batter.") || property.startsWith("pitcher.") || property.startsWith("fielder.")));
		defaults.setProperty(property, value + "");
	}
	
	public static String getString(String property) {
		assert(!(property.startsWith("batter.") || property.startsWith("pitcher.") || property.startsWith("fielder.")));
		String value = defaults.getProperty(property);
		if (value == null) {
			throw new IllegalStateException(String.format("Poperty (%s) not found.", property));
		}
		return defaults.getProperty(property).trim();
	}
	
	public static String getStringOrDefault(String property, String defaultValue) {
		assert(!(property.startsWith("batter.") || property.startsWith("pitcher.") || property.startsWith("fielder.")));
		String value = defaults.getProperty(property, defaultValue);
		assert(value != null);
		if (defaults.getProperty(property) == null) {
			defaults.setProperty(property, defaultValue);
		}
		return value.trim();
	}
	
	public static void setString(String property, String value) {
		assert(!(property.startsWith("batter.") || property.startsWith("pitcher.") || property.startsWith("fielder.")));
		defaults.setProperty(property, value);
	}	
	
	/**
	 * Get the default batting line
	 */
	public static Metrics getBattingLine() {
		// Built once from the averages and reused until saveCurrent clears the cache.
		if (battingLine == null) {
			BatterStats batterStats = new BatterStats();
			batterStats.setAtBats(Settings.getInt("batter.AB"));
			batterStats.setHits(Settings.getInt("batter.H"));
			batterStats.setDoubles(Settings.getInt("batter.2B"));
			batterStats.setTriples(Settings.getInt("batter.3B"));
			batterStats.setHomeRuns(Settings.getInt("batter.HR"));
			batterStats.setStolenBases(Settings.getInt("batter.SB"));
			batterStats.setCaughtStealing(Settings.getInt("batter.CS"));
			batterStats.setWalks(Settings.getInt("batter.BB"));
			batterStats.setSacrificeHits(Settings.getInt("batter.SH"));
			batterStats.setStrikeouts(Settings.getInt("batter.SO"));
			battingLine = new TeamRates(batterStats);
		}
		return battingLine;
	}
	
	/**
	 * Get the default pitching line
	 */
	public static Metrics getPitchingLine() {
		if (pitchingLine == null) {
			PitcherStats pitcherStats = new PitcherStats();
			pitcherStats.setInningsPitched((double) Settings.getInt("pitcher.IP"));
			// The league pitching totals are scaled before the rates are built: hits by 1.1, home
			// runs and walks by 1.15, strikeouts by 0.85, each cut down to an int by the cast. For
			// example, a pitcher.H of 1000 gives 1100.
			pitcherStats.setHits((int)(Settings.getInt("pitcher.H") * 1.1));
			pitcherStats.setHomeRuns((int)(Settings.getInt("pitcher.HR") * 1.15));
			pitcherStats.setWalks((int)(Settings.getInt("pitcher.BB") * 1.15));
			pitcherStats.setStrikeouts((int)(Settings.getInt("pitcher.SO") * 0.85));
			pitchingLine = new TeamRates(pitcherStats);
		}
		return pitchingLine;
	}
	
	/**
	 * Get the default pitcher batting line
	 */
	public static TeamRates getPitcherBattingLine() {
		if (pitcherBattingLine == null) {
			BatterStats batterStats = new BatterStats();
			// These keys start with pitcher., so getInt reads them from the averages, not the
			// editable set.
			batterStats.setAtBats(Settings.getInt("pitcher.batting.AB"));
			batterStats.setHits(Settings.getInt("pitcher.batting.H"));
			batterStats.setDoubles(Settings.getInt("pitcher.batting.2B"));
			batterStats.setTriples(Settings.getInt("pitcher.batting.3B"));
			batterStats.setHomeRuns(Settings.getInt("pitcher.batting.HR"));
			batterStats.setStolenBases(Settings.getInt("pitcher.batting.SB"));
			batterStats.setCaughtStealing(Settings.getInt("pitcher.batting.CS"));
			batterStats.setWalks(Settings.getInt("pitcher.batting.BB"));
			batterStats.setSacrificeHits(Settings.getInt("pitcher.batting.SH"));
			batterStats.setStrikeouts(Settings.getInt("pitcher.batting.SO"));
			pitcherBattingLine = new TeamRates(batterStats);
		}
		return pitcherBattingLine;
	}
}
