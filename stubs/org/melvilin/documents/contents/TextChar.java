// Stand-in for the outside PDF library's text character: its text, box (top-left origin, y down) and style.
package org.melvilin.documents.contents;

import java.awt.geom.Rectangle2D;

public class TextChar {
	private final String text;
	private final Rectangle2D box;
	private final TextStyle style;

	public TextChar(String text, Rectangle2D box, TextStyle style) {
		this.text = text;
		this.box = box;
		this.style = style;
	}

	public Rectangle2D getBox() {
		return box;
	}

	public TextStyle getStyle() {
		return style;
	}

	public String toString() {
		return text;
	}
}
