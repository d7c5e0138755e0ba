/*
 * Stand-in for the ad network's full-screen ad, which is not part of this project: no ad is ever
 * available, so the menu's Exit ends the MIDlet at once.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.MainMenuCanvas;

public final class AdCanvas extends Canvas {
	public static boolean adAvailable = false;

	public AdCanvas(MainMenuCanvas menu) {
	}

	protected void paint(Graphics g) {
	}
}
