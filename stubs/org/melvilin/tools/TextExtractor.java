// Stand-in for the outside PDF library's text extractor, on PDFBox's PDFTextStripper: each line of a page
// as a text string (its words joined by single spaces; white space left out of its chars), boxes in page
// units with the origin at the top-left corner and y growing downwards.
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
				private List<TextChar> chars = new ArrayList<TextChar>();
				private StringBuilder text = new StringBuilder();

				@Override
				protected void writeString(String word, List<TextPosition> positions) {
					// White space is left out of the chars; the words of a line are joined by single spaces.
					boolean blank = true;
					for (TextPosition p : positions) {
						if (p.getUnicode().isBlank()) {
							blank = true;
						} else {
							if (blank && text.length() > 0) {
								text.append(' ');
							}
							blank = false;
							text.append(p.getUnicode());
							Rectangle2D box = new Rectangle2D.Double(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
									p.getWidthDirAdj(), p.getHeightDir());
							chars.add(new TextChar(p.getUnicode(), box, new TextStyle(new Font(p.getFont()), p.getFontSizeInPt())));
						}
					}
				}

				@Override
				protected void writeLineSeparator() {
					endString();
				}

				@Override
				protected void writePageEnd() {
					endString();
				}

				private void endString() {
					if (!chars.isEmpty()) {
						strings.add(new TextString(chars, text.toString()));
					}
					chars = new ArrayList<TextChar>();
					text = new StringBuilder();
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

	private static class TextString implements ITextString {
		private final List<TextChar> chars;
		private final String text;

		TextString(List<TextChar> chars, String text) {
			this.chars = chars;
			this.text = text;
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
			return text;
		}
	}
}
