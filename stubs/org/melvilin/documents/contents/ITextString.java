// Stand-in for the outside PDF library's text string: a run of characters shown together, such as a line.
package org.melvilin.documents.contents;

import java.awt.geom.Rectangle2D;
import java.util.List;

public interface ITextString {
	List<TextChar> getTextChars();

	/** The union of the characters' boxes. */
	Rectangle2D getBox();

	String getText();
}
