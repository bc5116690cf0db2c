package app.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.models.Settings;
import bb.util.BaseballUtils;

/**
 * Represents a generic panel of options.  This collection relies on the parent
 * options dialog to know what property collection to feed in values to and what
 * key in order to update the values stored there when the dialog is OK'ed.
 */
@SuppressWarnings("serial")
public abstract class OptionsPanel extends JPanel
{
    /**
     * Number of grid columns used by buildSection.
     */
    private int columns = 2;
    private boolean showHelp = true;
    /**
     * When false, numeric fields need only be zero or more.
     */
    private boolean enforceMax = true;
    private OptionDialog dialog = null;

    // creates a throwaway label when the class is loaded
    static
    {
        new JLabel("W");
    }

    public OptionsPanel(OptionDialog dialog)
    {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.dialog = dialog;
    }

    /**
     * Parallel to getOptionComponents: key i names the setting for component i. Both are read
     * again on every loop pass, so they must return matching arrays of equal length each time.
     */
    protected abstract String[] getKeys();

    protected abstract JComponent[] getOptionComponents();

    protected final void hideHelp()
    {
        this.showHelp = false;
    }

    protected final void setColumns(int cols)
    {
        this.columns = cols;
    }

    protected final void disableMax()
    {
        this.enforceMax = false;
    }

    /**
     * Lays out entries start (inclusive) to end (exclusive) as label, component and optional help
     * icon in a grid. copyOfRange pads with nulls when end passes the array length.
     */
    protected final Box buildSection(String[] labels, JComponent[] components,
                                     String[] help, int start, int end)
    {
        labels = Arrays.copyOfRange(labels, start, end);
        components = Arrays.copyOfRange(components, start, end);
        // Works on a copy, so the "?" substituted below never changes the caller's help array.
        help = Arrays.copyOfRange(help, start, end);

        JLabel question;
        // Rows are rounded up, e.g. 5 entries in 2 columns give 3 rows.
        JPanel grid = new JPanel(
            new GridLayout((int)Math.ceil((double)labels.length / this.columns),
                           this.columns));

        Box options;
        for (int i = 0; i < labels.length; i++)
        {
            question = null;
            if (this.showHelp)
            {
                // ImageIcon with a plain string loads that file path relative to the working
                // directory.
                question = new JLabel(new ImageIcon("Images/help-small.jpg"));
                if ( help[i] == null )
                {
                    help[i] = "?";
                }

                question.setToolTipText(help[i]);
            }

            options = Box.createHorizontalBox();
            options.add(new JLabel(labels[i]));
            options.add(Box.createHorizontalStrut(5));
            options.add(components[i]);
            options.add(Box.createHorizontalStrut(5));
            if (this.showHelp)
            {
                options.add(question);
                options.add(Box.createHorizontalStrut(5));
            }

            grid.add(options);
        }

        Box ret = Box.createVerticalBox();
        ret.add(grid);
        return ret;
    }

    /**
     * Populates the values of all components (that have stored properties)
     * based on parent dialog properties.  This method assumes uniqueness of
     * each key in the collection at all parent dialogs' levels.
     */
    public void loadValues()
    {
        // Text fields hold integers and default to 0; combos default to ""; a check box is checked
        // unless its stored value is something other than "true".
        for (int i = 0; i < this.getOptionComponents().length; i++)
        {
            if (this.getOptionComponents()[i] instanceof FilePicker)
            {
                FilePicker picker = (FilePicker)this.getOptionComponents()[i];
                picker.setPath(Settings.getStringOrDefault(this.getKeys()[i],
                                                           ""));
            }
            else if (this.getOptionComponents()[i] instanceof JTextField)
            {
                JTextField tf = (JTextField)this.getOptionComponents()[i];
                tf.setText(Settings.getIntOrDefault(this.getKeys()[i], 0) +
                           "");
            }
            else if (this.getOptionComponents()[i] instanceof JComboBox)
            {
                JComboBox cb = (JComboBox)this.getOptionComponents()[i];
                cb.setSelectedItem(Settings.getStringOrDefault(
                                       this.getKeys()[i], ""));
            }
            else if (this.getOptionComponents()[i] instanceof JCheckBox)
            {
                JCheckBox cb = (JCheckBox)this.getOptionComponents()[i];
                cb.setSelected(Settings.getStringOrDefault(this.getKeys()[i],
                               "true").equals("true"));
            }
        }
    }

