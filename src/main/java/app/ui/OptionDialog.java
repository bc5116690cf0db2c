package app.ui;

import bb.Main;
import app.models.Settings;
import bb.util.BaseballUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Base class for option dialogs.  This class handles displaying a modal dialog
 * with OK and Cancel buttons and a panel of option components supplied by the
 * subclass.
 */
@SuppressWarnings("javadoc")
public abstract class OptionDialog extends JDialog implements ActionListener
{
    /**
     * True only after the panel's values pass validation and the settings import and save finish
     * without an exception. Cancel and any failure leave it false.
     */
    private boolean valid = false;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    /**
     * Working copy of all settings. Panels write into it on OK, and it is then imported back into
     * Settings as a whole.
     */
    private Properties properties = new Properties();
    private OptionsPanel panel = null;


    /**
     * Creates a new dialog instance.
     *
     * @param title Text to display in the dialog header.
     */
    public OptionDialog(String title)
    {
        super(Main.instance, title);

        this.setModal(true);
        this.setResizable(false);

        // The window frame's close control does nothing, so only the OK and Cancel buttons hide
        // the dialog.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setLayout(new BorderLayout());
        properties = new Properties();
        Settings.exportTo(properties);

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());

        // okay cancel
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(cancelButton);

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        this.add(buttonBox, BorderLayout.SOUTH);

        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);

        // let the class populate it's own information on a JPanel object
        panel = this.createPanel();

        this.pack();
        this.setLocationRelativeTo(this.getRootPane());
    }

    /**
     * Handles the dialoge actions when a button is pressed.  Checks and closes
     * when the OK button is pressed and closes when the cancel button is
     * pressed.
     *
     * @param ae Event action details.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == this.okButton)
        {
            this.valid = true;
            // saveValues validates before writing anything, so false here keeps the dialog open
            // with the working copy unchanged.
            this.valid = this.panel.saveValues();
            if (!this.valid)
            {
                this.panel.requestFocusInWindow();
            }

            if (this.valid)
            {
                try
                {
                    // Import before saving so the saved settings hold the new values. Any
                    // exception keeps the dialog open with valid reset to false.
                    Settings.importFrom(this.properties);
                    Settings.saveCurrent();
                    this.setVisible(false);
                }
                catch(Exception e)
                {
                    this.valid = false;
                    BaseballUtils.showErrorDialog(e, "Error Saving Options");
                }

            }
        }
        else if (ae.getSource() == cancelButton)
        {
            this.valid = false;
            this.setVisible(false);
        }
    }

    /**
     * Overrides the default behavior to get the latest information from the
     * configuration file and update fields for display.
     *
     * @param b True displays the dialog, while false removes it from the screen.
     */
    @Override
    public void setVisible(boolean b)
    {
        if (b)
        {
            // Refreshed from current settings on every show, so the fields never show leftovers
            // from an earlier cancelled or failed edit.
            Settings.exportTo(this.properties);
            this.panel.loadValues();
        }

        super.setVisible(b);
    }

    /**
     * Called from the constructor, so it runs before subclass field initializers; the returned
     * panel is used by loadValues and saveValues.
     */
    protected abstract OptionsPanel createPanel();

    protected final Properties getProperties()
    {
        return this.properties;
    }
}
