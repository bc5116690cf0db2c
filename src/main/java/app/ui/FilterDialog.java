package app.ui;

import bb.Main;
import app.models.StatLine;
import app.models.Team;
import bb.util.BaseballUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Base class for filter dialogs. Derived classes determine what fields are
 * relevant for a particular filter.
 */

public class FilterDialog extends JDialog implements ActionListener {

    /** The confirmed. */
    private boolean confirmed = false;

    /** The ok button. */
    private JButton okButton = new JButton("OK");

    /** The Cancel button */
    private JButton cancelButton = new JButton("Cancel");

    /** The year. */
    private JTextField yearField = new JTextField(4);

    /** The minimum value. */
    private JTextField minPaField = new JTextField(6);

    /** The label of the minimum value. */
    protected JLabel minimumLabel = new JLabel();

    /** The team combo box. */
    private JComboBox teamBox = null;

    /** The team model. */
    private DefaultComboBoxModel teamModel = new DefaultComboBoxModel();

    /** The filter. */
    private StatLine filter = null;

    /**
     * Instantiates a new filter dialog.
     * 
     * @param title
     *            the title
     * @param filter
     *            the filter
     */
    public FilterDialog(String title, StatLine filter) {
        // Modal dialog. The constructor calls the overridable addControls and loadFromFilter
        // before a subclass constructor body runs.
        super(Main.instance, title);
        setModal(true);
        this.filter = filter;

        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());

        // The button box for the lower right.
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(cancelButton);
        add(buttonBox, BorderLayout.SOUTH);

        // TEAM BOX
        teamBox = new JComboBox(teamModel);

        // standard flat widget size.
        teamBox.setMaximumSize(new Dimension(400, 30));
        teamBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        teamBox.setRenderer(new SetNameRenderer());
        Object[] teams = Main.getLibrary().getTeams().toArray();

        // Arrays.sort needs the team objects to be mutually Comparable.
        Arrays.sort(teams);
        teamModel.removeAllElements();

        // add blank team
        teamModel.addElement("");

        for (Object team : teams) {
            teamModel.addElement(team);
        }

        // The blank entry at index 0 means "no team". applyToFilter turns any non-Team selection
        // into null.
        teamBox.setSelectedIndex(0);

        Box yearBox = Box.createHorizontalBox();
        yearBox.add(new JLabel("Filter by year: "));
        yearBox.add(Box.createHorizontalStrut(10));
        yearBox.add(yearField);
        yearBox.add(Box.createHorizontalGlue());

        // Status Box
        Box statusBox = Box.createHorizontalBox();
        statusBox.add(minimumLabel);
        statusBox.add(Box.createHorizontalStrut(10));
        statusBox.add(minPaField);
        statusBox.add(Box.createHorizontalGlue());

        // Team Box
        Box teamsBox = Box.createHorizontalBox();

        teamsBox.add(new JLabel("Filter by team: "));
        teamsBox.add(Box.createHorizontalStrut(10));
        teamsBox.add(teamBox);
        teamsBox.add(Box.createHorizontalGlue());

        Box box = Box.createVerticalBox();

        box.add(yearBox);
        box.add(Box.createVerticalStrut(10));
        box.add(statusBox);
        box.add(Box.createVerticalStrut(10));
        box.add(teamsBox);
        box.add(Box.createVerticalStrut(10));

        // Subclass controls are added below the year, minimum and team rows.
        addControls(box);
        add(box, BorderLayout.CENTER);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Runs after addControls so that subclass controls exist when they are filled.
        loadFromFilter();
        // resize to default size
        pack();

        // center dialog
        setLocationRelativeTo(getRootPane());

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {

            // Invalid input keeps the dialog open, and the filter values are not applied.
            if (!validateInput()) {
                return;
            }

            this.confirmed = true;
            // Applied only after validation, so the parseInt in applyToFilter does not see bad
            // text.
            applyToFilter();

            dispose();
        } else if (event.getSource() == cancelButton) {
            // Cancel leaves the filter values as they were loaded.
            this.confirmed = false;
            dispose();
        }
    }

    /**
     * Validate input.
     * 
     * @return true, if successful
     */
    private boolean validateInput() {
        // Empty fields are valid. Both fields are checked, so both error messages can appear. A
        // rejected field also resets its filter value (count to 0, year to empty).
        boolean result = true;

        try {
            if (!minPaField.getText().trim().isEmpty()) {
                Integer.parseInt(minPaField.getText().trim());
            }
        } catch (NumberFormatException e) {
            filter.count = 0;
            result = false;
            BaseballUtils.showErrorMessage("Please enter a valid minimum value.");
        }

        try {
            if (!yearField.getText().trim().isEmpty()) {
                Integer.parseInt(yearField.getText().trim());
            }
        } catch (NumberFormatException e) {
            filter.year = "";
            result = false;
            BaseballUtils.showErrorMessage("Please enter a valid year.");
        }

        return result;
    }

    /**
     * Checks if is confirmed.
     * 
     * @return true, if is confirmed
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Gets the filter.
     * 
     * @return the filter
     */
    public final StatLine getFilter() {
        return filter;
    }

    /**
     * Prepare the filter for retrieving the data.
     */
    protected void applyToFilter() {

        // the blank entry means no team
        Object selectedTeam = teamBox.getSelectedItem();
        // The blank entry, or anything else that is not a Team, becomes null.
        filter.team = selectedTeam instanceof Team ? (Team) selectedTeam : null;
        // The year is kept as trimmed text, and empty means no year filter.
        filter.year = yearField.getText().trim();

        // Empty means no minimum. For example, " 50 " becomes 50.
        if (minPaField.getText().trim().isEmpty()) {
            filter.count = 0;
        } else {
            filter.count = Integer.parseInt(minPaField.getText().trim());
        }
    }

    /**
     * Initializes the UI controls based on the filter.
     */
    protected void loadFromFilter() {
        teamBox.setSelectedItem(filter.team);
        yearField.setText(filter.year);
        // The count is written back as text, so a count of 0 shows "0", not an empty field.
        minPaField.setText(filter.count + "");
    }

    /**
     * Adds the controls of a derived dialog.
     * 
     * @param box
     *            the box to add the controls to
     */
    protected void addControls(Box box) {
    }

}