    /**
     * Saves component values out to the dialog's settings collection.  If the
     * populated options are not valid, nothing is saved and the option entry
     * fields stay up for a second try.
     *
     * @return True if the dialog verification dialog can close, or False if the
     * dialog verification dialog needs to remain open for valid entry input
     * from the user.
     */
    public boolean saveValues()
    {
        String key = null;
        JComponent component = null;
        // Every component is validated before anything is written, so one bad entry leaves the
        // dialog's properties untouched.
        if (this.validateAll(this.getOptionComponents()))
        {
            for (int i = 0; i < this.getOptionComponents().length; i++)
            {
                key = this.getKeys()[i];
                component = this.getOptionComponents()[i];
                if (component instanceof JTextField)
                {
                    JTextField field = (JTextField)component;
                    // Trimmed the same way validateNumber trims before parsing.
                    this.dialog.getProperties().setProperty(key,
                            field.getText().trim());
                }
                else if (component instanceof JComboBox
                         && ((JComboBox)component).getSelectedItem() != null)
                {
                    // An empty combo (no averages sets left) keeps the stored value.
                    JComboBox combo = (JComboBox)component;
                    this.dialog.getProperties().setProperty(key,
                            combo.getSelectedItem().toString().trim());
                }
                else if (component instanceof JCheckBox)
                {
                    JCheckBox cb = (JCheckBox)component;
                    this.dialog.getProperties().setProperty(key,
                            cb.isSelected() ? "true" : "false");
                }
                else if (component instanceof FilePicker)
                {
                    FilePicker picker = (FilePicker)component;
                    this.dialog.getProperties().setProperty(key,
                            picker.getPath());
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Validates the value of each component, stopping at the first invalid
     * one.
     *
     * @return True if the dialog verification passed, or False when it requires
     * fixing.
     */
    public final boolean validateAll(JComponent[] components)
    {
        boolean valid = true;
        // Stops at the first invalid component, so only that one shows a message and gets focus.
        for (int i = 0; i < components.length && valid; i++)
        {
            if (components[i] instanceof FilePicker)
            {
                FilePicker picker = (FilePicker)components[i];
                valid = picker.isFileExisting();
                if (!valid)
                {
                    BaseballUtils.showErrorMessage("Please select a valid file." );
                    picker.requestFocusInWindow();
                }
            }
            else if (components[i] instanceof IntegerField)
            {
                // IntegerField is a JTextField, so it must be tested first. Range fields allow up
                // to 2999 and other text fields up to 999; combos and check boxes are not checked.
                valid = this.validateNumber((JTextField)components[i], 2999);
            }
            else if (components[i] instanceof JTextField)
            {
                valid = this.validateNumber((JTextField)components[i], 999);
            }
        }

        return valid;
    }

    /**
     * Assists nested items in creating and styling a text box.
     *
     * @param cols Unused; the field is always four columns wide.
     *
     * @return A new user entry field, ready to be used.
     */
    protected static JTextField createTextField(int cols)
    {        
        return new JTextField(4);
    }

    protected static JTextField createRangeField(int cols)
    {
        return new IntegerField(4);
    }

    /**
     * Assists nested items in creating and styling a border with a title.
     *
     * @param title Text portion of the title that should display in the header
     * of the group box.
     *
     * @return A new border group, ready to have components added to it.
     */
    protected static Border createBorder(String title)
    {
        // The titled line border sits inside a raised bevel.
        Border b = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
                                                      Color.black, 1), title );
        b = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                               b);
        return b;
    }

    protected static JPanel createFlowPanel()
    {
        return new JPanel(new FlowLayout(FlowLayout.LEFT));
    }

    private boolean validateNumber(JTextField field, int max)
    {
        boolean ok = false;
        int i;
        try
        {
            i = Integer.parseInt(field.getText().trim());
            if (this.enforceMax)
            {
                // Both bounds are inclusive: with max 999, 0 and 999 pass while -1 and 1000 fail.
                // Non-numeric text or values outside int range fail through the exception.
                ok = i >= 0 && i <= max;
            }
            else
            {
                ok = i >= 0;
            }
        }
        catch(NumberFormatException nfe)
        {
            ok = false;
        }

        if (!ok)
        {
            BaseballUtils.showErrorMessage("Please enter a positive integer bettween 0 and " + max +
                                           ". (Value = " + field.getText() +
                                           ")" );
            field.requestFocusInWindow();
        }

        return ok;
    }
}
