/*
 * Moves a bird along a launch arc or an egg straight upward, drawing each with a one-tile sprite.
 * Birds start with a random angle and speed 15, and update adds gravity each step and writes
 * screen coordinates. An egg moves only through draw.
 */
package app;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bird, which has a trail sprite and a launch velocity, or an egg, which has neither
 * and only moves up in draw.
 */
public final class Projectile {
	private int posX;
	int posY;

	private Sprite sprite;
	Sprite trailSprite;

	private int speed = 15;
	private float floatX;
	private float floatY;
	private float angleRad;
	private int angleDeg;
	private float cosAngle;
	private float sinAngle;
	private float velX;
	private float velY;

	private static Random random = new Random();
	public int screenX;
	public int screenY;

	boolean egg = false;

	Projectile(int x, int y, int type, boolean egg) {
		posX = x;
		posY = y;
		this.egg = egg;
		if(egg){
			sprite = new Sprite(ImageAssets.eggs[type], GameCanvas.tileWidth,
					GameCanvas.tileHeight);
		}else{
			sprite = new Sprite(ImageAssets.birds[type], GameCanvas.tileWidth,
					GameCanvas.tileHeight);
			trailSprite = new Sprite(ImageAssets.feathers[type], ImageAssets.feathers[type].getWidth()/6,ImageAssets.feathers[type].getHeight());
			floatX = x;
			floatY = y;
			// The angle is 60 to 120 degrees inclusive. At 90 degrees, velX is about 0 and velY is
			// 15, a straight upward launch.
			angleDeg = random.nextInt(61) + 60;
			angleRad = (float) ((Math.PI * angleDeg) / 180.0f);
			cosAngle = (float) Math.cos(angleRad);
			sinAngle = (float) Math.sin(angleRad);
			velX = cosAngle * speed;
			velY = sinAngle * speed;
		}
	}

	protected final void draw(Graphics g) {
		sprite.defineReferencePixel(sprite.getWidth() / 2,
				sprite.getHeight() / 2);
		sprite.setRefPixelPosition(posX, posY);
		sprite.setFrame(0);
		sprite.paint(g);
		// Each draw moves the sprite 23 pixels up, so repeated frames carry it off the top.
		posY =posY - 23;
	}

	public final void update() {
		screenX = (int) (floatX + velX);
		// Vertical velocity is subtracted because screen y grows downward.
		screenY = (int) (floatY - velY);
		floatX = screenX;
		floatY = screenY;
		velY -= 2.75;
		// Below y 320 the screen position is pinned to (120, 320), while floatY keeps its larger
		// value.
		if (floatY > (320)) {
			screenX = 120;
			screenY = 320;
		}
	}
}
