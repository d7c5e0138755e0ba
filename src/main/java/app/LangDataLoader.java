package app;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the language data (/lang.txt, UTF-8, one key=value a line; each language=Name line starts
 * the texts of a new language), puts the first language into Fonts and then sets
 * GameCanvas2.languagesLoaded.
 */
final class LangDataLoader implements Runnable {
	LangDataLoader(GameCanvas2 splash) {
	}

	public final void run() {
		try {
			String text = readText("/lang.txt") + '\n';

			Vector names = new Vector();
			Hashtable texts = null;
			int start = 0;
			for (int end = text.indexOf('\n'); end != -1; end = text.indexOf('\n', start)) {
				String line = text.substring(start, end).trim();
				start = end + 1;
				int equals = line.indexOf('=');
				if (equals < 0) {
					continue;
				}
				String key = line.substring(0, equals);
				String value = line.substring(equals + 1);
				if (key.equals("language")) {
					texts = new Hashtable();
					Fonts.languages.addElement(texts);
					names.addElement(value);
				} else {
					texts.put(key, value);
				}
			}

			Fonts.languageNames = new String[names.size()];
			names.copyInto(Fonts.languageNames);
			Fonts.setLanguage(0);
			GameCanvas2.languagesLoaded = true;
		} catch (Exception e) {
			System.out.println("LangDataLoader: " + e);
		}
	}

	/** The whole of a UTF-8 text resource of the jar. */
	static String readText(String name) throws IOException {
		InputStreamReader reader = new InputStreamReader(LangDataLoader.class.getResourceAsStream(name), "UTF-8");
		StringBuffer data = new StringBuffer();
		for (int c = reader.read(); c != -1; c = reader.read()) {
			data.append((char) c);
		}
		reader.close();
		return data.toString();
	}
}
