/*
 * Saves through fresh instances of ScoreStore2, SettingsStore and ScoreStore after Phone.start. It
 * loads with yet another instance and reads the static fields that load fills, so only what
 * reached the record store can pass.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The three record stores, each read back by a new instance as the next start of the game would.
 */
public class StoresTest {
	@Test
	public void coinsAndBestComeBackAsSavedTheLastSaveWinning() throws Exception {
		Phone.start();
		new ScoreStore2(null).save(12, 345);
		new ScoreStore2(null).save(67, 890);
		// The second save replaces the first rather than adding to it.
		new ScoreStore2(null).load();
		assertEquals(67, ScoreStore2.savedScore);
		assertEquals(890, ScoreStore2.savedHighScore);
	}

	@Test
	public void theSoundSettingComesBackAsSaved() throws Exception {
		Phone.start();
		new SettingsStore(null).save(false);
		// Setting the flag to true before load proves that the stored false was read.
		SettingsStore.soundEnabled = true;
		new SettingsStore(null).load();
		assertFalse(SettingsStore.soundEnabled);
		new SettingsStore(null).save(true);
		new SettingsStore(null).load();
		assertTrue(SettingsStore.soundEnabled);
	}

	@Test
	public void theTopTenKeepsTheTenBestHighestFirst() throws Exception {
		Phone.start();
		ScoreStore scores = new ScoreStore(null);
		scores.saveScore("Ann", 30);
		scores.saveScore("Bob", 50);
		scores.saveScore("Cy", 40);
		// The scores were saved in the order 30, 50, 40, and load sorts them highest first: Bob
		// 50, Cy 40, Ann 30, with zeros down to slot 9.
		scores.loadScores();
		assertEquals(10, ScoreStore.names.length);
		assertEquals("Bob", ScoreStore.names[0]);
		assertEquals("Cy", ScoreStore.names[1]);
		assertEquals(30, ScoreStore.scores[2]);
		assertEquals("Ann", ScoreStore.names[2]);
		assertEquals(0, ScoreStore.scores[9]);
	}
}
