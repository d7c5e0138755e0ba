/*
 * Splash canvas shown at start-up. Its constructor loads all images into ImageAssets, builds the
 * language and main menu canvases, starts a one-second repaint timer through RepaintTask and runs
 * LangDataLoader on its own thread. Each tick repaints. The first progressStep paints show the
 * logo and a growing bar; after that, paint stops the timer and hands the display to the main menu
 * or the language screen, depending on languagesLoaded.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.LanguageCanvas;

public final class GameCanvas2 extends Canvas
{
	public GameCanvas2(final StartMidlet midlet)
	{
		this.midlet = midlet;
		this.setFullScreenMode(true);
		// The instance is discarded; constructing it fills ImageAssets' static image fields, which
		// the canvases built next read.
		new ImageAssets();
		try
		{
			this.logo = Image.createImage("/logo.png");
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		
		this.languageScreen = new LanguageCanvas(this);
		this.menu = new MainMenuCanvas(this);
		
		// Field initialisers run before this body, so timer is still null here, and frameCount and
		// progressStep are already 0 and 4.
		if(this.timer==null)
		{
			this.timer = new Timer();
			// The first repaint comes after 100 ms and then one follows each second, so the logo
			// stays up for about four seconds.
			this.timer.schedule(new RepaintTask(this), 100L, 1000L);
		}
		try
		{
			new Thread(new LangDataLoader(this)).start();			
		}
		catch (Exception e)
		{
			System.out.println("tInitLangData: Exception Found = "+ e);
		}
	
	}

	@Override
	public final void keyPressed(final int keyCode)
	{
	}

	@Override
	public final void paint(final Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (this.frameCount >= 0 && this.frameCount < this.progressStep)
		{
			g.drawImage(this.logo, this.getWidth() / 2, this.getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			// The timer is cancelled and set to null once, so later paints skip this step.
			if(this.timer!=null)
			{
				this.timer.cancel();
				this.timer = null;
			}
			if(languagesLoaded==false)
			{ this.menu.showMainMenu();}
			else
			{
				this.menu.touchController.setMenuBar(Fonts.languageNames,ImageAssets.menuBar1,ImageAssets.menuBar,0, this.getWidth(), 0, this.getHeight());
				this.midlet.display.setCurrent(this.languageScreen);
			}
		}
		final int x = 20;
		final int y = this.getHeight() - 20;
		final int width = this.getWidth() - x - x;
		final int height = 15;
		// Example: on a 240-pixel-wide screen width is 200 and frameWidth is 200/4+1 = 51, so each
		// paint adds 50 pixels of fill, reaching 200 when frameCount is 4.
		final int frameWidth = width / this.progressStep + 1;		
		
		g.setColor(0x3090C7);
		g.drawRect(x, y, width, height);
		g.setColor(0xCC9900);		
		g.fillRect(x + 1, y + 1, (frameWidth - 1) * this.frameCount, 14);
		// Incremented after drawing, so the first paint shows an empty bar.
		this.frameCount++;
	}

	public final void requestRepaint()
	{
		this.repaint();
	}

	private Timer timer;

	private int frameCount = 0;

	private int progressStep = 4;

	private Image logo;

	public MainMenuCanvas menu;

	public LanguageCanvas languageScreen;

	public StartMidlet midlet;
	
	/**
	 * Static flag read by paint to pick the next screen; false leads to the main menu.
	 */
	public static boolean languagesLoaded = false;
}
