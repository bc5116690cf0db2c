/*
 * Renders Player entries in a list or combo as their positions summary. The selected entry uses
 * the table's selected-row colors, so the player combo matches the lineup table.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.models.Player;
import bb.util.BaseballUtils;

public final class PlayerRenderer extends DefaultListCellRenderer {
	public final Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		// The superclass call sets the default colors and border first; the text and selected
		// colors set below then override them.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		Player player = (Player)value;
		setText(BaseballUtils.describePositions(player));
		
		if (isSelected) {
			this.setBackground(BaseballUtils.getUiColor("Table[Enabled+Selected].textBackground"));
			this.setForeground(BaseballUtils.getUiColor("Table[Enabled+Selected].textForeground"));			
		}		
		
		return this;
	}
}
