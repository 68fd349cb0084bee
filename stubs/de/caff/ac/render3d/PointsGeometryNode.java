/* Stand-in for the DXF/DWG library's PointsGeometryNode: single points. */
package de.caff.ac.render3d;

import de.caff.geom.Vector3D;

import java.util.List;

public class PointsGeometryNode extends RenderNode {

	public PointsGeometryNode(final Traits traits, final List<Vector3D> points) {
		super(traits, points);
	}

	public int getNumPoints() {
		return this.points.size();
	}

	public List<Vector3D> getPoints() {
		return this.points;
	}

	@Override
	public void accept(final RenderNodeVisitor visitor) {
		visitor.visit(this);
	}
}
