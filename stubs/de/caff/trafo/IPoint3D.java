/* Stand-in for the DXF/DWG library's IPoint3D: a point in space. */
package de.caff.trafo;

public interface IPoint3D {

	double getX();

	double getY();

	double getZ();
}
