/*
 * Renders set names in a list or combo box. The default renderer runs first, then empty names
 * become a space and selected rows take the table's selection colors from the UI defaults.
 */
package app.ui;

import bb.util.BaseballUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class SetNameRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // Runs first so text and colors start from the defaults before the overrides below.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null) {
        	// A blank entry shows a space, so its row keeps the height of the others.
        	setText(value.toString().isEmpty() ? " " : value.toString());
        } 
        if (isSelected) {
            setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
            setForeground(BaseballUtils.getUiColor("Table[Enabled+Selected].textForeground"));
        }
        return this;
    }
	
}
