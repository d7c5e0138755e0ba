package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * flipped picks the egg image instead of the bird image at frameIndex. The sprite uses the whole
 * image as one frame.
 */
public final class SpriteHolder {
	int frameIndex;
	int originX;
	int originY;
	int gridRow;
	int gridCol;
	boolean visible = false;
	boolean active = true;
	boolean flipped = false;
	boolean animated = false;
	boolean looping = false;
	Sprite sprite;

	SpriteHolder(int x, int y, int ox, int oy, int frameIndex, boolean flipped,boolean animated,boolean loop) {
		this.frameIndex = frameIndex;
		this.flipped = flipped;
		this.animated = animated;
		gridRow = x;
		gridCol = y;
		originX = ox;
		originY = oy;
		looping = loop;
		if(flipped) sprite = new Sprite(ImageAssets.eggs[frameIndex]);
		else sprite = new Sprite(ImageAssets.birds[frameIndex]);
	}

}
