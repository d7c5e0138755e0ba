package app;

import java.util.TimerTask;

/**
 * Timer task of a round, run every 100 ms: each tick goes to the canvas, and every tenth tick
 * (one second) takes a second off the game's clock and moves the time bar in by scrollStep.
 */
final class TickTask extends TimerTask
{
	private GameCanvas game;
	private GameCanvas canvas;
	private int ticks = 0;

	public TickTask(GameCanvas game, GameCanvas canvas)
	{
		this.game = game;
		this.canvas = canvas;
	}

	@Override
	public final void run()
	{
		this.ticks++;
		if (this.ticks % 10 == 0 && this.game.timeLeft > 0)
		{
			this.game.timeLeft--;
			this.game.scrollX += this.game.scrollStep;
		}
		this.canvas.onTimerTick();
	}
}
