package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a text in a ScrollText with the back icon at the bottom right. The up and down keys, or a
 * drag of the finger, scroll it; a release on the back icon returns to the main menu.
 */
final class HelpScreen extends Canvas {
	/** A drag of this many pixels scrolls as far as one key press. */
	private static final int DRAG_STEP = 25;
	private MainMenuCanvas menu;
	private ScrollText scrollText;
	private int dragY;

	HelpScreen(MainMenuCanvas menu) {
		this.menu = menu;
		setFullScreenMode(true);
	}

	final void setText(String text) {
		scrollText = new ScrollText(text, getWidth(), getHeight());
	}

	protected final void paint(Graphics g) {
		scrollText.drawText(g);
		g.drawImage(ImageAssets.backIcon, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected final void keyPressed(int keyCode) {
		scrollText.handleKey(keyCode);
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		dragY = y;
	}

	/**
	 * A finger moving up shows the text further down, as the down key does.
	 */
	protected final void pointerDragged(int x, int y) {
		if (y <= dragY - DRAG_STEP) {
			keyPressed(-2);
			dragY = y;
		} else if (y >= dragY + DRAG_STEP) {
			keyPressed(-1);
			dragY = y;
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (x > getWidth() - ImageAssets.backIcon.getWidth() && y > getHeight() - ImageAssets.backIcon.getHeight()) {
			menu.showMainMenu();
		}
	}
}
