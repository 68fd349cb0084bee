/* Stand-in for the DXF/DWG library's IndexedLineSegmentsGeometryNode: segments given as index pairs. */
package de.caff.ac.render3d;

import de.caff.geom.Vector3D;
import de.caff.geom.param.LineSegment3D;

import java.util.ArrayList;
import java.util.List;

public class IndexedLineSegmentsGeometryNode extends RenderNode {

	private final int[] indices;

	public IndexedLineSegmentsGeometryNode(final Traits traits, final List<Vector3D> points, final int[] indices) {
		super(traits, points);
		this.indices = indices;
	}

	public List<LineSegment3D> viewSegments() {
		final List<LineSegment3D> segments = new ArrayList<LineSegment3D>();
		for (int i = 0; (i + 1) < this.indices.length; i += 2) {
			segments.add(new LineSegment3D(this.points.get(this.indices[i]), this.points.get(this.indices[i + 1])));
		}
		return segments;
	}

	@Override
	public void accept(final RenderNodeVisitor visitor) {
		visitor.visit(this);
	}
}
