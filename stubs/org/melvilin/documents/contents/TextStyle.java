// Stand-in for the outside PDF library's text style: the font and its size in points.
package org.melvilin.documents.contents;

import org.melvilin.documents.contents.fonts.Font;

public class TextStyle {
	private final Font font;
	private final double fontSize;

	public TextStyle(Font font, double fontSize) {
		this.font = font;
		this.fontSize = fontSize;
	}

	public Font getFont() {
		return font;
	}

	public double getFontSize() {
		return fontSize;
	}
}
