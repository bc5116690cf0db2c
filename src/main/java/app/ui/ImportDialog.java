/*
 * Builds a modal form for a statistics import. It holds fourteen file pickers for layout files,
 * combined batting and pitching files and per-position fielding files, a choice of import mode,
 * optional freeze year and team text, and a progress area. Pressing Import disables both buttons,
 * marks the dialog as importing and starts a StatsImportWorker, which reads the form through the
 * getters and reports back through setProgress. Close only hides the dialog, so the same instance
 * is reused, and setVisible(true) resets progress and status before each showing.
 */
package app.ui;

import bb.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.models.ResultSink;

@SuppressWarnings("serial")
public final class ImportDialog extends JDialog implements ResultSink, ActionListener {
   
    /**
     * True from the moment Import is pressed until the dialog is next shown. setVisible(true) is
     * the only place that clears it.
     */
    private boolean importing = false; 
	 JButton importButton = new JButton("Import");
	 JButton closeButton = new JButton("Close");
	 
	 private JRadioButton basicImportRadio = new JRadioButton("Basic import");
	 private JRadioButton emptyLibraryRadio = new JRadioButton("Empty library before import");
    private JRadioButton realTimeStatsRadio = new JRadioButton("Track real-time statistics");
	 
    private JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel battingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel pitchingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	 private JPanel fieldingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	 
    private FilePicker battingLayoutPicker = new FilePicker("Import");
    private FilePicker pitchingLayoutPicker = new FilePicker("Import");
	 private FilePicker fieldingLayoutPicker = new FilePicker("Import");
	 
	 private FilePicker combinedBattingPicker = new FilePicker("Import");
    private FilePicker combinedPitchingPicker = new FilePicker("Import");
	 
    private FilePicker pitcherPicker = new FilePicker("Import");
    private FilePicker catcherPicker = new FilePicker("Import");
    private FilePicker firstBasePicker = new FilePicker("Import");
    private FilePicker secondBasePicker = new FilePicker("Import");
    private FilePicker thirdBasePicker = new FilePicker("Import");
    private FilePicker shortstopPicker = new FilePicker("Import");
    private FilePicker leftFieldPicker = new FilePicker("Import");
    private FilePicker centerFieldPicker = new FilePicker("Import");
    private FilePicker rightFieldPicker = new FilePicker("Import");
	 
	 /**
	  * getPath picks from this array by StatsFileType index, so the order here fixes the mapping.
	  * Index 0 is the batting layout picker, 3 and 4 are the combined batting and pitching
	  * pickers, and 5 to 13 are the fielding positions from P to RF. Reordering the array changes
	  * which file each type reads.
	  */
	 private FilePicker[] pickers = { battingLayoutPicker, pitchingLayoutPicker, fieldingLayoutPicker,
		 combinedBattingPicker, combinedPitchingPicker, pitcherPicker, catcherPicker, firstBasePicker,
		 secondBasePicker, thirdBasePicker, shortstopPicker, leftFieldPicker, centerFieldPicker,
		 rightFieldPicker };
	 
    /**
     * Created in the constructor, where it starts determinate at 0 with its percentage text
     * painted.
     */
    private JProgressBar progressBar = null;
    JLabel statusLabel = new JLabel("Click import to begin.");
    JLabel detailLabel = new JLabel("");
    /**
     * Copied into detailLabel on each determinate progress update, and emptied whenever the dialog
     * is shown.
     */
    String detailText = "";

	/**
	 * getFreezeYear and getFreezeTeam return this raw text with no trimming or checks, so an empty
	 * field gives an empty string.
	 */
	private JTextField freezeYearField = new JTextField(15);
	private JTextField freezeTeamField = new JTextField(15);
	
