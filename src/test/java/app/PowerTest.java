/*
 * Ends a round against a best of 1000000, so it is no record and Next opens PowerCanvas directly,
 * then buys powers by tapping the buy column and leaves with the skip icon.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The power screen that Next opens after a round.
 */
public class PowerTest {
	private static final int BUY_X = 195, SKIP_Y = 295;

	/**
	 * rowCentre is 60 + 50 * power + 25, so rowY(2) is 185.
	 */
	private static int rowY(int power) {
		return 85 + 50 * power;
	}

	private static PowerCanvas next() throws Exception {
		Round.playToTheEnd(1000000);
		Phone.tap(95, 220);
		Phone.paint();
		return (PowerCanvas) Phone.current();
	}

	@Test
	public void aPowerIsBoughtOnceWithEnoughCoinsAndNotWithout() throws Exception {
		PowerCanvas power = next();
		// 150 coins buy one power and leave 50, below PRICE, so the repeat tap on row 0 and the
		// tap on row 2 change nothing.
		GameCanvas.score = PowerCanvas.PRICE + 50;
		Phone.tap(BUY_X, rowY(0));
		assertTrue(power.powerBought[0]);
		assertEquals(50, GameCanvas.score);
		Phone.tap(BUY_X, rowY(0));
		Phone.tap(BUY_X, rowY(2));
		assertEquals(50, GameCanvas.score);
		assertFalse(power.powerBought[2]);
	}

	@Test
	public void aBoughtClockLastsTheNextRoundAndTheCoinsAreSaved() throws Exception {
		PowerCanvas power = next();
		GameCanvas.score = PowerCanvas.PRICE;
		Phone.tap(BUY_X, rowY(1));
		Phone.tap(120, SKIP_Y);
		assertSame(power.game, Phone.current());
		// More than 120 seconds shows the bought clock was applied by resetLevel.
		assertTrue(power.game.timeLeft > 120);
		new ScoreStore2(null).load();
		assertEquals(0, ScoreStore2.savedScore);
	}
}
