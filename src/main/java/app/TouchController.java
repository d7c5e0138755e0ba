package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A vertical list of labelled bars, centred in the area it is given. press marks the bar under
 * the finger; release sets lastAction to the bar under the point, or -1 off the bars, and leaves
 * nothing behind that would change the answer of a second release at the same point.
 */
public final class TouchController {
	private static final int GAP = 10;
	public int lastAction = -1;
	private String[] labels = new String[0];
	private Image pressedBar;
	private Image bar;
	private int left;
	private int top;
	private int pressed = -1;

	public TouchController() {
	}

	public final void setMenuBar(String[] labels, Image pressedBar, Image bar, int x, int width,
			int y, int height) {
		this.labels = labels;
		this.pressedBar = pressedBar;
		this.bar = bar;
		this.left = x + (width - bar.getWidth()) / 2;
		this.top = y + (height - labels.length * (bar.getHeight() + GAP) + GAP) / 2;
		this.pressed = -1;
	}

	public final void draw(Graphics g) {
		g.setFont(Fonts.large);
		g.setColor(0xffffff);
		for (int i = 0; i < labels.length; i++) {
			int y = top + i * (bar.getHeight() + GAP);
			g.drawImage(i == pressed ? pressedBar : bar, left, y, Graphics.LEFT | Graphics.TOP);
			g.drawString(labels[i], left + bar.getWidth() / 2,
					y + (bar.getHeight() - Fonts.large.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void press(int x, int y) {
		pressed = barAt(x, y);
	}

	public final void release(int x, int y) {
		lastAction = barAt(x, y);
		pressed = -1;
	}

	private int barAt(int x, int y) {
		if (bar == null || x < left || x >= left + bar.getWidth() || y < top) {
			return -1;
		}
		int index = (y - top) / (bar.getHeight() + GAP);
		if (index >= labels.length || y - top - index * (bar.getHeight() + GAP) >= bar.getHeight()) {
			return -1;
		}
		return index;
	}
}
