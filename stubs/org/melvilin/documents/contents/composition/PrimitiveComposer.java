// Stand-in for the outside PDF library's content composer, on PDFBox: texts shown on a page are
// written into its content on flush. Points are in page units from the top-left corner, y down.
package org.melvilin.documents.contents.composition;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.melvilin.documents.Page;
import org.melvilin.documents.contents.fonts.Font;

public class PrimitiveComposer {
	private final Page page;
	private final List<Shown> texts = new ArrayList<Shown>();
	private Font font;
	private double size;

	public PrimitiveComposer(Page page) {
		this.page = page;
	}

	public void setFont(Font font, double size) {
		this.font = font;
		this.size = size;
	}

	/** The point is the top-left corner of the text. */
	public void showText(String text, Point2D point) {
		texts.add(new Shown(text, point, font, (float) size));
	}

	public void flush() {
		float height = page.getPdPage().getMediaBox().getUpperRightY();
		try (PDPageContentStream stream = new PDPageContentStream(page.getDocument().getPdDocument(), page.getPdPage(),
				AppendMode.APPEND, true)) {
			for (Shown t : texts) {
				float ascent = t.font().getPdFont().getFontDescriptor().getAscent() / 1000 * t.size();
				stream.beginText();
				stream.setFont(t.font().getPdFont(), t.size());
				stream.newLineAtOffset((float) t.point().getX(), height - (float) t.point().getY() - ascent);
				stream.showText(t.text());
				stream.endText();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		texts.clear();
	}

	private record Shown(String text, Point2D point, Font font, float size) {
	}
}
