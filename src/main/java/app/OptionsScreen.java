package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The scores screen: the top-ten table of ScoreStore, then the status items that StatusParser
 * reads from /status.xml. A release on an item opens its link; one on the back icon returns to the
 * main menu.
 */
final class OptionsScreen extends Canvas {
	public static boolean busy;
	int selected = -1;
	private MainMenuCanvas menu;
	private StatusParser parser;

	OptionsScreen(MainMenuCanvas menu) {
		this.menu = menu;
		this.parser = new StatusParser(this);
		setFullScreenMode(true);
	}

	/**
	 * Parsing clears busy once it succeeds.
	 */
	final void show() {
		busy = true;
		try {
			parser.load(LangDataLoader.readText("/status.xml"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void reset() {
		selected = -1;
		StatusParser.statusList = null;
		StatusParser.textList = null;
		StatusParser.linkList = null;
	}

	private int rowHeight() {
		return Fonts.small.getHeight() + 4;
	}

	/** The top of the status items, below the ten score rows. */
	private int itemsTop() {
		return 10 + 11 * rowHeight();
	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Fonts.small);
		for (int i = 0; ScoreStore.names != null && i < ScoreStore.names.length; i++) {
			int y = 10 + i * rowHeight();
			g.setColor(0xffffff);
			g.drawString((i + 1) + ".", 10, y, Graphics.LEFT | Graphics.TOP);
			g.drawString(ScoreStore.names[i], 35, y, Graphics.LEFT | Graphics.TOP);
			g.drawString(String.valueOf(ScoreStore.scores[i]), getWidth() - 10, y, Graphics.RIGHT | Graphics.TOP);
		}
		if (busy) {
			g.setColor(0xCC9900);
			g.drawString("...", getWidth() / 2, itemsTop(), Graphics.HCENTER | Graphics.TOP);
		} else if (StatusParser.textList != null) {
			for (int i = 0; i < StatusParser.textList.size(); i++) {
				int y = itemsTop() + i * rowHeight();
				if (i == selected) {
					g.setColor(0x3090C7);
					g.fillRect(0, y, getWidth(), rowHeight());
				}
				g.setColor(0xCC9900);
				g.drawString((String) StatusParser.textList.elementAt(i), 10, y + 2, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.drawImage(ImageAssets.backIcon, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected final void pointerReleased(int x, int y) {
		if (x > getWidth() - ImageAssets.backIcon.getWidth() && y > getHeight() - ImageAssets.backIcon.getHeight()) {
			menu.showMainMenu();
			return;
		}
		int item = (y - itemsTop()) / rowHeight();
		if (!busy && StatusParser.linkList != null && y >= itemsTop() && item < StatusParser.linkList.size()) {
			selected = item;
			repaint();
			try {
				menu.host.midlet.platformRequest((String) StatusParser.linkList.elementAt(item));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
