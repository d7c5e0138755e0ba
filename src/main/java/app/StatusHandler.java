package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the status document: the characters of each text element go to
 * StatusParser.textList, those of each link to linkList, and each finished item adds its text to
 * statusList.
 */
final class StatusHandler extends DefaultHandler {
	private StatusParser parser;
	private StringBuffer chars = new StringBuffer();

	StatusHandler(StatusParser parser) {
		this.parser = parser;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		chars.setLength(0);
		if (qName.equals("item")) {
			StatusParser.setInItem(parser, true);
		} else if (qName.equals("text")) {
			StatusParser.setInText(parser, true);
		} else if (qName.equals("link")) {
			StatusParser.setInLink(parser, true);
		}
	}

	public final void characters(char[] ch, int start, int length) {
		if (StatusParser.getInText(parser) || StatusParser.getInLink(parser)) {
			chars.append(ch, start, length);
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		if (qName.equals("text") && StatusParser.getInText(parser)) {
			StatusParser.textList.addElement(chars.toString().trim());
			StatusParser.setInText(parser, false);
		} else if (qName.equals("link") && StatusParser.getInLink(parser)) {
			StatusParser.linkList.addElement(chars.toString().trim());
			StatusParser.setInLink(parser, false);
		} else if (qName.equals("item") && StatusParser.getInItem(parser)) {
			StatusParser.statusList.addElement(StatusParser.textList.lastElement());
			StatusParser.setInItem(parser, false);
		}
	}
}
