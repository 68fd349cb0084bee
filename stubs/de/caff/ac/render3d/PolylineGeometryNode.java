/* Stand-in for the DXF/DWG library's PolylineGeometryNode: a chain of segments, open or closed. */
package de.caff.ac.render3d;

import de.caff.geom.Vector3D;
import de.caff.geom.param.LineSegment3D;

import java.util.ArrayList;
import java.util.List;

public class PolylineGeometryNode extends RenderNode {

	private final boolean closed;

	public PolylineGeometryNode(final Traits traits, final List<Vector3D> vertices, final boolean closed) {
		super(traits, vertices);
		this.closed = closed;
	}

	/**
	 * One segment per pair of neighbouring vertices, and from the last to the first when closed.
	 */
	public List<LineSegment3D> viewSegments() {
		final List<LineSegment3D> segments = new ArrayList<LineSegment3D>();
		final int count = this.closed ? this.points.size() : this.points.size() - 1;
		for (int i = 0; i < count; i++) {
			segments.add(new LineSegment3D(this.points.get(i), this.points.get((i + 1) % this.points.size())));
		}
		return segments;
	}

	@Override
	public void accept(final RenderNodeVisitor visitor) {
		visitor.visit(this);
	}
}
