/* Stand-in for the DXF/DWG library's IndexedTriangleMeshNode: filled triangles given as index triples. */
package de.caff.ac.render3d;

import de.caff.geom.Vector3D;

import java.util.ArrayList;
import java.util.List;

public class IndexedTriangleMeshNode extends RenderNode {

	private final int[] indices;

	public IndexedTriangleMeshNode(final Traits traits, final List<Vector3D> points, final int[] indices) {
		super(traits, points);
		this.indices = indices;
	}

	public List<Triangle> viewTriangles() {
		final List<Triangle> triangles = new ArrayList<Triangle>();
		for (int i = 0; (i + 2) < this.indices.length; i += 3) {
			triangles.add(new Triangle(this.points.get(this.indices[i]), this.points.get(this.indices[i + 1]),
					this.points.get(this.indices[i + 2])));
		}
		return triangles;
	}

	@Override
	public void accept(final RenderNodeVisitor visitor) {
		visitor.visit(this);
	}
}
