package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The power screen between rounds. Each of four powers can be bought once for PRICE coins
 * (GameCanvas.score): 0 plus tiles, 1 a 160 s clock, 2 colour tiles, 3 eggs. resetLevel turns the
 * bought ones into the round's specials through plusTilesAllowed, colorTilesAllowed and
 * eggsAllowed.
 */
public final class PowerCanvas extends Canvas {
	static final int PRICE = 100;
	private static final int ROW_TOP = 60;
	private static final int ROW_HEIGHT = 50;
	public GameCanvas game;
	public boolean[] powerBought = new boolean[4];
	/** Eggs may spawn this round. */
	public boolean eggsAllowed;
	/** Colour tiles may spawn this round. */
	public boolean colorTilesAllowed;
	/** Plus tiles may spawn this round. */
	public boolean plusTilesAllowed;

	public PowerCanvas(GameCanvas game) {
		this.game = game;
		setFullScreenMode(true);
	}

	private int rowCentre(int power) {
		return ROW_TOP + power * ROW_HEIGHT + ROW_HEIGHT / 2;
	}

	private int buyLeft() {
		return getWidth() - 20 - ImageAssets.buyIcon.getWidth();
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(ImageAssets.marketBg, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.setFont(Fonts.large);
		g.setColor(0x000000);
		g.drawString(Fonts.scoreLabel + ": " + GameCanvas.score, getWidth() / 2, 20, Graphics.HCENTER | Graphics.TOP);
		Image[] icons = { ImageAssets.plusIcon, null, ImageAssets.colorIcon, ImageAssets.eggs[0] };
		for (int power = 0; power < 4; power++) {
			int y = rowCentre(power);
			if (icons[power] != null) {
				g.drawImage(icons[power], 50, y, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawString("160", 50, y - Fonts.large.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
			}
			g.drawString(String.valueOf(PRICE), getWidth() / 2, y - Fonts.large.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(ImageAssets.buyIcon, buyLeft(), y, Graphics.LEFT | Graphics.VCENTER);
			if (powerBought[power]) {
				g.drawImage(ImageAssets.transIcon, 50, y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		g.drawImage(ImageAssets.skipIcon, getWidth() / 2, getHeight() - 10, Graphics.HCENTER | Graphics.BOTTOM);
	}

	protected final void pointerReleased(int x, int y) {
		if (x > buyLeft() && x < buyLeft() + ImageAssets.buyIcon.getWidth()) {
			for (int power = 0; power < 4; power++) {
				if (Math.abs(y - rowCentre(power)) < ImageAssets.buyIcon.getHeight() / 2
						&& !powerBought[power] && GameCanvas.score >= PRICE) {
					GameCanvas.score -= PRICE;
					powerBought[power] = true;
				}
			}
		} else if (Math.abs(x - getWidth() / 2) < ImageAssets.skipIcon.getWidth() / 2
				&& y > getHeight() - 10 - ImageAssets.skipIcon.getHeight() && y < getHeight() - 10) {
			game.resetLevel();
			game.menu.host.midlet.showScreen(game);
		}
		repaint();
	}
}
