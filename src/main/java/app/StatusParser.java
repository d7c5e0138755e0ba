/*
 * Parses an XML document string with SAX and StatusHandler, which is given this parser. load
 * creates three static vectors, and parseXml empties them and clears the in-element flags before
 * each parse. The static accessors let the handler set and read those flags, and a successful
 * parse clears OptionsScreen.busy.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class StatusParser {

	private String document;

	private boolean inItem = false;
	private boolean inText = false;
	private boolean inLink = false;
	
	

	public static Vector statusList;
	public  static Vector textList;
	public  static Vector linkList;

	protected StatusParser(OptionsScreen canvas) {
		
	}

	protected final void load(String document) {
		System.gc();

		statusList = new Vector();
		textList = new Vector();
		linkList = new Vector();
		this.document = document;
		parseXml();
	}

	private synchronized void parseXml() {
		SAXParser parser;

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				// Turns off external entity loading. A parser that rejects these features still
				// parses, without that setting.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the platform parser may not support these features
			}
			parser = spf.newSAXParser();
			statusList.removeAllElements();
			textList.removeAllElements();
			linkList.removeAllElements();
			inItem = false;
			inText = false;
			inLink = false;

			StatusHandler statusHandler = new StatusHandler(this);

			// getBytes uses the platform default encoding.
			byte buf[] = document.getBytes();

			ByteArrayInputStream byt = new ByteArrayInputStream(buf);

			parser.parse(new InputSource(byt), statusHandler);
			// Reached only when parsing succeeds, so an exception leaves busy as it was.
			OptionsScreen.busy = false;

		} catch (Exception e) {
			System.out
					.println("Exception in characters Stautus parser " + e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * These static accessors take the parser instance explicitly, and the flags are reset to false
	 * before each parse.
	 */
	static void setInItem(StatusParser parser, boolean state) {
		parser.inItem = state;

	}

	static void setInText(StatusParser parser, boolean state) {
		parser.inText = state;
	}

	static void setInLink(StatusParser parser, boolean state) {
		parser.inLink = state;
	}

	static boolean getInItem(StatusParser parser) {
		return parser.inItem;

	}

	

	static boolean getInText(StatusParser parser) {
		return parser.inText;
	}

	static boolean getInLink(StatusParser parser) {
		return parser.inLink;
	}

}
