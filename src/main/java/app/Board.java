/*
 * Builds and draws the grid of cells for one board. generateBoard fills every cell with a new
 * SpriteHolder of a random kind. When the power screen allows them, it places at most one egg, one
 * colour tile and one plus tile among the inner cells. It stores each cell in the game's
 * gridBackup, then turns the non-corner border cells into inactive copies of the opposite inner
 * edge. drawBoard paints the same cells array that GroupFinder reads through game.board.
 */
package app;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Board
{
	private GameCanvas game;
	/**
	 * rows and cols are static, so every Board shares one size; row and column 0 and the last row
	 * and column form a border ring around the inner cells.
	 */
	static int rows = 7, cols = 7;
	private Random random;
	SpriteHolder cells[][];
	/**
	 * Kinds are drawn from 0 to cellKinds-1, i.e. 0 to 6, which stays inside the eight birds
	 * images that sprites are built from.
	 */
	int cellKinds = 7;
	/**
	 * A cell's x is j*tileWidth+offsetX. With a tileWidth of 40, offsetX is -15, so column 0 is
	 * centred at x -15, mostly off screen, and column 1 at x 25.
	 */
	int offsetX = -GameCanvas.tileWidth / 2 + 5, offsetY = 35;
	/**
	 * A spawn flag marks the cell now being built as the one taking that item; the matching placed
	 * flag stops any later cell from taking it.
	 */
	private boolean spawnEgg = false;
	private boolean eggPlaced = false;
	private boolean spawnColorTile = false;
	private boolean colorTilePlaced = false;
	private boolean spawnPlusTile = false;
	private boolean plusTilePlaced = false;

	public Board(final GameCanvas game)
	{
		this.game = game;
		this.random = new Random();
		this.cells = new SpriteHolder[Board.rows][Board.cols];
	}

	/**
	 * Each of the egg, the colour tile and the plus tile is placed at most once per board, and only
	 * on inner cells. The egg and the colour tile each have a 1-in-3 chance per inner cell until
	 * placed; the plus tile has 1 in 10.
	 */
	protected final void generateBoard()
	{
		// Flags are reset first so that a regenerated board can place each item again.
		this.spawnEgg = false;
		this.eggPlaced = false;
		this.spawnColorTile = false;
		this.colorTilePlaced = false;
		this.spawnPlusTile = false;
		this.plusTilePlaced = false;
		for (int i = 0; i < Board.rows; i++)
		{
			for (int j = 0; j < Board.cols; j++)
			{
				if (this.game.powerScreen.eggsAllowed)
				{
					if (!this.spawnEgg)
					{
						if (!this.eggPlaced)
						{
							// Only inner cells qualify, so border cells never carry an item.
							if (i > 0 && i < Board.rows - 1 && j > 0
									&& j < Board.cols - 1)
							{
								if (this.random.nextInt(3) == 1)
								{
									this.spawnEgg = true;
								}
							}
						}
					}
				}

				if (this.game.powerScreen.colorTilesAllowed)
				{
					if (!this.spawnColorTile)
					{
						if (!this.colorTilePlaced)
						{
							// The colour tile never lands on the cell that is taking the egg.
							if (i > 0 && i < Board.rows - 1 && j > 0
									&& j < Board.cols - 1 && !this.spawnEgg)
							{

								if (this.random.nextInt(3) == 1)
								{
									this.spawnColorTile = true;
								}
							}
						}
					}
				}

				if (this.game.powerScreen.plusTilesAllowed)
				{
					// The plus tile also skips a cell that is taking the egg or the colour tile,
					// so no cell gets two items.
					if (i > 0 && i < Board.rows - 1 && j > 0
							&& j < Board.cols - 1 && !this.spawnEgg
							&& !this.spawnColorTile && !this.plusTilePlaced)
					{

						if (this.random.nextInt(10) == 1)
						{
							this.spawnPlusTile = true;
						}
					}
				}

				// Each cell gets its row, column, pixel centre from the offsets, a random kind and
				// this cell's three item flags.
				this.cells[i][j] = new SpriteHolder(i, j, j
						* GameCanvas.tileWidth + this.offsetX, i
						* GameCanvas.tileHeight + this.offsetY, this.random
						.nextInt(this.cellKinds), this.spawnEgg,
						this.spawnColorTile, this.spawnPlusTile);

				// After the cell is built, a set spawn flag becomes a placed flag and is cleared,
				// so the next cell starts without it.
				if (this.spawnPlusTile)
				{
					this.plusTilePlaced = true;
					this.spawnPlusTile = false;
				}

				if (this.spawnEgg)
				{
					this.eggPlaced = true;
					this.spawnEgg = false;
				}

				if (this.spawnColorTile)
				{
					this.colorTilePlaced = true;
					this.spawnColorTile = false;
				}

				// gridBackup receives the same SpriteHolder object, not a copy, so later changes
				// to a cell show through both arrays.
				this.game.gridBackup[i][j] = this.cells[i][j];

				// Border cells are built like the others but set inactive, so drawBoard does not
				// paint their sprites.
				if (i == 0 || j == 0 || i == Board.rows - 1 || j == Board.cols - 1)
				{
					this.cells[i][j].active = false;
				}
			}
		}

		// carry forward board
		for (int i = 1; i < Board.rows - 1; i++)
		{
			// The left border cell of each inner row takes the kind of the last inner cell, and
			// the right border cell takes the first, so the row wraps around; the corners keep
			// their own random kind.
			this.cells[i][0].frameIndex = this.cells[i][Board.cols - 2].frameIndex;
			// A new sprite is created so the picture follows the copied kind.
			this.cells[i][0].sprite = new Sprite(
					ImageAssets.birds[this.cells[i][0].frameIndex]);

			this.cells[i][Board.cols - 1].frameIndex = this.cells[i][1].frameIndex;
			this.cells[i][Board.cols - 1].sprite = new Sprite(
					ImageAssets.birds[this.cells[i][Board.cols - 1].frameIndex]);
		}

		for (int j = 1; j < Board.cols - 1; j++)
		{
			// Columns wrap the same way: with 7 rows, row 0 copies row 5 and row 6 copies row 1.
			this.cells[0][j].frameIndex = this.cells[Board.rows - 2][j].frameIndex;
			this.cells[0][j].sprite = new Sprite(
					ImageAssets.birds[this.cells[0][j].frameIndex]);

			this.cells[Board.rows - 1][j].frameIndex = this.cells[1][j].frameIndex;
			this.cells[Board.rows - 1][j].sprite = new Sprite(
					ImageAssets.birds[this.cells[Board.rows - 1][j].frameIndex]);
		}

	}

	/**
	 * Paints row by row: a rope for each inner row, then for each non-null cell a glow behind it
	 * when visible, its sprite when active, and its colour or plus icon on top.
	 */
	protected final void drawBoard(final Graphics g)
	{
		for (int i = 0; i < Board.rows; i++)
		{
			if (i > 0 && i < Board.rows - 1)
			{
				// The rope's bottom edge sits half a tile below the row centre, which is the
				// bottom of that row's tiles.
				g.drawImage(ImageAssets.rope, 0, this.cells[i][0].originY
						+ GameCanvas.tileHeight / 2, Graphics.LEFT
						| Graphics.BOTTOM);
			}
			for (int j = 0; j < Board.cols; j++)
			{
				if (this.cells[i][j] != null)
				{

					// With the reference pixel at the tile centre, setRefPixelPosition puts the
					// sprite's centre on originX/originY, the same point the centred glows and
					// icons use.
					this.cells[i][j].sprite
							.defineReferencePixel(GameCanvas.tileWidth / 2,
									GameCanvas.tileHeight / 2);
					// GroupFinder sets visible on the cells of a found group, so this glow
					// highlights that group; egg cells get the egg glow instead.
					if (this.cells[i][j].visible && !this.cells[i][j].eggTile)
					{
						g.drawImage(ImageAssets.glow, this.cells[i][j].originX,
								this.cells[i][j].originY, Graphics.HCENTER
										| Graphics.VCENTER);
					}
					else if (this.cells[i][j].visible
							&& this.cells[i][j].eggTile)
					{
						g.drawImage(ImageAssets.eggGlow,
								this.cells[i][j].originX,
								this.cells[i][j].originY, Graphics.HCENTER
										| Graphics.VCENTER);
					}

					this.cells[i][j].sprite.setRefPixelPosition(
							this.cells[i][j].originX, this.cells[i][j].originY);
					// Frame 0 is shown for every cell on every draw.
					this.cells[i][j].sprite.setFrame(0);

					// Only the sprite depends on active; glows and icons are drawn for inactive
					// cells too.
					if (this.cells[i][j].active)
					{
						this.cells[i][j].sprite.paint(g);
					}
					if (this.cells[i][j].colorTile)
					{
						g.drawImage(ImageAssets.colorIcon,
								this.cells[i][j].originX,
								this.cells[i][j].originY, Graphics.HCENTER
										| Graphics.VCENTER);
					}
					if (this.cells[i][j].plusTile)
					{
						g.drawImage(ImageAssets.plusIcon,
								this.cells[i][j].originX,
								this.cells[i][j].originY, Graphics.HCENTER
										| Graphics.VCENTER);
					}
				}
			}
		}
	}
}// class ends here
