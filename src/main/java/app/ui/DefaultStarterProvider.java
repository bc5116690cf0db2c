package app.ui;

import app.models.Player;
import bb.play.messages.AbstractContext;

/**
 * Narration context whose player is the pitcher of the game model's current fielding side.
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
		return owner.gameModel.getFielding().getPitcher();
	}	
}
