/*
 * Extends the base filter dialog with ten position check boxes. The base constructor calls
 * addControls to build them, then loadFromFilter to tick the boxes named by the filter's stored
 * positions. On OK, applyToFilter rebuilds the filter's position list from the ticked boxes. Boxes
 * and positions are paired by comparing each check box's text with the enum constant's name.
 */
package app.ui;

import app.models.Position;
import app.models.StatLine;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The Class PositionFilterDialog.
 */
public final class PositionFilterDialog extends FilterDialog implements
        ActionListener {

    /** The position boxes. */
    private JCheckBox[] positionBoxes;

    /**
     * Instantiates a new position filter dialog.
     * 
     * @param title
     *            the title
     * @param filter
     *            the filter
     */
    public PositionFilterDialog(String title, StatLine filter) {
        // The base constructor runs addControls before loadFromFilter, so the check boxes exist
        // before they are read. positionBoxes has no initializer, so the array built during this
        // call is not overwritten afterwards.
        super(title, filter);
    }

    /* (non-Javadoc)
     * @see app.ui.FilterDialog#applyToFilter()
     */
    @Override
    protected final void applyToFilter() {
        super.applyToFilter();

        // Clearing first makes the ticked boxes replace the earlier entries rather than add to
        // them.
        getFilter().entries.clear();
        for (JCheckBox position : positionBoxes) {
            // Only positions from Pitcher through DH, in declaration order, are checked. A box
            // whose text equals none of their names adds nothing.
            for (Position filterPosition : EnumSet.range(Position.Pitcher,
                    Position.DH)) {
                if (filterPosition.name().equals(position.getText())) {
                    if (position.isSelected()) {
                        getFilter().entries.add(filterPosition);
                        break;
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see app.ui.FilterDialog#addControls(javax.swing.Box)
     */
    @Override
    protected final void addControls(Box box) {
        super.addControls(box);
        minimumLabel.setText("Minimum PA:");

        // add the position boxes *************************
        positionBoxes = new JCheckBox[10];
        positionBoxes[0] = new JCheckBox("Pitcher");
        positionBoxes[1] = new JCheckBox("Catcher");
        positionBoxes[2] = new JCheckBox("First");
        positionBoxes[3] = new JCheckBox("Second");
        positionBoxes[4] = new JCheckBox("Third");
        positionBoxes[5] = new JCheckBox("Short");
        positionBoxes[6] = new JCheckBox("Left");
        positionBoxes[7] = new JCheckBox("Center");
        positionBoxes[8] = new JCheckBox("Right");
        positionBoxes[9] = new JCheckBox("DH");

        // Two rows of five hold all ten boxes.
        JPanel boxesPanel = new JPanel(new GridLayout(2, 5));

        for (JCheckBox position : positionBoxes) {
            boxesPanel.add(position);
        }

        box.add(boxesPanel);
        box.add(Box.createVerticalStrut(10));
    }

    /* (non-Javadoc)
     * @see app.ui.FilterDialog#loadFromFilter()
     */
    @Override
    protected final void loadFromFilter() {
        super.loadFromFilter();

        // Boxes are only ticked here, never cleared. A stored position whose name matches no box
        // text leaves every box as it was.
        for (Position selected : (List<Position>) getFilter().entries) {
            for (JCheckBox position : positionBoxes) {
                if (selected.name().equals(position.getText())) {
                    position.setSelected(true);
                    break;
                }
            }
        }
    }

}
