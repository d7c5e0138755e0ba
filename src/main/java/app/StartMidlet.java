package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its first start builds the splash, which builds every other screen; a resume shows
 * the current screen again.
 */
public final class StartMidlet extends MIDlet {
	public Display display;
	private GameCanvas2 splash;

	protected final void startApp() {
		if (splash == null) {
			display = Display.getDisplay(this);
			splash = new GameCanvas2(this);
			showScreen(splash);
		} else {
			showScreen(display.getCurrent());
		}
	}

	protected final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public final void showScreen(Displayable screen) {
		display.setCurrent(screen);
	}

	public final void showPower(PowerCanvas power) {
		showScreen(power);
	}
}
