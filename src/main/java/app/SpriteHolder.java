package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * eggTile picks the egg image instead of the bird image at frameIndex. The sprite uses the whole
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
	boolean eggTile = false;
	boolean colorTile = false;
	boolean plusTile = false;
	Sprite sprite;

	SpriteHolder(int row, int col, int ox, int oy, int frameIndex, boolean eggTile,boolean colorTile,boolean plusTile) {
		this.frameIndex = frameIndex;
		this.eggTile = eggTile;
		this.colorTile = colorTile;
		gridRow = row;
		gridCol = col;
		originX = ox;
		originY = oy;
		this.plusTile = plusTile;
		if(eggTile) sprite = new Sprite(ImageAssets.eggs[frameIndex]);
		else sprite = new Sprite(ImageAssets.birds[frameIndex]);
	}

}
