package app.ui;

import bb.Main;
import app.models.Settings;
import bb.util.BaseballUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog for report thresholds. After it closes, isConfirmed reports whether OK was
 * accepted, and the getters return the values.
 */
public final class ReportOptionsDialog extends JDialog implements ActionListener
{
	private boolean confirmed = false;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	
	private int minPlateAppearances = 1;
	private int minBattersFaced = 1;
	private int topN = 5;
	
	private JTextField plateAppearancesField = new JTextField(5);
	private JTextField battersFacedField = new JTextField(5);
	private JTextField topNField = new JTextField(5);
	
	public ReportOptionsDialog()
	{
		// Owned by the main window, so it stays above it while modal.
		super(Main.instance, "Report Options");
		
		// Setup the overall layout
		setModal(true);
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		
		// Build the row of buttons
		Box buttonBox = Box.createHorizontalBox();
		
		buttonBox.add(Box.createGlue());
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(cancelButton);
		add(buttonBox, BorderLayout.SOUTH);
		
		// Build the rows of input fields
		Box fieldsBox = Box.createVerticalBox();
		
		Box plateAppearancesRow = Box.createHorizontalBox();
		plateAppearancesRow.add(new JLabel("Minimum Plate Appearances:"));
		plateAppearancesRow.add(Box.createHorizontalStrut(5));
		plateAppearancesRow.add(plateAppearancesField);
		
		Box battersFacedRow = Box.createHorizontalBox();
		battersFacedRow.add(new JLabel("Minimum Batters Faced:"));
		battersFacedRow.add(Box.createHorizontalStrut(5));
		battersFacedRow.add(battersFacedField);
		
		Box topNRow = Box.createHorizontalBox();
		topNRow.add(new JLabel("Number of Players to List in Leaders Report:"));
		topNRow.add(Box.createHorizontalStrut(5));
		topNRow.add(topNField);
		
		fieldsBox.add(plateAppearancesRow);
		fieldsBox.add(Box.createVerticalStrut(10));
		fieldsBox.add(battersFacedRow);
		fieldsBox.add(Box.createVerticalStrut(10));
		fieldsBox.add(topNRow);
		fieldsBox.add(Box.createVerticalStrut(10));
		add(fieldsBox, BorderLayout.CENTER);
		
		// Register ourselves to be called when a button is clicked
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		// Read the stored values
		minBattersFaced = Settings.getIntOrDefault("reports.minBF", 1);
		// These defaults match the field initializers and are used when no setting is stored yet.
		minPlateAppearances = Settings.getIntOrDefault("reports.minPA", 1);
		topN = Settings.getIntOrDefault("reports.topN", 5);
		
		// Show values in the GUI
		battersFacedField.setText(minBattersFaced + "");
		plateAppearancesField.setText(minPlateAppearances + "");
		topNField.setText(topN + "");
		
		// Have Java compute all the input sizes
		pack();
		
		// Position the dialog relative to its root pane
		setLocationRelativeTo(getRootPane());
	}
	
	// Invoked when the user clicks one of the buttons
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// If the user clicks close without clicking "OK",
		// it is the same as pressing "cancel"
		if (event.getSource() == okButton)
		{
			// Has to go first so malformed inputs are rejected before parsing
			if (!validateFields())
			{
				// Invalid input keeps the dialog open and leaves both the stored settings and the
				// confirmed flag untouched.
				return;
			}
			
			// Mark the changes as valid
			confirmed = true;
			
			// These parses cannot fail, because validateFields just parsed the same trimmed text.
			// Any integer passes, including zero and negatives.
			minBattersFaced = Integer.parseInt(battersFacedField.getText().trim());
			minPlateAppearances = Integer.parseInt(plateAppearancesField.getText().trim());
			topN = Integer.parseInt(topNField.getText().trim());
			
			// Store the values
			Settings.setInt("reports.minBF", minBattersFaced);
			Settings.setInt("reports.minPA", minPlateAppearances);
			Settings.setInt("reports.topN", topN);
			
			// Hide the window
			dispose();
		}
		else if (event.getSource() == cancelButton)
		{
			// Cancel discards the field edits. The getters keep returning the values loaded in the
			// constructor.
			confirmed = false;
			
			// Hide the window
			dispose();
		}
	}
	
	// Returns the minimum number of BF for a pitcher to be included in reports
	public final int getMinBattersFaced()
	{
		// If the dialog was cancelled, this returns the stored value rather than the field text.
		return minBattersFaced;
	}
	
	// Returns the minimum number of PA for a batter to be included in reports
	public final int getMinPlateAppearances()
	{
		return minPlateAppearances;
	}
	
	// Returns the number of players to list in the leaders report
	public final int getTopN()
	{
		return topN;
	}
	
	// Makes sure that the form values provided by the user
	// will not cause problems for parsing inputs at the end
	private boolean validateFields()
	{
		boolean isValid = true;
		
		// All three fields are checked together, and the first malformed one ends the check with a
		// single message.
		try
		{
			// This will throw an exception on malformed arguments
			Integer.parseInt(battersFacedField.getText().trim());
			Integer.parseInt(plateAppearancesField.getText().trim());
			Integer.parseInt(topNField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			isValid = false;
			
			BaseballUtils.showErrorMessage("Please enter a valid positive number.");
		}
		
		return isValid;
	}
	
	// Allows the invoker to check the button state
	public final boolean isConfirmed()
	{
		// Stays false when the window is closed without pressing either button.
		return confirmed;
	}
}
