/*
 * Timer task that asks its GameCanvas2 to repaint on every tick of the splash timer.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
	private GameCanvas2 canvas;

	public RepaintTask(GameCanvas2 canvas)
	{
		this.canvas = canvas;
	}

	@Override
	public final void run()
	{
		this.canvas.requestRepaint();
	}
}
