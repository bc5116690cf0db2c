/*
 * Modal dialog that builds import files from a Lahman database file. When the user chooses a file,
 * the FilePicker reports to actionPerformed, which loads that file's years into the combo and
 * enables Generate only if this succeeds. Generate disables both buttons and starts an
 * ImportWorker. The worker reads this dialog's package-private fields, runs the generate steps off
 * the event thread, and reports progress through setProgress; its done method re-enables the
 * buttons. Close disconnects the importer and disposes the dialog.
 */
package app.ui;

import bb.Main;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import app.models.ResultSink;
import bb.util.BaseballUtils;
import bb.util.LahmanImporter;

/* Modal dialog that generates import files from a Lahman database */
@SuppressWarnings("serial")
public final class LahmanImportDialog extends JDialog implements ResultSink, ActionListener
{
    /**
     * Package-private so that ImportWorker can re-enable the buttons, read the chosen file and
     * year, call the importer and update the labels.
     */
    JButton generateButton = new JButton("Generate");
    JButton closeButton    = new JButton("Close");
    FilePicker lahmanFileChooser = new FilePicker("Import");
    JComboBox yearCombo = null;
    private DefaultComboBoxModel yearModel = new DefaultComboBoxModel();
    LahmanImporter importer = new LahmanImporter();

    private JProgressBar progressBar = null;
    JLabel statusLabel = new JLabel("Click generate to begin.");
    JLabel countLabel = new JLabel("");
    /**
     * Set by ImportWorker before each setProgress call; setProgress copies it into countLabel.
     */
    String progressText = "";

    public LahmanImportDialog(String title)
    {
        super(Main.instance, title);

        setModal(true);
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // The window's own close control does nothing, which leaves the Close button as the way
        // out, and that path disconnects the importer.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        yearCombo = new JComboBox(yearModel);
        yearCombo.setRenderer(new SetNameRenderer());

        lahmanFileChooser.setChangeListener(this);

        //--- Create the command panel at the bottom of the dialog ---
        setLayout(new BorderLayout());
        Box box;
       (box = Box.createHorizontalBox()).add(Box.createGlue());
        box.add(generateButton);
        box.add(Box.createHorizontalStrut(10));
        box.add(closeButton);
        add(box, BorderLayout.SOUTH);
        // Generate starts disabled and is enabled only after the chosen file's years load without
        // error.
        generateButton.setEnabled(false);

        progressBar = new JProgressBar();
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        Box finalBox = Box.createVerticalBox();

        Box box1;
       (box1 = Box.createHorizontalBox()).add(new JLabel("Lahman DB file: "));
        box1.add(Box.createHorizontalStrut(10));
        box1.add(lahmanFileChooser);
        Box box2;
       (box2 = Box.createHorizontalBox()).add(new JLabel("Import year: "));
        box2.add(Box.createHorizontalStrut(10));
        box2.add(yearCombo);

       finalBox.add(box1);
        finalBox.add(Box.createVerticalStrut(10));
        finalBox.add(box2);
        finalBox.add(Box.createVerticalStrut(10));

        Box box3;
       (box3 = Box.createHorizontalBox()).add(countLabel);
        box3.add(Box.createHorizontalStrut(10));
        box3.add(progressBar);
        finalBox.add(box3);

        finalBox.add(Box.createVerticalStrut(10));
        Box box4;
       (box4 = Box.createHorizontalBox()).add(statusLabel);
        box4.add(Box.createHorizontalGlue());
        finalBox.add(box4);
        add(finalBox, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getRootPane());
        closeButton.addActionListener(this);
        generateButton.addActionListener(this);
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // Both buttons stay disabled for the whole run, and ImportWorker.done turns them back on
        // however the run ends. Close therefore cannot disconnect the importer mid-run.
        if (evt.getSource() == generateButton)
        {
            generateButton.setEnabled(false);
            closeButton.setEnabled(false);
            progressBar.setValue(0);
            statusLabel.setText("Click generate to begin.");
            new ImportWorker(this).execute();
        }
        else if (evt.getSource() == closeButton)
        {
            try
            {
                // A failed disconnect is reported, but the dialog still closes.
                importer.disconnect();
            }
            catch (Exception ex)
            {
                BaseballUtils.showErrorDialog(ex, "Error disconnecting from Lahman DB.");
            }
            this.dispose();
            this.setVisible(false);
        }
        else if (evt.getSource() == lahmanFileChooser)
        {
            try
            {
                // loadYears fills yearModel, which yearCombo shows. If it throws, Generate is
                // turned off, so no run can start without a year.
                importer.loadYears(lahmanFileChooser.getPath(), yearModel);
                this.generateButton.setEnabled(true);
            }
            catch (Exception ex)
            {
                this.generateButton.setEnabled(false);
                BaseballUtils.showErrorDialog(ex, "Error reading years in Lahman DB");
            }
        }
    }

    @Override
    public final void setProgress(int low, int high, int value, String string)
    {
        // Zero means no measurable progress: the bar switches to indeterminate, and the range and
        // labels keep their previous contents.
        if (value == 0)
        {
            progressBar.setIndeterminate(true);
            return;
        }

        // Otherwise the range is applied, and setString(null) lets the bar paint its own
        // percentage. ImportWorker passes 1 and 11, so a value of 3 shows (3-1)/(11-1) = 20%.
        progressBar.setMinimum(low);
        progressBar.setMaximum(high);
        progressBar.setIndeterminate(false);
        progressBar.setString(null);
        progressBar.setValue(value);
        statusLabel.setText(string);
        countLabel.setText(progressText);
    }
}
