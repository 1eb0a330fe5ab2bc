// Stand-in for the outside PDF library's quadrilateral: four corners in top-left page coordinates.
package org.melvilin.util.math.geom;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Quad {
	private final Point2D[] points;

	private Quad(Point2D... points) {
		this.points = points;
	}

	/** The rectangle's corners: top-left, top-right, bottom-right, bottom-left. */
	public static Quad get(Rectangle2D r) {
		return new Quad(new Point2D.Double(r.getMinX(), r.getMinY()), new Point2D.Double(r.getMaxX(), r.getMinY()),
				new Point2D.Double(r.getMaxX(), r.getMaxY()), new Point2D.Double(r.getMinX(), r.getMaxY()));
	}

	public Point2D[] getPoints() {
		return points;
	}
}
