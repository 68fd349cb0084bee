/* Stand-in for the DXF/DWG library's Vector3D: a point or vector in space. */
package de.caff.geom;

import de.caff.trafo.IPoint3D;

public record Vector3D(double x, double y, double z) implements IPoint3D {

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public Vector3D asVector3D() {
		return this;
	}

	public double length() {
		return Math.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
	}
}
