package app;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The game's two fonts and the texts of the current language. LangDataLoader reads every
 * language into languages; setLanguage puts one of them into the text fields.
 */
public final class Fonts {
	public static Font small = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font large = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	public static String scoreLabel;
	public static String bestLabel;
	public static String bonusLabel;
	public static String gameOverTitle;
	public static String newRecordTitle;
	public static String helpText;

	/** The options menu's labels: 0 Language, 1 About, 2 Help. */
	public static String[] optionLabels;
	/** The language names, for the language screen. */
	public static String[] languageNames;

	/** One Hashtable of texts a language, in the order of the data file. */
	static Vector languages = new Vector();

	public static void setLanguage(int index) {
		Hashtable texts = (Hashtable) languages.elementAt(index);
		scoreLabel = (String) texts.get("scoreLabel");
		bestLabel = (String) texts.get("bestLabel");
		bonusLabel = (String) texts.get("bonusLabel");
		gameOverTitle = (String) texts.get("gameOverTitle");
		newRecordTitle = (String) texts.get("newRecordTitle");
		helpText = (String) texts.get("helpText");
		optionLabels = new String[] { (String) texts.get("languageItem"),
				(String) texts.get("aboutItem"), (String) texts.get("helpItem") };
	}
}
