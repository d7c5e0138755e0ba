package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks the name for a new record, saves it with the score into the top-ten table and goes on to
 * the power screen.
 */
final class Hud implements CommandListener {
	private static final int NAME_LENGTH = 10;
	private GameCanvas game;
	private TextBox nameBox;
	private int score;

	Hud(GameCanvas game) {
		this.game = game;
	}

	final void record(int score) {
		this.score = score;
		nameBox = new TextBox(Fonts.newRecordTitle, "", NAME_LENGTH, TextField.ANY);
		nameBox.addCommand(new Command("OK", Command.OK, 1));
		nameBox.setCommandListener(this);
		game.menu.host.midlet.showScreen(nameBox);
	}

	public final void commandAction(Command c, Displayable d) {
		game.menu.scoreStore.saveScore(nameBox.getString(), score);
		game.menu.host.midlet.showPower(game.powerScreen);
	}
}
