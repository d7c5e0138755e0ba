/*
 * Plays a round against a best of 0 so its score is a record; Next then shows Hud's name box, the
 * test types a name and sends its OK command, and checks that PowerCanvas follows and that the
 * top-ten table lists the name first.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import org.microemu.MIDletBridge;

/**
 * A round that beats the best asks the player's name for the top ten.
 */
public class RecordTest {
	@Test
	public void aNewBestAsksTheNameAndTheScoresListItInItsPlace() throws Exception {
		Round.playToTheEnd(0);
		assertTrue(GameCanvas.highScore >= 30);
		Phone.tap(95, 220);
		TextBox name = (TextBox) Phone.current();
		assertEquals(Fonts.newRecordTitle, name.getTitle());
		name.setString("Ann");
		// getCommands is not public, so reflection fetches the command Vector; its first element
		// is the OK command Hud adds.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command ok = (Command) ((Vector) commands.invoke(name)).elementAt(0);
		// Sends the command through the emulator's display access, as a soft-key press would.
		MIDletBridge.getMIDletAccess(Phone.midlet).getDisplayAccess().commandAction(ok, name);
		Phone.sync();
		assertTrue(Phone.current() instanceof PowerCanvas);

		// loadScores fills the static names and scores again from storage; the tenth row, never
		// set, scores 0.
		Phone.mainMenu().scoreStore.loadScores();
		assertEquals(10, ScoreStore.names.length);
		assertEquals("Ann", ScoreStore.names[0]);
		assertTrue(ScoreStore.scores[0] >= 30);
		assertEquals(0, ScoreStore.scores[9]);
	}
}
