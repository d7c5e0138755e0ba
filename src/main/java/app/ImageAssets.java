/*
 * Holds every image the game draws as static fields, loaded from application resources when an
 * instance is constructed; GameCanvas2 builds one at start-up and discards it. Single images are
 * loaded by name, and the numbered sets (birds, eggs, feathers, backgrounds, animations) by an
 * index in their path. All loads share one try block, so the first image that fails stops the rest
 * and leaves every field after it null.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageAssets
{
	public static Image	menuBar1;
	public static Image	menuBar;
	public static Image	backgrounds[];//level background
	public static Image	homeIcon;
	public static Image	nextIcon;
	public static Image	noIcon;
	protected static Image	transIcon;
	protected static Image	glow;
	protected static Image	buyIcon;
	protected static Image	eggGlow;
	protected static Image	base1;
	protected static Image	base2;
	protected static Image	progressBar;
	protected static Image	progressBar1;
	protected static Image	progressBar2;
	public static Image[]	animations;
	public static Image	mainBg;
	public static Image	backIcon;
	public static Image	yesIcon;
	public static Image	colorIcon;
	public static Image base;
	public static Image moreApps;
	public static Image scoreIcon;
	protected static Image alertIcon;
	protected static Image skipIcon;
	protected static Image	pauseIcon;
	protected static Image	menuButtons[];
	/**
	 * Indexed by a cell's kind (frameIndex) when Board builds and rebuilds sprites.
	 */
	protected static Image birds[];
	protected static Image eggs[];
	protected static Image plusIcon;
	protected static Image marketBg;
	protected static Image feathers[];
	protected static Image playIcon;
	protected static Image winPanel;
	protected static Image rope;
	protected static Image optionIcon;
	protected static Image settingIcon;
	protected static Image exitIcon;
	protected static Image soundOnIcon;
	protected static Image soundOffIcon;

	/**
	 * Run only for its effect of filling the static fields; calling it again reloads every image
	 * into new Image objects.
	 */
	protected ImageAssets()
	{
		try
		{
			glow = Image.createImage("/glow.png");
			eggGlow = Image.createImage("/egg_glow.png");
			winPanel=Image.createImage("/win_panel.png");
			rope=Image.createImage("/rope.png");
			optionIcon=Image.createImage("/option.png");
			playIcon=Image.createImage("/play1.png");
			settingIcon=Image.createImage("/setting.png");
			exitIcon=Image.createImage("/exit.png");
			soundOnIcon=Image.createImage("/sound1.png");
			soundOffIcon=Image.createImage("/sound2.png");
			plusIcon=Image.createImage("/plus.png");
			progressBar=Image.createImage("/progressbar.png");
			progressBar1=Image.createImage("/progressbar1.png");
			progressBar2=Image.createImage("/progressbar2.png");
			colorIcon=Image.createImage("/color.png");
			base=Image.createImage("/base.png");
			moreApps=Image.createImage("/more_aps.png");
			scoreIcon=Image.createImage("/score.png");
			alertIcon=Image.createImage("/alert.png");
			skipIcon=Image.createImage("/skip.png");
			marketBg=Image.createImage("/market.jpg");
			buyIcon = Image.createImage("/buy.png");
			base1=Image.createImage("/base1.png");
			base2=Image.createImage("/base2.png");
			menuBar1 = Image.createImage("/menubar1.png");
			menuBar = Image.createImage("/menubar.png");
			noIcon = Image.createImage("/no.png");
			Image.createImage("/play.png");
			pauseIcon=Image.createImage("/pause.png");
			backIcon = Image.createImage("/back.png");
			yesIcon = Image.createImage("/yes.png");
			homeIcon = Image.createImage("/home.png");
			nextIcon = Image.createImage("/next.png");
			mainBg = Image.createImage("/main-bg.jpg");

			// Eight bird images cover indices 0 to 7, while Board only produces kinds 0 to 6.
			ImageAssets.birds = new Image[8];
			for (int i = 0; i < 8; i++)
			{				
				ImageAssets.birds[i] = Image.createImage("/bird/" + i + ".png");
			}
			
			ImageAssets.eggs = new Image[8];
			for (int i = 0; i < 8; i++)
			{				
				ImageAssets.eggs[i] = Image.createImage("/egg/" + i + ".png");
			}
			
			ImageAssets.feathers = new Image[8];
			for (int i = 0; i < 8; i++)
			{				
				ImageAssets.feathers[i] = Image.createImage("/feather/" + i + ".png");
			}

			// Button slots: 0 is play, 1 sound on, 2 home, 3 sound off.
			ImageAssets.menuButtons = new Image[4];
			ImageAssets.menuButtons[0] = Image.createImage("/play.png");
			ImageAssets.menuButtons[1] = Image.createImage("/sound_on.png");
			ImageAssets.menuButtons[2] = Image.createImage("/home.png");
			ImageAssets.menuButtons[3] = Image.createImage("/sound_off.png");
			
			ImageAssets.backgrounds = new Image[2];
			for (int i = 0; i < 2; i++)
			{				
				// Backgrounds are /bg/0.jpg and /bg/1.jpg, JPEG unlike the PNG sets.
				ImageAssets.backgrounds[i] = Image.createImage("/bg/" + i + ".jpg");
			}

			ImageAssets.transIcon = Image.createImage("/trans.png");
			ImageAssets.animations = new Image[10];
			// Files are numbered 1 to 10 while the array is 0-based, so file n lands at index n-1.
			for (int i = 1; i <= 10; i++)
			{
				ImageAssets.animations[i - 1] = Image.createImage("/animation/" + i
						+ ".png");
			}

		}
		catch (final IOException e)
		{
			// Failures are only printed; nothing is retried, so users of these fields may find
			// null.
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

	}

}
