/*
 * Finds the group of same-kind cells joined up, down, left or right to a start cell, looking only
 * at the inner cells of game.board.cells. setSize must run first to allocate marks. markGroup then
 * fills marks with 1 for group cells and 999 for the rest. A group of three or more is widened by
 * any egg in it, and its cells are set visible so that drawBoard glows them.
 */
package app;

public final class GroupFinder
{
	private GameCanvas game;
	private int rowCount, colCount;
	private int marks[][];
	public int groupSize = 0;
	private boolean searching;

	public GroupFinder(final GameCanvas game)
	{
		this.game = game;
	}

	protected final void setSize(final int row, final int col)
	{
		this.rowCount = row;
		this.colCount = col;
		// markGroup indexes marks and board cells with the same indices, so it assumes this size
		// matches the board.
		this.marks = new int[this.rowCount][this.colCount];
	}

	protected final void markGroup(final int markId, final int rowIdx,
			final int colIdx)
	{
		for (int i = 0; i < this.rowCount; i++)
		{
			for (int j = 0; j < this.colCount; j++)
			{
				this.marks[i][j] = 999;
			}
		}

		int hits = 0;
		// Only the start cell is marked at first; it spreads only if its kind equals markId.
		this.marks[rowIdx][colIdx] = 1;
		this.groupSize = 0;

		this.searching = true;

		// Each pass marks same-kind neighbours of marked cells. hits counts neighbour hits,
		// including ones already marked, so looping stops when a pass finds no more hits than the
		// previous one.
		while (this.searching)
		{

			hits = 0;
			for (int i = 1; i < this.rowCount - 1; i++)
			{
				for (int j = 1; j < this.colCount - 1; j++)
				{					
					if (this.game.board.cells[i][j] != null &&
							this.game.board.cells[i][j].frameIndex == markId
							&& this.marks[i][j] == 1)
					{
						// The bounds tests keep neighbours between index 1 and size-2, so border
						// cells are never marked; any exception while checking one cell is
						// swallowed and the scan goes on.
						try
						{
							// upper neighbour
							if (i - 1 > 0)
							{
								if (this.game.board.cells[i - 1][j] != null &&
										this.game.board.cells[i - 1][j].frameIndex == markId)
								{
									this.marks[i - 1][j] = 1;
									hits++;
								}
							}
							// lower neighbour
							if (i + 1 < this.rowCount - 1)
							{
								if (this.game.board.cells[i + 1][j] != null &&
										this.game.board.cells[i + 1][j].frameIndex == markId)
								{
									this.marks[i + 1][j] = 1;
									hits++;
								}
							}

							// left neighbour
							if (j - 1 > 0)
							{
								if (this.game.board.cells[i][j - 1] != null &&
										this.game.board.cells[i][j - 1].frameIndex == markId)
								{
									this.marks[i][j - 1] = 1;
									hits++;
								}
							}
							// right neighbour
							if (j + 1 < this.colCount - 1)
							{
								if (this.game.board.cells[i][j + 1] != null &&
										this.game.board.cells[i][j + 1].frameIndex == markId)
								{
									this.marks[i][j + 1] = 1;
									hits++;
								}
							}
						}
						catch (final Exception e)
						{
						}
					}					
				}
			}
			// Example: three same-kind cells at columns 1 to 3, starting at column 1. In pass one,
			// column 1 hits column 2, column 2 (marked during this pass) hits 1 and 3, and column
			// 3 hits 2. That gives 4 hits, and groupSize becomes 4. Pass two finds the same 4 and
			// stops, and the recount below gives 3.
			if (hits > 0 && hits > this.groupSize)
			{
				this.searching = true;
			}
			else if (this.groupSize == hits)
			{
				this.searching = false;
			}
			this.groupSize = hits;
		}

		// counting marked number
		this.groupSize = 0;
		// groupSize is recomputed as the number of marked inner cells, start cell included.
		for (int i = 1; i < this.rowCount - 1; i++)
		{
			for (int j = 1; j < this.colCount - 1; j++)
			{
				if (this.marks[i][j] == 1)
				{					
					this.groupSize++;
				}
			}
		}

		// Nothing is widened or highlighted for groups of fewer than three cells.
		if (this.groupSize > 2)
		{
			// an egg in the group marks every cell of its kind
			for (int i = 1; i < this.rowCount - 1; i++)
			{
				for (int j = 1; j < this.colCount - 1; j++)
				{
					if (this.marks[i][j] == 1)
					{
						if (this.game.board.cells[i][j].eggTile)
						{
							// Cells added through the egg are not counted into groupSize, which
							// keeps the connected count.
							for (int x = 1; x < this.rowCount - 1; x++)
							{
								for (int y = 1; y < this.colCount - 1; y++)
								{
									if (this.game.board.cells[x][y] != null &&
											this.game.board.cells[x][y].frameIndex == this.game.board.cells[i][j].frameIndex)
									{
										this.marks[x][y] = 1;
									}
								}
							}
						}
					}
				}
			}

			for (int i = 1; i < this.rowCount - 1; i++)
			{
				for (int j = 1; j < this.colCount - 1; j++)
				{
					if (this.marks[i][j] == 1)
					{
						// Only ever sets visible to true, never back to false.
						this.game.board.cells[i][j].visible = true;
					}
				}
			}
		}// group>2
	}
}
