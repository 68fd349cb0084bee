/* Stand-in for the DXF/DWG library's Triangle: three corners. */
package de.caff.ac.render3d;

import de.caff.geom.Vector3D;

import java.util.List;

public class Triangle {

	private final List<Vector3D> points;

	public Triangle(final Vector3D first, final Vector3D second, final Vector3D third) {
		this.points = List.of(first, second, third);
	}

	public List<Vector3D> getPoints() {
		return this.points;
	}
}