    public ImportDialog(String title) {
        super(Main.instance, title);
        // Modal, so the code that shows the dialog waits until Close hides it.
        setModal(true);

        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setLayout(new BorderLayout());

        // OK button panel
        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.add(Box.createGlue());
        buttonPanel.add(importButton);
        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(closeButton);
        add(buttonPanel, BorderLayout.SOUTH);

		  // Format
        formatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Format"));
		  
		  // Batting
        battingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Batting"));
		  
		  // Pitching
        pitchingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Pitching"));
		  
		  // Fielding
		  fieldingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Fielding"));
     		  
        // Format layout definitions
        Box formatLayoutBox = Box.createHorizontalBox();
        formatLayoutBox.add(createRow("Batting Layout: ", battingLayoutPicker));
        formatLayoutBox.add(Box.createHorizontalStrut(20));
        formatLayoutBox.add(createRow("Pitching Layout: ", pitchingLayoutPicker));
        formatLayoutBox.add(Box.createHorizontalStrut(20));
        formatLayoutBox.add(createRow("Fielding Layout: ", fieldingLayoutPicker));
        formatPanel.add(formatLayoutBox);

		  // Combined batting
        Box combinedBattingPickerBox = Box.createHorizontalBox();
        combinedBattingPickerBox.add(createRow("Combined Batting: ", combinedBattingPicker));
        combinedBattingPickerBox.add(Box.createHorizontalStrut(20));
        battingPanel.add(combinedBattingPickerBox);

		  // Combined pitching
        Box combinedPitchingPickerBox = Box.createHorizontalBox();
        combinedPitchingPickerBox.add(createRow("Combined Pitching: ", combinedPitchingPicker));
        combinedPitchingPickerBox.add(Box.createHorizontalStrut(20));
        pitchingPanel.add(combinedPitchingPickerBox);

		  // Fielding by position
        Box positionBox = Box.createVerticalBox();
        
           // The fielding pickers sit in three rows of three: P, C, 1B; then 2B, 3B, SS; then LF,
           // CF, RF.
           Box pitcherPickerBox = Box.createHorizontalBox();
           pitcherPickerBox.add(createRow("P: ", pitcherPicker));
           pitcherPickerBox.add(Box.createHorizontalStrut(20));
           pitcherPickerBox.add(createRow("C: ", catcherPicker));
           pitcherPickerBox.add(Box.createHorizontalStrut(20));
           pitcherPickerBox.add(createRow("1B: ", firstBasePicker));
           positionBox.add(pitcherPickerBox);      
           positionBox.add(Box.createVerticalStrut(5));
        
           Box secondBasePickerBox = Box.createHorizontalBox();
           secondBasePickerBox.add(createRow("2B: ", secondBasePicker));
           secondBasePickerBox.add(Box.createHorizontalStrut(20));
           secondBasePickerBox.add(createRow("3B: ", thirdBasePicker));
           secondBasePickerBox.add(Box.createHorizontalStrut(20));
           secondBasePickerBox.add(createRow("SS: ", shortstopPicker));
           positionBox.add(secondBasePickerBox);
           positionBox.add(Box.createVerticalStrut(5));
        
           Box leftOutfieldPickerBox = Box.createHorizontalBox();
           leftOutfieldPickerBox.add(createRow("LF: ", leftFieldPicker));
           leftOutfieldPickerBox.add(Box.createHorizontalStrut(20));
           leftOutfieldPickerBox.add(createRow("CF: ", centerFieldPicker));
           leftOutfieldPickerBox.add(Box.createHorizontalStrut(20));
           leftOutfieldPickerBox.add(createRow("RF: ", rightFieldPicker));
           positionBox.add(leftOutfieldPickerBox);
        
        fieldingPanel.add(positionBox);

        // One group makes the three modes exclusive. At most one of isEmptyLibrary and
        // isRealTimeStats is true, and both are false under the default basic mode.
        ButtonGroup radioButtonGroup = new ButtonGroup();
        basicImportRadio.setSelected(true);
        radioButtonGroup.add(basicImportRadio);
        radioButtonGroup.add(emptyLibraryRadio);
        radioButtonGroup.add(realTimeStatsRadio);

        Box radioButtonPanel = Box.createHorizontalBox();
        radioButtonPanel.add(basicImportRadio);
        radioButtonPanel.add(Box.createHorizontalStrut(15));
        radioButtonPanel.add(emptyLibraryRadio);
        radioButtonPanel.add(Box.createHorizontalStrut(15));
        radioButtonPanel.add(realTimeStatsRadio);
        radioButtonPanel.add(Box.createGlue());
		  
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

		  // Stacks the sections top to bottom with 10-pixel gaps: format, batting, pitching,
		  // fielding, mode choice, freeze fields, progress and status.
		  Box mainBox = Box.createVerticalBox();
		  mainBox.add(formatPanel);
		  mainBox.add(Box.createVerticalStrut(10));
		  mainBox.add(battingPanel);
		  mainBox.add(Box.createVerticalStrut(10));
		  mainBox.add(pitchingPanel);
		  mainBox.add(Box.createVerticalStrut(10));
		  mainBox.add(fieldingPanel);
		  mainBox.add(Box.createVerticalStrut(10));
		  mainBox.add(radioButtonPanel);
		  mainBox.add(Box.createVerticalStrut(10));

		  Box freezePanel = Box.createHorizontalBox();
		  freezePanel.add(new JLabel("Freeze Year: "));
		  freezePanel.add(Box.createHorizontalStrut(10));
		  freezePanel.add(freezeYearField);
		  freezePanel.add(Box.createHorizontalStrut(10));
		  freezePanel.add(new JLabel("Freeze Team: "));
		  freezePanel.add(Box.createHorizontalStrut(10));
		  freezePanel.add(freezeTeamField);
		  freezePanel.add(Box.createHorizontalGlue());
		  
		  mainBox.add(freezePanel);
		  mainBox.add(Box.createVerticalStrut(10));		  

		  Box progressBox = Box.createHorizontalBox();
		  progressBox.add(detailLabel);
		  progressBox.add(Box.createHorizontalStrut(10));
		  progressBox.add(progressBar);
		  mainBox.add(progressBox);
		  mainBox.add(Box.createVerticalStrut(10));		  
		  
		  Box bottomBox = Box.createHorizontalBox();
		  bottomBox.add(statusLabel);
		  bottomBox.add(Box.createHorizontalGlue());
		  mainBox.add(bottomBox);
		  
        add(mainBox, BorderLayout.CENTER);

		  // pack sizes the dialog from the preferred sizes of every row added above, so it must
		  // come after the last add and before centering.
		  pack();
		  
        setLocationRelativeTo(getRootPane());

        closeButton.addActionListener(this);
        importButton.addActionListener(this);
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == importButton) {
				
            // Both buttons stay disabled while the worker runs, so a second import cannot start
            // and the Close button cannot be used mid-run.
            importButton.setEnabled(false);
            closeButton.setEnabled(false);
				
				// Progress is reset before the worker starts so the value from an earlier run does
				// not show.
				progressBar.setValue(0);
				importing = true;
				statusLabel.setText("Click import to begin.");
           
            // Passes this dialog to the worker, which can then call its getters and
            // setProgress.
            new StatsImportWorker(this).execute();
        } else if (e.getSource() == closeButton) {
            // Hides rather than disposes, so the chosen paths and field values are kept for the
            // next showing.
            setVisible(false);
        }
    }

    public final boolean isImporting() {
        return importing;
    }

    /**
     * Returns the trimmed path of the picker at imfType's index, so a path typed as " batting.csv
     * " comes back as "batting.csv". An index outside 0 to 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getPath(StatsFileType imfType) {
        return pickers[imfType.getIndex()].getPath().trim();
    }

	 public final String getFreezeYear() {
		 return freezeYearField.getText();
	 }

	 public final String getFreezeTeam() {
		 return freezeTeamField.getText();
	 }
	 
    public final boolean isEmptyLibrary() {
        return emptyLibraryRadio.isSelected();
    }

    public final boolean isRealTimeStats() {
        return realTimeStatsRadio.isSelected();
    }

    /**
     * Places a label, a 10-pixel gap and the picker side by side, and is used for every picker row
     * in the form.
     */
    private static Box createRow(String heading, FilePicker picker) {
        Box row = Box.createHorizontalBox();
        row.add(new JLabel(heading));
        row.add(Box.createHorizontalStrut(10));
        row.add(picker);
        return row;
    }

	 
	 /**
	  * The worker calls this with a range, a current value and status text. A value of 0 only
	  * switches the bar to indeterminate mode and leaves the range and labels unchanged. Any other
	  * value returns the bar to determinate mode with the given range.
	  */
	 public final void setProgress(int min, int max, int value, String detail) {
		 if (value == 0) {
			 progressBar.setIndeterminate(true);
		 } else {
			 // Example: min 0, max 200, value 50 fills a quarter of the bar and shows 25%.
			 progressBar.setMinimum(min);
			 progressBar.setMaximum(max);
			 progressBar.setIndeterminate(false);
			 // A null string makes the bar paint its default percentage again, replacing any
			 // custom text.
			 progressBar.setString(null);
			 progressBar.setValue(value);
			 // detail goes to the status line below the bar, while detailLabel beside the bar gets
			 // the detailText field.
			 statusLabel.setText(detail);
			 detailLabel.setText(detailText);
		 }
	 }
	 
	 /**
	  * Each time the dialog is shown, the importing flag, the progress and both labels return to
	  * their starting state. Hiding the dialog leaves them as they are.
	  */
	 public final void setVisible(boolean b) {
		 if (b) {
			 importing = false;
			 detailText = "";
			 progressBar.setValue(0);
			 statusLabel.setText("Click import to begin.");
			 detailLabel.setText("");
		 }
		 
		 super.setVisible(b);
	 }

}
