/*
 * Builds the normalization options page: a league-average combo box followed by thirteen text
 * fields, grouped into five titled sections stacked vertically. The inputs, their property keys,
 * labels and tooltips are parallel arrays matched by position, and the base options panel reaches
 * the inputs and keys through getOptionComponents and getKeys. The constructor fills the combo
 * from the listed average files, assigns tooltips and builds the sections from index ranges, then
 * calls loadValues last, once every input exists.
 */
package app.ui;

import bb.util.BaseballUtils;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class NormalizationSettingsPanel extends OptionsPanel
{
	/**
	 * Entry 0 of the inputs, paired with the era.name key; it starts empty and gets one item per
	 * average file in the constructor.
	 */
	private JComboBox leagueComboBox = new JComboBox();
	
	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * this array exists before the body fills tooltips. Position i here must match
	 * propertyKeys[i], labels[i] and tooltips[i]; inserting a field means inserting at the same
	 * index in all four and shifting the section ranges.
	 */
	private JComponent[] inputComponents =
	{
		leagueComboBox,
		
		// General
		createTextField(4), // normalization penalty
		
		// Batting
		createTextField(4), // min PA
		createTextField(4), // min batting probability
		
		// Pitching
		createTextField(4), // min BF
		createTextField(4), // min pitching probability
		
		// Running
		createTextField(4), // min SB
		createTextField(4), // min SB rate
		createTextField(4), // max SB rate
		
		// Fielders
		createTextField(4), // min fielding chances
		createTextField(4), // out-of-position error penalty
		createTextField(4), // similar position error penalty
		createTextField(4), // min error rate
		createTextField(4), // max error rate
	};
	
	/**
	 * There is one key per input, in the same order, because getKeys and getOptionComponents are
	 * paired by index.
	 */
	private String[] propertyKeys =
	{
		"era.name",
		
		"normalize.penalty",
		
		"normalize.hitting.minPA",
		"normalize.hitting.minProb",
		
		"normalize.pitching.minBF",
		"normalize.pitching.minProb",
		
		"normalize.running.minSBAttempts",
		"normalize.running.minSBRate",
		"normalize.running.maxSBRate",
		
		"normalize.fielding.minChancesAtPostition",
		"normalize.fielding.majorPenalty",
		"normalize.fielding.minorPenalty",
		"normalize.fielding.minErrorRate",
		"normalize.fielding.maxErrorRate",
	};
	
	/**
	 * Sized from the input count, 14, so each input has a slot; the constructor fills indices 0
	 * through 13 by hand.
	 */
	private String[] tooltips = new String[inputComponents.length];
	
	public NormalizationSettingsPanel(OptionDialog dialog)
	{
		super(dialog);
		
		setLayout(new BorderLayout());
		
		// Read in the list of league average files
		List files = BaseballUtils.listAverageFiles();
		
		// Items are added in the order listAverageFiles returns them; an empty list leaves the
		// combo with no choices.
		for (Iterator i = files.iterator(); i.hasNext();)
		{
			String file = (String) i.next();
			
			leagueComboBox.addItem(file);
		}
		
		// Create the option labels and descriptive tooltips
		final String[] labels = new String[]
		{
			"League Averages:",
			
			"Normalization penalty:",
			
			"Minimum PA before normalization:",
			"Minimum probability for a batting stat:",
			
			"Minimum BF allowed before normalization:",
			"Minimum probability for a pitching stat:",
			
			"Minimum SB before normalization:",
			"Minimum stolen base rate:",
			"Maximum stolen base rate:",
			
			"Minimum fielding chances allowed before normalization:",
			"Plenalty when playing completely out of position:",
			"Plenalty when playing a similar position:",
			"Minimum error rate:",
			"Maximum error rate:",
		};
		
		tooltips[0] = "Specifies the league average file used by the game engine.";
		
		// On the stated scale, an entry of 25 means 2.5% and 999 means 99.9%.
		tooltips[1] = "<html>The penalty applied to the event probabilities for normalized players."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		
		tooltips[2] = "The minumum number of plate appearances required for a batter to avoid normalization.";
		tooltips[3] = "<html>The smallest possible probability for a batting event."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		
		tooltips[4] = "The minumum number of batters faced appearances required for a pitcher to avoid normalization.";
		tooltips[5] = "<html>The smallest possible probability for a pitching event."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		
		tooltips[6] = "The minumum number of stolen bases required for a runner to avoid normalization.";
		tooltips[7] = "<html>The smallest possible stolen base rate for a runner."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		tooltips[8] = "<html>The maximum possible stolen base rate for a runner."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		
		tooltips[9] = "The minumum number of fielding chances required for a fielder to avoid normalization.";
		tooltips[10] = "<html>The penalty applied to the error rate when a fielder is playing completely out of position."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		tooltips[11] = "<html>The penalty applied to the error rate when a fielder is playing a similar position."
					+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		tooltips[12] = "<html>The smallest possible error rate for a fielder."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		tooltips[13] = "<html>The largest possible error rate for a fielder."
			+ "<br>This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		
		hideHelp();
		
		// Each call's end index is the next call's start, so the five ranges run from 0 to 14
		// without overlap: General takes the combo and penalty (0, 1), Running three fields (6 to
		// 8), Fielding five (9 to 13).
		Box generalBox = buildSection(labels, inputComponents, tooltips, 0, 2);
		Box battingBox = buildSection(labels, inputComponents, tooltips, 2, 4);
		Box pitchingBox = buildSection(labels, inputComponents, tooltips, 4, 6);
		Box runningBox = buildSection(labels, inputComponents, tooltips, 6, 9);
		Box fieldingBox = buildSection(labels, inputComponents, tooltips, 9, 14);
		
		// Each section box goes into its own panel so the titled border wraps that section alone.
		JPanel generalPanel = createFlowPanel();
		JPanel battingPanel = createFlowPanel();
		JPanel pitchingPanel = createFlowPanel();
		JPanel runningPanel = createFlowPanel();
		JPanel fieldingPanel = createFlowPanel();
		
		generalPanel.setBorder(createBorder("General"));
		battingPanel.setBorder(createBorder("Batting Normalization"));
		pitchingPanel.setBorder(createBorder("Pitching Normalization"));
		runningPanel.setBorder(createBorder("Running Normalization"));
		fieldingPanel.setBorder(createBorder("Fielding Normalization"));
		
		generalPanel.add(generalBox);
		battingPanel.add(battingBox);
		pitchingPanel.add(pitchingBox);
		runningPanel.add(runningBox);
		fieldingPanel.add(fieldingBox);
		
		// Sections stack top to bottom in this order with 5-pixel gaps, and the stack fills the
		// center of the BorderLayout.
		Box sectionsBox = Box.createVerticalBox();
		
		sectionsBox.add(generalPanel);
		sectionsBox.add(Box.createVerticalStrut(5));
		sectionsBox.add(battingPanel);
		sectionsBox.add(Box.createVerticalStrut(5));
		sectionsBox.add(pitchingPanel);
		sectionsBox.add(Box.createVerticalStrut(5));
		sectionsBox.add(runningPanel);
		sectionsBox.add(Box.createVerticalStrut(5));
		sectionsBox.add(fieldingPanel);
		
		add(sectionsBox, BorderLayout.CENTER);
		
		// Set after the combo is filled and before loadValues, which runs last so that every input
		// it may set already exists.
		leagueComboBox.setRenderer(new SetNameRenderer());
		
		// Load the current option values into the inputs
		loadValues();
	}
	
	// Returns the input components used for the settings in the window
	@Override
	protected final JComponent[] getOptionComponents()
	{
		// Returns the array itself, in the same order as getKeys, so index i of one matches index
		// i of the other.
		return inputComponents;
	}
	
	// Returns the property keys for the options in the window
	@Override
	protected final String[] getKeys()
	{
		return propertyKeys;
	}
}
