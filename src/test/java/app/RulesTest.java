/*
 * Checks the tick timer and GroupFinder directly on a laid-out GameCanvas, with no taps or
 * drawing. After setSize, markGroup joins cells of one kind from a starting cell, sets groupSize
 * and leaves visible true on the cells it marks. A group of two leaves its cells unmarked.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules a round rests on: the clock and the groups, on a board that is not shown.
 */
public class RulesTest {
	/**
	 * Builds the game over the main menu, resets the level and lays Round.LAYOUT, so the kind of
	 * every cell is known.
	 */
	private static GameCanvas board() throws Exception {
		MainMenuCanvas menu = Phone.mainMenu();
		GameCanvas game = new GameCanvas(menu);
		game.resetLevel();
		Round.lay(game, Round.LAYOUT);
		return game;
	}

	@Test
	public void theClockLosesASecondEveryTenthTickUntilItReachesZero() throws Exception {
		GameCanvas game = board();
		game.timeLeft = 1;
		game.scrollX = -240;
		// Starting at scrollX -240 with a step of 2, the expected -238 is exactly one step on.
		game.scrollStep = 2;
		TickTask tick = new TickTask(game, game);
		for (int i = 0; i < 9; i++) {
			tick.run();
		}
		assertEquals(1, game.timeLeft);
		tick.run();
		assertEquals(0, game.timeLeft);
		assertEquals(-238, game.scrollX);
		// Once the clock is at zero, further ticks change neither the clock nor the scroll.
		for (int i = 0; i < 10; i++) {
			tick.run();
		}
		assertEquals(0, game.timeLeft);
		assertEquals(-238, game.scrollX);
	}

	@Test
	public void threeConnectedTilesOfAKindMakeAGroupAndTwoDoNot() throws Exception {
		GameCanvas game = board();
		GroupFinder finder = new GroupFinder(game);
		// setSize must precede markGroup, giving it the board's dimensions.
		finder.setSize(Board.rows, Board.cols);
		// The first argument is 0, the frameIndex of the cells it should join; from (1,1) only
		// (1,2) matches, giving 2.
		finder.markGroup(0, 1, 1);
		assertEquals(2, finder.groupSize);
		assertFalse(game.board.cells[1][1].visible);

		// A line of five down column 3, joined to the pair of row 1.
		for (int row = 1; row <= 5; row++) {
			// Rows 1 to 5 of column 3 become kind 0, and row 1 links them to the pair, so 5 + 2
			// makes 7.
			game.board.cells[row][3].frameIndex = 0;
		}
		finder.markGroup(0, 5, 3);
		assertEquals(7, finder.groupSize);
		assertTrue(game.board.cells[1][1].visible);
		assertTrue(game.board.cells[5][3].visible);
		assertFalse(game.board.cells[2][2].visible);
	}

	@Test
	public void anEggInAGroupMarksEveryTileOfItsKind() throws Exception {
		GameCanvas game = board();
		// The egg at (2,1) adds a third tile to the pair, so the group of 3 then marks every
		// kind-0 tile on the board.
		game.board.cells[2][1].frameIndex = 0;
		game.board.cells[2][1].eggTile = true;
		GroupFinder finder = new GroupFinder(game);
		finder.setSize(Board.rows, Board.cols);
		finder.markGroup(0, 1, 1);
		assertEquals(3, finder.groupSize);
		// Kind 0 also stands at (2,3), (4,1) and (5,3), apart from the group.
		assertTrue(game.board.cells[2][3].visible);
		assertTrue(game.board.cells[4][1].visible);
		assertTrue(game.board.cells[5][3].visible);
		assertFalse(game.board.cells[3][1].visible);
	}

	@Test
	public void anEmptyCellNeitherCutsAGroupNorStopsAnEgg() throws Exception {
		GameCanvas game = board();
		// Column 1 holds kind 0 in rows 3 to 5 below an empty cell, the egg at row 4.
		game.board.cells[2][1] = null;
		game.board.cells[3][1].frameIndex = 0;
		game.board.cells[5][1].frameIndex = 0;
		game.board.cells[4][1].eggTile = true;
		GroupFinder finder = new GroupFinder(game);
		finder.setSize(Board.rows, Board.cols);
		finder.markGroup(0, 3, 1);
		assertEquals(3, finder.groupSize);
		assertTrue(game.board.cells[5][1].visible);
		assertTrue(game.board.cells[1][1].visible);
		assertTrue(game.board.cells[5][3].visible);
	}
}
