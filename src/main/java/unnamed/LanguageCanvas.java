package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.Fonts;
import app.GameCanvas2;
import app.ImageAssets;

/**
 * The language screen: the language names on the menu's touch controller. A release on one puts
 * that language into Fonts and shows the main menu; a release off the list does nothing.
 */
public final class LanguageCanvas extends Canvas {
	private GameCanvas2 host;

	public LanguageCanvas(GameCanvas2 host) {
		this.host = host;
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(ImageAssets.mainBg, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		host.menu.touchController.draw(g);
	}

	protected final void pointerPressed(int x, int y) {
		host.menu.touchController.press(x, y);
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		host.menu.touchController.release(x, y);
		if (host.menu.touchController.lastAction >= 0) {
			Fonts.setLanguage(host.menu.touchController.lastAction);
			host.menu.showMainMenu();
		}
		repaint();
	}
}
