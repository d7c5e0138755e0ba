/*
 * Opens the scores screen from the main menu and checks ScoreStore's ten rows and StatusParser's
 * lists. It taps a status item, waits for its link in Phone.messages and taps back. It then feeds
 * StatusParser documents directly. A complete document fills textList, linkList and statusList and
 * clears OptionsScreen.busy, while a truncated one leaves busy set.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The scores screen of the main menu's score icon, and the status document under the table.
 */
public class ScoresTest {
	@Test
	public void theScoreIconShowsTheTopTenAndTheStatusItemsWhoseLinksOpen() throws Exception {
		Phone.mainMenu();
		Phone.tap(210, 180);
		Phone.paint();
		assertTrue(Phone.current() instanceof OptionsScreen);
		assertEquals(10, ScoreStore.names.length);
		// With nothing saved, the rows hold placeholder names numbered by rank and zero scores.
		assertEquals("*****1", ScoreStore.names[0]);
		assertEquals("*****10", ScoreStore.names[9]);
		assertEquals(0, ScoreStore.scores[0]);
		assertEquals(3, StatusParser.textList.size());

		// Each row is the small font's height plus 4. With a height of 12 the row is 16 and the
		// tap lands at 10 + 176 + 16 + 8 = 210, the middle of status item 1.
		int row = Fonts.small.getHeight() + 4;
		Phone.tap(120, 10 + 11 * row + row + row / 2);
		assertEquals(1, ((OptionsScreen) Phone.current()).selected);
		String link = (String) StatusParser.linkList.elementAt(1);
		// The link opens on another thread, so the test polls for up to ten seconds.
		for (int i = 0; i < 100 && Phone.messages.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(Phone.messages.toString(), Phone.messages.toString().indexOf(link) >= 0);

		Phone.tap(220, 300);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
	}

	@Test
	public void theParserListsTheItemsAndAMalformedDocumentLeavesBusySet() throws Exception {
		Phone.mainMenu();
		StatusParser parser = new StatusParser(null);
		OptionsScreen.busy = true;
		parser.load("<status><item><text>One</text><link>http://a.example/1</link></item>"
				+ "<item><text>Two</text><link>http://a.example/2</link></item></status>");
		assertEquals("Two", StatusParser.textList.elementAt(1));
		assertEquals("http://a.example/1", StatusParser.linkList.elementAt(0));
		assertEquals(2, StatusParser.linkList.size());
		assertEquals(2, StatusParser.statusList.size());
		assertEquals(false, OptionsScreen.busy);

		OptionsScreen.busy = true;
		// The document stops before its closing tags, so busy must stay set.
		parser.load("<status><item><text>One</text>");
		assertEquals(true, OptionsScreen.busy);
	}
}
