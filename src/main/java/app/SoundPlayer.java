package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer
{
	protected Player player;

	public SoundPlayer(GameCanvas game)
	{
	}

	/**
	 * Accepts null; a failure in stop() is printed and swallowed.
	 */
	public static void stopPlayer(Player p)
	{
		if (p != null)
		{
			try
			{
				p.stop();
			}
			catch (Exception e)
			{
				System.out.println("stop ex==> " + e);
			}
		}
	}

	/**
	 * Loads and prefetches the clip for a single play; this method never calls start(). The
	 * player of an earlier call is closed first.
	 */
	public final void prepare()
	{
		try
		{
			if (this.player != null)
				this.player.close();
			this.player = Manager.createPlayer(this.getClass().getResourceAsStream(
					"/sound/WingFlaps.wav"), "audio/x-wav");

			if (this.player == null)
				return;
			this.player.setLoopCount(1);

			this.player.realize();
			this.player.prefetch();
		}

		catch (Exception me)
		{
			me.printStackTrace();
			System.out.println("MediaException in my sound ==>" + me);
		}
		
	}
}
