/* Stand-in for the DXF/DWG library's LineSegment3D: a straight segment between two points. */
package de.caff.geom.param;

import de.caff.trafo.IPoint3D;

public class LineSegment3D {

	private final IPoint3D start;

	private final IPoint3D end;

	public LineSegment3D(final IPoint3D start, final IPoint3D end) {
		this.start = start;
		this.end = end;
	}

	public IPoint3D getStart() {
		return this.start;
	}

	public IPoint3D getEnd() {
		return this.end;
	}
}
