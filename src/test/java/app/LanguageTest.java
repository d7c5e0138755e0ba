package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LanguageCanvas;

/**
 * The language screen after the splash, and the options menu of the settings icon.
 */
public class LanguageTest {
	/** The options menu's bars (Language, About, Help) are centred on the screen, 46 px apart. */
	static final int LANGUAGE_BAR = 114, ABOUT_BAR = 160, HELP_BAR = 206;

	@Test
	public void theLoaderReadsEveryLanguageAndPutsTheFirstIntoFonts() throws Exception {
		Phone.start();
		assertTrue(GameCanvas2.languagesLoaded);
		assertArrayEquals(new String[] { "English", "Deutsch" }, Fonts.languageNames);
		assertEquals("Score", Fonts.scoreLabel);
		assertArrayEquals(new String[] { "Language", "About", "Help" }, Fonts.optionLabels);
	}

	@Test
	public void pickingTheSecondLanguageShowsTheMenuInIt() throws Exception {
		Phone.start();
		Phone.midlet.showScreen(Phone.afterSplash);
		Phone.sync();
		Phone.tap(120, 100);
		assertTrue(Phone.current() instanceof LanguageCanvas);
		Phone.tap(120, 183);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		assertEquals("Punkte", Fonts.scoreLabel);
		assertEquals("Neuer Rekord", Fonts.newRecordTitle);
		assertArrayEquals(new String[] { "Sprache", "Info", "Hilfe" }, Fonts.optionLabels);
		assertTrue(Fonts.helpText.indexOf("Vögel") > 0);
	}

	@Test
	public void theOptionsMenuOpensTheLanguageScreenAndGoesBack() throws Exception {
		Phone.mainMenu();
		Phone.tap(20, 300);
		Phone.tap(120, LANGUAGE_BAR + 23);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		Phone.tap(120, LANGUAGE_BAR);
		assertTrue(Phone.current() instanceof LanguageCanvas);
		Phone.tap(120, 137);
		assertTrue(Phone.current() instanceof MainMenuCanvas);

		Phone.tap(20, 300);
		Phone.tap(220, 300);
		// Back on the icon layout, the play icon starts a round.
		Phone.tap(40, 160);
		assertTrue(Phone.current() instanceof GameCanvas);
	}
}
