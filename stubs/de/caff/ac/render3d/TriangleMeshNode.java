/* Stand-in for the DXF/DWG library's TriangleMeshNode: filled triangles. */
package de.caff.ac.render3d;

import java.util.List;

public class TriangleMeshNode extends RenderNode {

	private final List<Triangle> triangles;

	public TriangleMeshNode(final Traits traits, final List<Triangle> triangles) {
		super(traits, triangles.stream().flatMap(triangle -> triangle.getPoints().stream()).toList());
		this.triangles = triangles;
	}

	public List<Triangle> viewTriangles() {
		return this.triangles;
	}

	@Override
	public void accept(final RenderNodeVisitor visitor) {
		visitor.visit(this);
	}
}
