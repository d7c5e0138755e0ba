package app;

import java.lang.reflect.Field;

/**
 * Starts rounds from the main menu's Play and lays out the board for the round tests.
 */
final class Round {
	/** Inner 5x5 kinds with no group of three; dragging row 2 one cell left makes one of three. */
	static final int[][] LAYOUT = {
			{ 0, 0, 1, 2, 3 },
			{ 4, 5, 0, 6, 1 },
			{ 2, 3, 4, 5, 6 },
			{ 0, 1, 2, 3, 4 },
			{ 5, 6, 0, 1, 2 } };

	static GameCanvas play() throws Exception {
		Phone.mainMenu();
		Phone.tap(40, 160);
		Phone.paint();
		return (GameCanvas) Phone.current();
	}

	static void lay(GameCanvas game, int[][] kinds) {
		for (int row = 1; row <= 5; row++) {
			for (int col = 1; col <= 5; col++) {
				game.board.cells[row][col].frameIndex = kinds[row - 1][col - 1];
			}
		}
	}

	static int[][] kinds(GameCanvas game) {
		int[][] kinds = new int[5][5];
		for (int row = 1; row <= 5; row++) {
			for (int col = 1; col <= 5; col++) {
				kinds[row - 1][col - 1] = game.board.cells[row][col] == null ? -1 : game.board.cells[row][col].frameIndex;
			}
		}
		return kinds;
	}

	/** The round's points, which paint shows at the top. */
	static int points() throws Exception {
		Field points = GameCanvas.class.getDeclaredField("points");
		points.setAccessible(true);
		return points.getInt(null);
	}

	/** Drags the row of the tile at (x, y) one cell to the left, painting as the phone would. */
	static void dragLeft(int x, int y) throws Exception {
		Phone.press(x, y);
		Phone.drag(x - 10, y);
		Phone.paint();
		Phone.drag(x - 20, y);
		Phone.paint();
		Phone.release(x - 20, y);
	}

	/** Paints until the clear and every cascade after it have finished and the board is at rest. */
	static void settle(GameCanvas game) throws Exception {
		for (int i = 0; i < 1000 && !(full(game) && flag(game, "inputEnabled") && !flag(game, "hasMatches")
				&& !flag(game, "needsRefill") && !flag(game, "refillPending")); i++) {
			Phone.paint();
		}
	}

	private static boolean flag(GameCanvas game, String name) throws Exception {
		Field flag = GameCanvas.class.getDeclaredField(name);
		flag.setAccessible(true);
		return flag.getBoolean(game);
	}

	static boolean full(GameCanvas game) {
		int[][] kinds = kinds(game);
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				if (kinds[row][col] < 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** Ends the round as the clock running out does, once any clear or fall has finished. */
	static void runOut(GameCanvas game) throws Exception {
		game.timeLeft = 0;
		for (int i = 0; i < 1000 && !flag(game, "gameOver"); i++) {
			Phone.paint();
		}
	}

	/** Plays a round that clears a group, against the given best, until its clock runs out. */
	static GameCanvas playToTheEnd(int best) throws Exception {
		GameCanvas game = play();
		lay(game, LAYOUT);
		dragLeft(118, 125);
		settle(game);
		GameCanvas.highScore = best;
		runOut(game);
		return game;
	}
}
