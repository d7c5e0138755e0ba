package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text view with a scroll bar. The scroll offset and thumb position are static, so
 * callers reset them when changing text.
 */
final class ScrollText {

	private int scrollBarWidth = 4;
	private int thumbHeight = 0;
	public static int thumbY = 0;
	private int border = 1;

	private Font font;
	private int textInset = 1;
	private int lineSpacing = 2;

	private int width = 0;
	private int height = 0;

	
	private int textWidth = 0;
	private int viewHeight = 0;

	public static int scrollOffset = 0;
	private int contentHeight = 0;
	private int extraOffset = 0;
	

	private String[] lines = null;

	public ScrollText(String text, int width, int height) {
		this.width = width;
		this.height = height;
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				 Font.SIZE_SMALL );

		border = 0;
		extraOffset = 0;

		textWidth = width - scrollBarWidth - 1;
		// Two font heights are reserved. For example, a height of 200 with a 14-pixel font gives a
		// view of 172.
		viewHeight = (height - ((font.getHeight()) << 1));

		try {
			lines = wrapText(text, font, textWidth);
			contentHeight = (lines.length * (lineSpacing + font.getHeight()));
			// The thumb length is view²/content, capped at view. For example, a view of 172 with
			// content of 400 gives 73. Empty text gives no lines and a content height of 0, so the
			// division throws; the exception is caught and the thumb stays at 0.
			thumbHeight = Math.min(viewHeight, (viewHeight * viewHeight)
					/ contentHeight);
			scrollOffset = 0;
			thumbY = 0;
		} catch (Exception e) {
			System.out.println("Exception in SetText = " + e);
		}

	}

	/**
	 * The offset is clamped to 0..max(0, content − view), and the thumb moves in proportion to it.
	 */
	private void scrollBy(int dy) {
		scrollOffset += dy;

		if (scrollOffset < 0) {
			scrollOffset = 0;
		} else if (scrollOffset > (contentHeight - viewHeight)) {
			scrollOffset = Math.max(0, (contentHeight - viewHeight));
		}

		// Empty text has no content height, and its thumb stays at 0.
		if (contentHeight > 0) {
			thumbY = (viewHeight * scrollOffset / contentHeight);
		}
	}

	/**
	 * Words are split on single spaces, so consecutive spaces yield empty words, and each still
	 * adds a space to the line. A word wider than width is never split; it gets a line to itself.
	 */
	private static String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		int lineWidth = 0;
		StringBuffer buffer = new StringBuffer();
		int startIndex = 0;
		int endIndex = text.indexOf(' ');

		// Return whole text if there are no more spaces
		if (endIndex == -1) {
			endIndex = text.length();
		}

		int spaceWidth = font.stringWidth(" ");

		String word = null;
		// endIndex is never -1 here, so the loop ends only at the break at the end of the text.
		while (endIndex != -1) {
			/* Extract complete word. */
			word = text.substring(startIndex, endIndex);
			int wordWidth = font.stringWidth(word);

			// A lone ">" forces a line break.
			if (word.equals(">")) {
				word = text.substring(startIndex + 1, endIndex);
				// A lone ">" closes the current line. The next word starts four characters past
				// the space after ">", so three characters are skipped.
				endIndex = endIndex + 3;
				lines.addElement(buffer.toString());
				buffer.delete(0, buffer.length());
				buffer.setLength(0);
				lineWidth = 0;
			}

			/* Add to accumulated width of current line. */
			lineWidth += wordWidth;

			/* Account for trailing space character. */
			if (buffer.length() > 0) {
				lineWidth += spaceWidth;
			}

			/* End of line? */
			if ((buffer.length() > 0) && (lineWidth > width)) {

				/* Terminate current completed line. */
				lines.addElement(buffer.toString());

				/*
				 * Place word on next line. No trailing space needed at end of
				 * line.
				 */
				buffer.setLength(0);
				buffer.append(word);
				lineWidth = wordWidth;
			} else {

				/* Word fits on current line. */

				if (buffer.length() > 0) {
					buffer.append(' ');
				}

				/* Append word to this line. */
				buffer.append(word);
			}

			if (endIndex == text.length()) {
				break;
			}

			startIndex = (endIndex + 1);
			endIndex = text.indexOf(' ', startIndex);

			/* Return whole text if there are no more spaces. */
			if (endIndex == -1) {
				endIndex = text.length();
			}
		}

		/* Process last line of text. */
		if (buffer.length() > 0) {
			lines.addElement(buffer.toString());
		}

		/* Convert to array of strings. */
		String[] array = new String[lines.size()];
		lines.copyInto(array);

		return array;
	}

	public final void drawText(Graphics g) {
		g.setColor(0xCC9900);
		g.fillRect(0, 0, this.width, height);

		g.setColor(0x000000);
		g.fillRect(border, border, this.width - (border << 1), height
				- (border << 1));

		g.setColor(0xffffff);
		g.setFont(font);
		g.translate(border + textInset, border + textInset);

		// Text is clipped to the view height. The scroll bar, at x textWidth in the last
		// scrollBarWidth pixels of the width, is drawn over the right end of this clip.
		g.setClip(0, 0, textWidth + 5, viewHeight);

		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], 0, i * (font.getHeight() + lineSpacing)
						- scrollOffset, Graphics.LEFT | Graphics.TOP);
			}
		}

		// Draw scroll bar.
		g.setClip(0, 0, width,height);
		g.setColor(0x3090C7);
		g.fillRect(textWidth, thumbY, scrollBarWidth, thumbHeight);

		g.translate(-(border + textInset), -(border + textInset));
	}

	protected final void handleKey(int keyCode) {

		// Key code -2 scrolls down by 25 pixels and -1 scrolls up.
		switch (keyCode) {

		case -2:

			scrollBy(25);
			break;

		case -1:
			scrollBy(-25);
			break;
		}
	}
}
