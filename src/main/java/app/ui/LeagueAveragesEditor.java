/*
 * Edits a named set of league totals, kept as a properties file in the Averages folder under the
 * working directory. Slot 0 of the component array is a combo box of set names, and 43 text fields
 * follow. propertyKeys and the constructor's labels use the same indices, so a field, its key and
 * its label are linked by position alone. Choosing a set reads its file into the fields. New
 * creates a file and writes zeros into it, and Delete removes the file and rebuilds the list.
 * getOptionComponents and getKeys give the base panel these same arrays.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;
import app.models.Settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public final class LeagueAveragesEditor extends OptionsPanel implements ActionListener, FileFilter {

    /**
     * True only inside the New branch, while the new name is being selected and saved. loadValues
     * checks it to fill zeros instead of reading the new, still empty file.
     */
    private Boolean creatingSet = false;
    private JButton newButton = new JButton("New..");
    private JButton deleteButton = new JButton("Delete");
    private JComboBox setSelector = new JComboBox();
    /**
     * Index 0 is the selector, so every loop over text fields starts at 1. The constructor slices
     * this array by index into sections.
     */
    private JComponent[] fields = {
        this.setSelector, 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4),
        this.createTextField(4),
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4),
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4), 
        this.createTextField(4)};
    /**
     * Key 0 has no text field: saveValues and loadValues skip it. The constructor reads the same
     * key from Settings to preselect a set.
     */
    private String[] propertyKeys = {"era.name", // 0
        "pitcher.IP", // 1
        "pitcher.SO", // 2
        "pitcher.BB", // 3
        "pitcher.H", // 4
        "pitcher.HR", // 5
        "batter.AB", // 6
        "batter.SO", // 7
        "batter.BB", // 8
        "batter.H", // 9
        "batter.2B", // 10
        "batter.3B", // 11
        "batter.HR", // 12
        "batter.SB", // 13
        "batter.CS", // 14
        "batter.SH", // 15
        "pitcher.batting.AB", // 16
        "pitcher.batting.SO", // 17
        "pitcher.batting.BB", // 18
        "pitcher.batting.H", // 19
        "pitcher.batting.2B", // 20
        "pitcher.batting.3B", // 21
        "pitcher.batting.HR", // 22
        "pitcher.batting.SB", // 23
        "pitcher.batting.CS", // 24
        "pitcher.batting.SH", // 25
        "fielder.Pitcher.chances", // 26
        "fielder.Pitcher.errors", // 27
        "fielder.Catcher.chances", // 28
        "fielder.Catcher.errors", // 29
        "fielder.First.chances", // 30
        "fielder.First.errors", // 31
        "fielder.Second.chances", // 32
        "fielder.Second.errors", // 33
        "fielder.Third.chances", // 34
        "fielder.Third.errors", // 35
        "fielder.Short.chances", // 36
        "fielder.Short.errors", // 37
        "fielder.Left.chances", // 38
        "fielder.Left.errors", // 39
        "fielder.Center.chances", // 40
        "fielder.Center.errors", // 41
        "fielder.Right.chances", // 42
        "fielder.Right.errors",}; // 43
    /**
     * Sized to match fields. Nothing in this class fills it, so every entry is null when passed to
     * buildSection.
     */
    private String[] helpTexts = new String[this.fields.length];

    public LeagueAveragesEditor() {
        super(null);
        this.setLayout(new BorderLayout());
        this.setSelector.removeAllItems();
        final List names = BaseballUtils.listAverageFiles();
        // A blank first entry stands for no set; picking it fills zeros and saves no file.
        this.setSelector.addItem("");
        for (String name: (List<String>) names) {
            this.setSelector.addItem(name);
        }
        // The selection is made before the listener is added, so it does not trigger loadValues.
        // The explicit call at the end of the constructor loads it instead.
        this.setSelector.setSelectedItem(Settings.getString("era.name"));
        this.setSelector.addActionListener(this);
        final String[] labels = {
            "Leage Average File:", // 0
            "Pitching - total IP:", // 1
            "Pitching - total SO:", // 2
            "Pitching - total BB:", // 3
            "Pitching - total H:", // 4
            "Pitching - total HR:", // 5
            "Batting - total AB:", // 6
            "Batting - total SO:", // 7
            "Batting - total BB:", // 8
            "Batting - total H:", // 9
            "Batting - total 2B:", // 10
            "Batting - total 3B:", // 11
            "Batting - total HR:", // 12
            "Batting - total SB:", // 13
            "Batting - total CS:", // 14
            "Batting - total SH:", // 15
            "Batting by pitchers - total AB:", // 16
            "Batting by pitchers - total SO:", // 17
            "Batting by pitchers - total BB:", // 18
            "Batting by pitchers - total H:", // 19
            "Batting by pitchers - total 2B:", // 20
            "Batting by pitchers - total 3B:", // 21
            "Batting by pitchers - total HR:", // 22
            "Batting by pitchers - total SB:", // 23
            "Batting by pitchers - total CS:", // 24
            "Batting by pitchers - total SH:", // 25
            "Fielding - P chances:", // 26
            "Fielding - P errors:", // 27
            "Fielding - C chances:", // 28
            "Fielding - C errors:", // 29
            "Fielding - 1B chances:", // 30
            "Fielding - 1B errors:", // 31
            "Fielding - 2B chances:", // 32
            "Fielding - 2B errors:", // 33
            "Fielding - 3B chances:", // 34
            "Fielding - 3B errors:", // 35
            "Fielding - SS chances:", // 36
            "Fielding - SS errors:", // 37
            "Fielding - LF chances:", // 38
            "Fielding - LF errors:", // 39
            "Fielding - CF chances:", // 40
            "Fielding - CF errors:", // 41
            "Fielding - RF chances:", // 42
            "Fielding - RF errors:",}; // 43
        this.hideHelp();
        this.setColumns(3);
        this.disableMax();
        // The index pairs chain 0, 1, 6, 16, 26, 44 and end at the length of fields. The same
        // indices pick labels, so adding a stat means updating fields, propertyKeys, labels and
        // these bounds together.
        final Box basePanel = this.buildSection(labels, this.fields, this.helpTexts, 0, 1);
        final Box pitchStats = this.buildSection(labels, this.fields, this.helpTexts, 1, 6);
        final Box hitStats = this.buildSection(labels, this.fields, this.helpTexts, 6, 16);
        final Box byPitchersStats = this.buildSection(labels, this.fields, this.helpTexts, 16, 26);
        final Box fieldStats = this.buildSection(labels, this.fields, this.helpTexts, 26, 44);
        final JPanel pitchingPanel = this.createFlowPanel();
        final JPanel hittingPanel = this.createFlowPanel();
        final JPanel battingByPitchersPanel = this.createFlowPanel();
        final JPanel fieldingPanel = this.createFlowPanel();
        pitchingPanel.setBorder(this.createBorder("League Pitching Totals"));
        hittingPanel.setBorder(this.createBorder("League Batting Totals"));
        battingByPitchersPanel.setBorder(this.createBorder("League Batting by Pitchers Totals"));
        fieldingPanel.setBorder(this.createBorder("League Fielding Totals"));

        pitchingPanel.add(pitchStats);
        hittingPanel.add(hitStats);
        battingByPitchersPanel.add(byPitchersStats);
        fieldingPanel.add(fieldStats);

        final Box sections = Box.createVerticalBox();
        sections.add(pitchingPanel);
        sections.add(Box.createVerticalStrut(5));
        sections.add(hittingPanel);
        sections.add(Box.createVerticalStrut(5));
        sections.add(battingByPitchersPanel);
        sections.add(Box.createVerticalStrut(5));
        sections.add(fieldingPanel);

        final Box content = Box.createVerticalBox();
        content.add(basePanel);
        content.add(sections);
        this.add(content, "Center");

        final JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(this.newButton);
        this.newButton.addActionListener(this);
        toolbar.addSeparator();
        toolbar.add(this.deleteButton);
        this.deleteButton.addActionListener(this);
        this.add(toolbar, "North");
        
        // Draws the blank entry as a space so its row keeps its height.
        this.setSelector.setRenderer(new SetNameRenderer());

        this.loadValues();
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // setSelectedItem on the selector, used by New and Delete, also lands here and reloads the
        // fields.
        if (e.getSource() == this.setSelector) {
            this.loadValues();
        } else if (e.getSource() == this.newButton) {
            final String name = JOptionPane.showInputDialog(this, "Enter set name:", "Create New League Averages Set", JOptionPane.PLAIN_MESSAGE);
            // A cancelled dialog returns null, and nothing is created.
            if (name == null) {
                return;
            }
            // The relative path resolves against the working directory, the same user.dir that
            // saveValues and loadValues use.
            final File file = new File("./Averages/" + name + ".properties");
            if (file.exists()) {
                BaseballUtils.showErrorMessage("Averages Set '" + name + "' already exists.");
            } else {
                try {
                    // An IOException here, for example when the Averages folder is absent, skips
                    // adding the name and goes to the catch.
                    file.createNewFile();
                    this.setSelector.addItem(name);
                    // With creatingSet set, the selection change loads zeros into the fields, and
                    // saveValues writes those zeros to the new file. The finally block clears the
                    // flag whether saving worked or not.
                    this.creatingSet = true;
                    // This fires actionPerformed and then loadValues. Because creatingSet is true,
                    // the fields get zeros instead of the empty file's contents.
                    this.setSelector.setSelectedItem(name);
                    // The zeros are written under the new name, so the file starts with every key
                    // present.
                    if (!this.saveValues()) {
                        BaseballUtils.showErrorMessage("Error creating Averages Set");
                    }
                } catch (IOException ex) {
                    BaseballUtils.showErrorDialog(ex, "Error creating Averages Set");
                } finally {
                    this.creatingSet = false;
                }
            }
        } else if (e.getSource() == this.deleteButton) {
            final int result = JOptionPane.showConfirmDialog(Main.instance, "Are you sure you want to delete this set? (" + this.setSelector.getSelectedItem()
                     + ")", "Are You Sure?", JOptionPane.YES_NO_OPTION);

            if (result == JOptionPane.YES_OPTION) {
                final File file = new File("./Averages/" + this.setSelector.getSelectedItem() + ".properties");
                // File.delete reports failure with false instead of throwing. The list is then
                // left as it was.
                if (!file.delete()) {
                    BaseballUtils.showErrorMessage("Error deleting Averages Set");
                    return;
                } else {
                    // Rebuilds the list from disk, with the blank entry first, the same way as the
                    // constructor.
                    this.setSelector.removeAllItems();
                    final List names = BaseballUtils.listAverageFiles();
                    this.setSelector.addItem("");
                    for (String name : (List<String>) names) {
                        this.setSelector.addItem(name);
                    }
                    // Index 0 is the blank entry, so the fields reset to zeros.
                    this.setSelector.setSelectedIndex(0);
                }
                
            }
        }
    }

    @Override
    public final boolean saveValues() {
        // If validation fails, nothing is written and the method returns false.
        if (this.validateAll(this.fields)) {
            final Properties props = new Properties();
            // Starts at 1 to skip the selector. Each field's text is stored under the key with the
            // same index.
            for (int i = 1; i < this.fields.length; i++) {
                props.setProperty(this.propertyKeys[i], ((JTextField) this.fields[i]).getText());
            }
            FileWriter writer = null;
            try {
                final String path = System.getProperty("user.dir") + "/Averages/";
                final String name = this.setSelector.getSelectedItem().toString();
                // The blank entry means no set: there is no file to write.
                if (name.trim().isEmpty()) {
                    return true;
                }
                writer = new FileWriter(path + name + ".properties");
                // Properties.store writes the keys in no fixed order, plus a timestamp comment
                // line.
                props.store(writer, null);
            } catch (Exception e) {
                // A write error only shows this dialog. The method still returns true, so the
                // result reflects validation alone.
                BaseballUtils.showErrorDialog(e, "Error writing league averages.");
            } finally {
                try {
                    if (writer != null) { 
                        writer.close();
                    }
                } catch (IOException ex) { } 
            }
            return true;
        }
        return false;
    }

    @Override
    public final void loadValues() {
        // The selection is null while the selector has no items.
        if (this.setSelector.getSelectedItem() == null) {
            return;
        }
        FileReader reader = null;
        try {
            final String name = this.setSelector.getSelectedItem().toString();
            // Fills every text field with zeros, either for the blank entry or while New is
            // running.
            if (name.trim().isEmpty() || this.creatingSet) {
                for (int i = 1; i < this.fields.length; i++) {
                    ((JTextField) this.fields[i]).setText("0");
                }
            } else {
                final Properties props = new Properties();
                final String path = System.getProperty("user.dir") + "/Averages/";
                // Reads the same path that saveValues writes.
                reader = new FileReader(path + name + ".properties");
                props.load(reader);
                for (int i = 1; i < this.fields.length; i++) {
                    // A key missing from the file gives null. Trimming it throws the
                    // NullPointerException caught below, so earlier fields keep their new values
                    // and later ones keep their old.
                    final String prop = props.getProperty(this.propertyKeys[i]);
                    ((JTextField) this.fields[i]).setText(prop.trim());
                }
            }

        } catch (IOException e) {
            BaseballUtils.showErrorDialog(e, "Error reading league averages.");
        } catch (NullPointerException e) {
            BaseballUtils.showErrorDialog(e, "Error reading league averages.");
        } finally {
            try {
                if (reader != null) {
                   reader.close(); 
                }
            } catch (IOException ex) {
            }
        }
    }

    @Override
    protected final JComponent[] getOptionComponents() {
        // Same array and index order as getKeys, so component i pairs with key i.
        return this.fields;
    }

    @Override
    protected final String[] getKeys() {
        return this.propertyKeys;
    }

    /**
     * Accepts any file whose name ends in ".properties", with no other check.
     */
    @Override
    public final boolean accept(final File file) {
        return file.getName().endsWith(".properties");
    }

}
