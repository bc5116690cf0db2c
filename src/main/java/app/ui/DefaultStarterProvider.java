package app.ui;

import app.models.Player;
import bb.play.messages.AbstractContext;

/**
 * Narration context whose player is the pitcher chosen on the owner's lineup card.
 */
final class DefaultStarterProvider extends AbstractContext
{
	private TeamPanel owner;
	
	DefaultStarterProvider(final TeamPanel owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final Player getPlayer() 
	{
		return owner.getLineupModel().getPitcher();
	}	
}
