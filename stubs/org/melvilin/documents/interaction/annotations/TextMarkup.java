// Stand-in for the outside PDF library's text markup annotation, on PDFBox: one highlight over the
// given quads (top-left page coordinates), with its appearance built so that viewers show it.
package org.melvilin.documents.interaction.annotations;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.melvilin.documents.Page;
import org.melvilin.util.math.geom.Quad;

public class TextMarkup {
	public enum MarkupTypeEnum {
		Highlight
	}

	/**
	 * The type argument is never read: this stub always makes a yellow highlight, while in the
	 * library the type chooses which kind of markup is made.
	 */
	public TextMarkup(Page page, String text, MarkupTypeEnum type, List<Quad> quads) {
		PDPage pdPage = page.getPdPage();
		PDRectangle media = pdPage.getMediaBox();
		float left = media.getLowerLeftX();
		float top = media.getUpperRightY();
		float[] quadPoints = new float[quads.size() * 8];
		Rectangle2D bounds = null;
		int i = 0;
		for (Quad quad : quads) {
			Point2D[] p = quad.getPoints();
			// PDF order: top-left, top-right, bottom-left, bottom-right, with y growing upwards.
			for (Point2D point : new Point2D[] {p[0], p[1], p[3], p[2]}) {
				quadPoints[i++] = left + (float) point.getX();
				quadPoints[i++] = top - (float) point.getY();
				if (bounds == null) {
					bounds = new Rectangle2D.Double(point.getX(), point.getY(), 0, 0);
				} else {
					bounds.add(point);
				}
			}
		}
		PDAnnotationHighlight annotation = new PDAnnotationHighlight();
		annotation.setQuadPoints(quadPoints);
		annotation.setRectangle(new PDRectangle(left + (float) bounds.getMinX(), top - (float) bounds.getMaxY(),
				(float) bounds.getWidth(), (float) bounds.getHeight()));
		annotation.setColor(new PDColor(new float[] {1, 1, 0}, PDDeviceRGB.INSTANCE));
		annotation.setContents(text);
		annotation.setPrinted(true);
		annotation.constructAppearances(page.getDocument().getPdDocument());
		try {
			List<PDAnnotation> annotations = pdPage.getAnnotations();
			annotations.add(annotation);
			pdPage.setAnnotations(annotations);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
