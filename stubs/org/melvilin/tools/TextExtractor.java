// Stand-in for the outside PDF library's text extractor, on PDFBox's PDFTextStripper: a page's words
// as text strings, boxes in page units with the origin at the top-left corner and y growing downwards.
package org.melvilin.tools;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.melvilin.documents.Page;
import org.melvilin.documents.contents.ITextString;
import org.melvilin.documents.contents.TextChar;
import org.melvilin.documents.contents.TextStyle;
import org.melvilin.documents.contents.fonts.Font;

public class TextExtractor {
	private boolean sorted = true;

	/** True: strings sorted top to bottom, left to right; false: in the order the page's content shows them. */
	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	/** The null key holds all of the page's text strings, in order. */
	public Map<Rectangle2D, List<ITextString>> extract(Page page) {
		final List<ITextString> strings = new ArrayList<ITextString>();
		PDDocument pdDocument = page.getDocument().getPdDocument();
		int number = pdDocument.getPages().indexOf(page.getPdPage()) + 1;
		try {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) {
					// White space ends a text string and is left out of it.
					List<TextChar> chars = new ArrayList<TextChar>();
					for (TextPosition p : positions) {
						if (p.getUnicode().isBlank()) {
							addString(strings, chars);
							chars = new ArrayList<TextChar>();
						} else {
							Rectangle2D box = new Rectangle2D.Double(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
									p.getWidthDirAdj(), p.getHeightDir());
							chars.add(new TextChar(p.getUnicode(), box, new TextStyle(new Font(p.getFont()), p.getFontSizeInPt())));
						}
					}
					addString(strings, chars);
				}
			};
			stripper.setSortByPosition(sorted);
			stripper.setStartPage(number);
			stripper.setEndPage(number);
			stripper.getText(pdDocument);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Map<Rectangle2D, List<ITextString>> result = new HashMap<Rectangle2D, List<ITextString>>();
		result.put(null, strings);
		return result;
	}

	private static void addString(List<ITextString> strings, List<TextChar> chars) {
		if (!chars.isEmpty()) {
			strings.add(new TextString(chars));
		}
	}

	private static class TextString implements ITextString {
		private final List<TextChar> chars;

		TextString(List<TextChar> chars) {
			this.chars = chars;
		}

		public List<TextChar> getTextChars() {
			return chars;
		}

		public Rectangle2D getBox() {
			Rectangle2D box = (Rectangle2D) chars.get(0).getBox().clone();
			for (TextChar c : chars) {
				box.add(c.getBox());
			}
			return box;
		}

		public String getText() {
			StringBuilder text = new StringBuilder();
			for (TextChar c : chars) {
				text.append(c);
			}
			return text.toString();
		}
	}
}
