package app;

import java.util.TimerTask;

/**
 * Timer task that gives the main menu its refresh tick.
 */
final class RefreshTask extends TimerTask
{
	private MainMenuCanvas menu;

	public RefreshTask(MainMenuCanvas menu)
	{
		this.menu = menu;
	}

	@Override
	public final void run()
	{
		this.menu.onRefreshTick();
	}
}
