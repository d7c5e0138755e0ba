/*
 * Runs the main menu screen in two layouts picked by menuOpen: a closed layout of icons, and an
 * open layout where touchController draws a menu bar with a back icon in the corner. Both layouts
 * draw a top and a bottom ad. pointerPressed highlights an ad band and pointerReleased hit-tests
 * the icons or menu bar, passes an index to handleMenuSelect, and then clicks any highlighted ad.
 * A Timer repaints the canvas; it is started by showMainMenu and showNotify, and stopped by
 * hideNotify and when play begins.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdCanvas;
import unnamed.AdManager;

public final class MainMenuCanvas extends Canvas {
	private GameCanvas gameScreen;
	private HelpScreen helpScreen;
	private OptionsScreen optionsScreen;
	private AdCanvas adCanvas;
	/**
	 * When true, paint, pointerPressed, pointerReleased and handleMenuSelect all use the open-menu
	 * layout and index meanings.
	 */
	private boolean menuOpen;
	/**
	 * Counts refresh ticks for the ad update schedule and is not reset anywhere in this class.
	 */
	private int adTicks =0;
	/**
	 * Chooses which sound icon is drawn. Only a tap on that icon changes it, and the constructor
	 * sets it to true whatever the stored setting is.
	 */
	public boolean soundOn=true;
	/**
	 * Static, so other screens can read it. It is set true when the language screen is chosen and
	 * false again in showMainMenu.
	 */
	public static boolean gameStarted=false;

	public ScoreStore scoreStore;
	public GameCanvas2 host;
	public  ScoreStore2 progressStore;
	public TouchController touchController;
	private Timer refreshTimer;

	public MainMenuCanvas(GameCanvas2 host) {
		this.host = host;
		setFullScreenMode(true);
		touchController = new TouchController();
		gameScreen = new GameCanvas(this);
		helpScreen = new HelpScreen(this);
		progressStore = new ScoreStore2(this);
		soundOn=true;
		scoreStore = new ScoreStore(this);
		optionsScreen = new OptionsScreen(this);
		// The stored setting must be loaded before the check below, so that
		// SettingsStore.soundEnabled holds the saved value rather than its default.
		gameScreen.settings.load();
		if (SettingsStore.soundEnabled) {
			gameScreen.clearSound.prepare();
		}
		adCanvas = new AdCanvas(this);

	}

	/**
	 * Always returns to the closed layout, so the open menu never survives a trip back to the
	 * menu.
	 */
	public final void showMainMenu() {
		menuOpen = false;
		gameStarted = false;
		startRefreshTimer();
		System.out.println("in main menu...");
		host.midlet.showScreen(this);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(ImageAssets.mainBg, getWidth() / 2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);

		if (menuOpen){
			touchController.draw(g);
			g.drawImage(ImageAssets.backIcon,getWidth() , getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
			// Resets the clip to the whole canvas so the ads are not cut by any clip left over
			// from earlier drawing.
			g.setClip(0, 0, getWidth(),getHeight());
			// The last argument is the canvas height minus the back icon's height. The closed
			// layout passes the exit icon's height instead.
			AdManager.loadStaticAds(getWidth(), getHeight(),2,getHeight() - (ImageAssets.backIcon.getHeight()));
			AdManager.setHighlightColor(0xf70000);
			AdManager.drawTopAd(g);
			AdManager.drawBottomAd(g);
		}else{
			// The bottom row is spaced by settingIcon width plus 5. With a width of 40, the sound
			// icon starts at x 45 and the exit icon at x 90, and pointerReleased tests the same
			// offsets.
			g.drawImage(ImageAssets.playIcon, 2, getHeight()/2, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(ImageAssets.settingIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			if(soundOn){
				g.drawImage(ImageAssets.soundOnIcon, ImageAssets.settingIcon.getWidth()+5, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			}else{
				g.drawImage(ImageAssets.soundOffIcon, ImageAssets.settingIcon.getWidth()+5, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			}
			g.drawImage(ImageAssets.exitIcon, 2*(ImageAssets.settingIcon.getWidth()+5), getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(ImageAssets.moreApps, getWidth() , getHeight()/2-5,Graphics.BOTTOM|Graphics.RIGHT);
			g.drawImage(ImageAssets.scoreIcon, getWidth() , getHeight()/2+5, Graphics.TOP | Graphics.RIGHT);
			g.setClip(0, 0, getWidth(),getHeight());
			AdManager.loadStaticAds(getWidth(), getHeight(),2,getHeight() - (ImageAssets.exitIcon.getHeight()));
			AdManager.setHighlightColor(0xf70000);
			AdManager.drawTopAd(g);
			AdManager.drawBottomAd(g);
		}

	}
	/**
	 * The meaning of index depends on menuOpen. When open: 0 shows host.languageScreen, 1 shows the
	 * about text, 2 shows help. When closed: 0 play, 1 scores, 2 more apps, 3 open the menu, 4
	 * exit. Any other index does nothing.
	 */
	private void handleMenuSelect(int index) {
		if (menuOpen) {
			if (index == 0) {
				// The menu bar is reloaded with the language names before the language screen is
				// shown.
				gameStarted = true;
				touchController.setMenuBar(Fonts.languageNames,ImageAssets.menuBar1,ImageAssets.menuBar,0,getWidth(),0,getHeight());
				host.midlet.showScreen(host.languageScreen);
				return;
			}
			if (index == 1) {
				// Resets the shared static scroll position so the text opens at the top.
				ScrollText.thumbY = 0;
				ScrollText.scrollOffset = 0;
				helpScreen.setText(" >     Chuzzle Bird >     Licence Version 2.0.0 >     Powered by Acme Apps >      >     Email: info@acmeapps.example >     Support: support@acmeapps.example >     Sales: sales@acmeapps.example >      >     All Rights Reserved >     www.acmeapps.example >      >      >        ");
				host.midlet.showScreen(helpScreen);
				return;
			}
			if (index == 2) {
				ScrollText.thumbY = 0;
				ScrollText.scrollOffset = 0;
				helpScreen.setText(Fonts.helpText);
				host.midlet.showScreen(helpScreen);
				return;
			}
		} else {
			if (index == 0) {

				// Loads the saved progress before it is copied into the GameCanvas statics.
				progressStore.load();
				GameCanvas.highScore = progressStore.savedHighScore;
				GameCanvas.score = progressStore.savedScore;
				// A saved high score of 0, also the value left when no record has ever been
				// loaded, falls back to 700.
				if(GameCanvas.highScore == 0){
					GameCanvas.highScore = 700;
				}
				// Reloaded because the sound icon may have changed the stored setting since the
				// constructor ran.
				gameScreen.settings.load();
				if (SettingsStore.soundEnabled) {
					gameScreen.clearSound.prepare();
				}
				gameScreen.resetLevel();
				optionsScreen.reset();
				// Stops the repaint timer while the game screen is shown; showMainMenu starts it
				// again.
				stopRefreshTimer();
				gameScreen.resetLevel();
				host.midlet.showScreen(gameScreen);
				return;
			}
			if (index == 1) {
				scoreStore.loadScores();
				// The scores are shown through optionsScreen, after scoreStore has loaded them.
				optionsScreen.show();
				optionsScreen.busy = false;
				optionsScreen.selected = 0;
				host.midlet.showScreen(optionsScreen);
				return;
			}
			if (index == 2) {

				// If the platform request fails, the stack trace is printed and the menu stays as
				// it is.
				try {
					host.midlet.platformRequest("http://www.acmeapps.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CID");
				} catch (Exception e) {
					e.printStackTrace();
				}

				return;
			}
			if (index == 3) {
				menuOpen = true;
				touchController.setMenuBar(Fonts.optionLabels,ImageAssets.menuBar1,ImageAssets.menuBar,0,getWidth(),0,getHeight());
				host.midlet.showScreen(this);
				return;
			}
			if (index == 4) {
				// Exit shows the ad canvas when an ad is available and otherwise ends the app at
				// once.
				if(AdCanvas.adAvailable){
					host.midlet.showScreen(adCanvas);
				}else{
					host.midlet.destroyApp(true);
				}
				return;
			}
		}
	}
	/**
	 * Sets the ad highlights used by pointerReleased. For the bottom band with a height of 320, a
	 * bottom ad 40 high and a 30-pixel icon row, only 250 < y < 290 counts. The bounds are strict,
	 * so edge pixels miss.
	 */
	protected final void pointerPressed(int x, int y) {
		touchController.press(x, y);
		if (menuOpen){
			if((y > 0 && y < AdManager.getTopAdHeight())){
				if(AdManager.isTopShown()){
					AdManager.setTopHighlight(true);
					AdManager.setBottomHighlight(false);
				}
			}else if(y > getHeight() - AdManager.getBottomAdHeight()-ImageAssets.backIcon.getHeight() && y < getHeight()-ImageAssets.backIcon.getHeight()){
				if(AdManager.isBottomShown()){
					AdManager.setBottomHighlight(true);
					AdManager.setTopHighlight(false);
				}
			}else{
				AdManager.setBottomHighlight(false);
				AdManager.setTopHighlight(false);
			}
		}else{
			if((y > 0 && y < AdManager.getTopAdHeight())){
				if(AdManager.isTopShown()){
					AdManager.setTopHighlight(true);
					AdManager.setBottomHighlight(false);
				}
			}else if(y > getHeight() - AdManager.getBottomAdHeight()-ImageAssets.exitIcon.getHeight() && y < getHeight()-ImageAssets.exitIcon.getHeight()){
				if(AdManager.isBottomShown()){
					AdManager.setBottomHighlight(true);
					AdManager.setTopHighlight(false);
				}
			}else{
				AdManager.setBottomHighlight(false);
				AdManager.setTopHighlight(false);
			}
		}
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		if (menuOpen) {
			touchController.release(x, y);
			// The back icon is the bottom-right rectangle, sized like the icon drawn in paint.
			if(x > getWidth()-ImageAssets.backIcon.getWidth() && x < getWidth() && y > getHeight()  - (ImageAssets.backIcon.getHeight()) && y < getHeight()){
				showMainMenu();
			}else{
				touchController.release(x, y);
				// touchController.lastAction gives the open-menu index that handleMenuSelect
				// reads.
				handleMenuSelect(touchController.lastAction);
			}
		}else{
			//play
			if(x > 0 && x < ImageAssets.playIcon.getWidth() && y > getHeight()/2 - (ImageAssets.playIcon.getHeight()/2) && y < getHeight()/2 + (ImageAssets.playIcon.getHeight()/2)){
				handleMenuSelect(0);
			}
			//more apps
			else if(x > getWidth()-ImageAssets.moreApps.getWidth() && x < getWidth() && y < getHeight()/2 &&  y > getHeight()/2 - (ImageAssets.moreApps.getHeight()+5)){
				handleMenuSelect(2);
			}
			//score
			else if(x > getWidth()-ImageAssets.moreApps.getWidth() && x < getWidth() && y > getHeight()/2 &&  y < getHeight()/2  + (ImageAssets.moreApps.getHeight()+5)){
				handleMenuSelect(1);
			}
			else if(x > 0 && x < ImageAssets.settingIcon.getWidth() && y < getHeight() && y > getHeight() - (ImageAssets.settingIcon.getHeight())){
				handleMenuSelect(3);
			}
			else if(x > ImageAssets.settingIcon.getWidth()+5 && x < 2*ImageAssets.settingIcon.getWidth()+5 && y < getHeight() && y > getHeight() - (ImageAssets.settingIcon.getHeight())){
				// This toggles only gameScreen.settings; clearSound is left as it is.
				if(soundOn){
					gameScreen.settings.save(false);
					soundOn=false;
				}else{
					gameScreen.settings.save(true);
					soundOn=true;
				}
			}
			else if(x > 2*ImageAssets.settingIcon.getWidth()+10 && x < 3*ImageAssets.settingIcon.getWidth()+10 && y < getHeight() && y > getHeight() - (ImageAssets.settingIcon.getHeight())){
				handleMenuSelect(4);
			}
		}
		// After any hit test, an ad highlighted on press is clicked on release. The top ad is
		// checked first, so at most one ad is clicked.
		if(AdManager.topHighlight){
			AdManager.clickTopAd();
			AdManager.setTopHighlight(false);
		}
		else if(AdManager.bottomHighlight){
			AdManager.clickBottomAd();
			AdManager.setBottomHighlight(false);
		}
		repaint();
	}

	protected final void pointerDragged(int x, int y) {

	}

	/**
	 * The null guard stops repeated calls from stacking timers. The first tick comes after 500 ms
	 * and then one every 1000 ms.
	 */
	private void startRefreshTimer() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTask(this), 500, 1000);
		}
	}

	protected final void hideNotify() {
		stopRefreshTimer();
		super.hideNotify();
	}

	protected final void showNotify() {
		startRefreshTimer();
		super.showNotify();
	}

	/**
	 * An ad update is requested on ticks 30, 60, 90 and so on, about every 30 seconds at the
	 * 1-second period. Every tick repaints.
	 */
	public final void onRefreshTick() {
		adTicks++;
		if ((adTicks > 20) && ((adTicks) % 30 == 0)) {
			System.out
			.println("---In Mainmenu Requesting for updated Ads----");
			AdManager.checkUpdate();

		}
		repaint();
	}

	/**
	 * Set to null because a cancelled Timer cannot be scheduled again, so startRefreshTimer must
	 * create a new one.
	 */
	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
}
