package app.ui;

import app.models.Team;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TeamSelectionListener implements ActionListener
{
	private TeamPanel owner;
	
	TeamSelectionListener(TeamPanel owner)
	{
		this.owner = owner;
	}

//  This listener responds when the team combo is changed by the user.
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// Ignored in reset mode so the in-game team stays fixed. Pitchers are rebuilt before the
		// lineup is set for the new team.
		if ((owner.teamComboModel.getSize() > 0) && !owner.resetMode)
		{
            Team team = (Team) owner.teamCombo.getSelectedItem();
            owner.populatePitchers();
            owner.lineupTable.setTeam(team, true);
		}
	}
}
