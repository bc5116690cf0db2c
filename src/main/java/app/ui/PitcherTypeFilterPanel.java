/*
 * Filter dialog that adds a pitcher-type choice to the base filter controls and stores the chosen
 * text in the filter's label. typeCombo is created only in addControls, so applyToFilter and
 * loadFromFilter depend on addControls having run first.
 */
package app.ui;

import app.models.StatLine;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public final class PitcherTypeFilterPanel extends FilterDialog implements ActionListener
{
    private JComboBox typeCombo;
    private DefaultComboBoxModel typeModel;

    public PitcherTypeFilterPanel(String title, StatLine items)
    {
        super(title, items);
    }

    @Override
    protected final void applyToFilter()
    {
        super.applyToFilter();
        // The combo's display text is stored as the label, so the blank first entry stores an
        // empty string.
        getFilter().label = typeCombo.getSelectedItem().toString();
    }

    @Override
    protected final void addControls(Box mainBox)
    {
        super.addControls(mainBox);

        minimumLabel.setText("Minimum BF:");

        typeModel = new DefaultComboBoxModel();
        typeCombo = new JComboBox(typeModel);
        typeCombo.setMaximumSize(new Dimension(400,30));
        typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        typeCombo.setRenderer(new SetNameRenderer());
        // loadFromFilter restores the selection by object equality. A non-editable combo keeps its
        // current selection when the stored label matches none of these strings.
        typeModel.addElement("");
        typeModel.addElement("Starting Pitchers");
        typeModel.addElement("Relief Pitchers");

        Box typeBox;
       (typeBox = Box.createHorizontalBox()).add(new JLabel("Filter by type of pitcher: ")); 
        typeBox.add(Box.createHorizontalStrut(10));
        typeBox.add(typeCombo);
        typeBox.add(Box.createHorizontalGlue());
        mainBox.add(typeBox);
        mainBox.add(Box.createVerticalStrut(10));
    }

    @Override
    protected final void loadFromFilter()
    {
        super.loadFromFilter();
        typeCombo.setSelectedItem(getFilter().label);
    }
}
