/*
 * Stand-in for the ad network's SDK, which is not part of this project: no ad service is
 * reached. It lays out a top and a bottom band, draws each as a plain empty box and only prints
 * that an ad was clicked or an update asked for.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AdManager {
	private static final int AD_HEIGHT = 20;
	public static boolean topHighlight;
	public static boolean bottomHighlight;
	private static boolean shown;
	private static int width;
	private static int bottomY;
	private static int highlightColor;

	public static void loadStaticAds(int width, int height, int mode, int bottomY) {
		AdManager.width = width;
		AdManager.bottomY = bottomY;
		shown = true;
	}

	public static int getTopAdHeight() {
		return AD_HEIGHT;
	}

	public static int getBottomAdHeight() {
		return AD_HEIGHT;
	}

	public static boolean isTopShown() {
		return shown;
	}

	public static boolean isBottomShown() {
		return shown;
	}

	public static void setHighlightColor(int color) {
		highlightColor = color;
	}

	public static void setTopHighlight(boolean on) {
		topHighlight = on;
	}

	public static void setBottomHighlight(boolean on) {
		bottomHighlight = on;
	}

	public static void drawTopAd(Graphics g) {
		drawBand(g, 0, topHighlight);
	}

	public static void drawBottomAd(Graphics g) {
		drawBand(g, bottomY - AD_HEIGHT, bottomHighlight);
	}

	private static void drawBand(Graphics g, int y, boolean highlighted) {
		g.setColor(highlighted ? highlightColor : 0x808080);
		g.drawRect(0, y, width - 1, AD_HEIGHT - 1);
	}

	public static void clickTopAd() {
		System.out.println("AdManager: no ad service (top ad)");
	}

	public static void clickBottomAd() {
		System.out.println("AdManager: no ad service (bottom ad)");
	}

	public static void checkUpdate() {
		System.out.println("AdManager: no ad service (update)");
	}
}
