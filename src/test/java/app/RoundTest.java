/*
 * Plays whole rounds through a simulated phone. Round builds a GameCanvas, lays the fixed
 * Round.LAYOUT and drags tiles, and Phone delivers taps, keys and repaints. Each test then reads
 * the board cells, the static score fields and the record stores. Statics such as
 * GameCanvas.score, GameCanvas.highScore and SettingsStore.soundEnabled carry over between calls,
 * so tests set them or reload them from a store before asserting on them.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.sound.sampled.Clip;

import org.junit.Test;

public class RoundTest {
	@Test
	public void aDragThatMakesAGroupClearsItScoresAndNewTilesFallIn() throws Exception {
		GameCanvas game = Round.play();
		Round.lay(game, Round.LAYOUT);
		Round.dragLeft(118, 125);
		// The 30 points go with the three cells emptied below: (1,1), (1,2) and (2,2).
		assertEquals(30, Round.points());
		assertNull(game.board.cells[1][1]);
		assertNull(game.board.cells[1][2]);
		assertNull(game.board.cells[2][2]);
		// The cells are only refilled once Round.settle has run, so fullness is checked after it
		// and the emptiness before it.
		Round.settle(game);
		assertTrue(Round.full(game));
	}

	@Test
	public void aDragThatClearsNothingSlidesBackAndATapChangesNothing() throws Exception {
		GameCanvas game = Round.play();
		Round.lay(game, Round.LAYOUT);
		Round.dragLeft(118, 215);
		// Five repaints give the failed drag time to slide back before the layout is compared with
		// the one laid.
		for (int i = 0; i < 5; i++) {
			Phone.paint();
		}
		assertArrayEquals(Round.LAYOUT, Round.kinds(game));
		// A tap at the same point where the drag began must move no tile and score nothing.
		Phone.tap(118, 125);
		Phone.paint();
		assertArrayEquals(Round.LAYOUT, Round.kinds(game));
		assertEquals(0, Round.points());
	}

	@Test
	public void playLoadsTheSavedCoinsAndBest() throws Exception {
		Round.play();
		// Before this test's own save, the best read by Round.play is 700; the save then writes
		// coins 55 and best 900, which the next Round.play loads.
		assertEquals(700, GameCanvas.highScore);
		new ScoreStore2(null).save(55, 900);
		Round.play();
		assertEquals(55, GameCanvas.score);
		assertEquals(900, GameCanvas.highScore);
	}

	@Test
	public void theRoundEndsWhenTheClockRunsOutAndItsBonusIsSaved() throws Exception {
		// Coins held before the round, so the end-of-round bonus can be isolated.
		int coins = GameCanvas.score;
		Round.playToTheEnd(1000000);
		int points = Round.points();
		assertTrue(points >= 30);
		// The bonus is points / 10 by integer division, so 30 points add 3 coins and 39 would also
		// add 3.
		assertEquals(coins + points / 10, GameCanvas.score);
		ScoreStore2 saved = new ScoreStore2(null);
		saved.load();
		// The coins after the bonus must already be in the store, read back here by a new
		// instance.
		assertEquals(GameCanvas.score, ScoreStore2.savedScore);
		// Home returns to the main menu.
		Phone.tap(145, 220);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
	}

	@Test
	public void thePauseMenuTurnsTheSoundOffAndGoesToTheMainMenu() throws Exception {
		GameCanvas game = Round.play();
		SettingsStore.soundEnabled = true;
		Phone.tap(225, 12);
		Phone.paint();
		Phone.tap(120, 160);
		assertFalse(SettingsStore.soundEnabled);
		// Setting the flag back to true before load makes the next assertion prove that the stored
		// off setting was read.
		SettingsStore.soundEnabled = true;
		game.settings.load();
		assertFalse(SettingsStore.soundEnabled);
		Phone.key(-7);
		Phone.paint();
		Phone.tap(170, 160);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
	}

	@Test
	public void aClearPlaysTheWingFlapsOnlyWhileTheSoundIsOn() throws Exception {
		Phone.mainMenu();
		// The stored setting is turned on before the round so that the clear sound gets a player.
		new SettingsStore(null).save(true);
		GameCanvas game = Round.play();
		assertNotNull(game.clearSound.player);
		// The next round's clip takes the place of this one, whose audio line is closed.
		Player last = game.clearSound.player;
		game = Round.play();
		// The audio line lives in a private clip field of the player, which is reached by
		// reflection.
		Field clip = last.getClass().getDeclaredField("clip");
		clip.setAccessible(true);
		assertFalse(((Clip) clip.get(last)).isOpen());
		assertTrue(playerCallsOnClear(game).contains("start"));
		new SettingsStore(null).save(false);
		game = Round.play();
		assertFalse(playerCallsOnClear(game).contains("start"));
	}

	/** What a clear asks of the sound player, which a recorder stands in for here. */
	private static Vector playerCallsOnClear(GameCanvas game) throws Exception {
		// Holds the names of the player methods called, in call order.
		final Vector calls = new Vector();
		game.clearSound.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
				new Class[] { Player.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.addElement(method.getName());
						// Null serves void methods, but a player method returning a primitive
						// would fail on unboxing.
						return null;
					}
				});
		Round.lay(game, Round.LAYOUT);
		Round.dragLeft(118, 125);
		// One repaint lets the clear reach the player before the calls are returned.
		Phone.paint();
		return calls;
	}

	@Test
	public void theMainMenuSoundIconSavesTheSetting() throws Exception {
		Phone.mainMenu();
		new SettingsStore(null).save(true);
		// Each tap on the sound icon flips the stored setting, so the second tap restores it.
		Phone.tap(65, 300);
		SettingsStore settings = new SettingsStore(null);
		settings.load();
		assertFalse(SettingsStore.soundEnabled);
		Phone.tap(65, 300);
		settings.load();
		assertTrue(SettingsStore.soundEnabled);
	}
}
