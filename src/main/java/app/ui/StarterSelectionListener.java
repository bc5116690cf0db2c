package app.ui;

import bb.Main;
import app.models.Player;
import app.models.Position;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class StarterSelectionListener implements ActionListener
{
	private TeamPanel owner;
	
	StarterSelectionListener(final TeamPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// The chosen pitcher is set on the table first. When isDhUsed is false, the user may
		// also put him in row 8, the ninth row, at pitcher.
		owner.lineupTable.setPitcher((Player)owner.pitcherCombo.getSelectedItem());
		
		if (!owner.gameModel.isDhUsed())
		{
			if (JOptionPane.showConfirmDialog(Main.instance, "Place starter in the lineup?", "Update Lineup?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				owner.lineupTable.getModel().setValueAt(owner.pitcherCombo.getSelectedItem(), 8, 1);
				owner.lineupTable.getModel().setValueAt(Position.Pitcher, 8, 2);
			}
		}
	}
}
