/* Stand-in for the DXF/DWG library's RenderNode: a piece of a drawing ready to draw, with its traits. */
package de.caff.ac.render3d;

import de.caff.ac.Drawing;
import de.caff.geom.Vector3D;

import java.util.List;

public abstract class RenderNode {

	private final Traits traits;

	/**
	 * Every point of the node, which its bounds enclose.
	 */
	final List<Vector3D> points;

	RenderNode(final Traits traits, final List<Vector3D> points) {
		this.traits = traits;
		this.points = points;
	}

	public Traits getTraits() {
		return this.traits;
	}

	public Bounds getBounds() {
		return new Bounds(this.points);
	}

	/**
	 * Calls the visitor's visit method for this node's type.
	 */
	public abstract void accept(RenderNodeVisitor visitor);

	/**
	 * The layer, resolved ACI colour and line weight a node is drawn with.
	 */
	public static class Traits {

		private final Drawing.Layer layer;

		private final int acColor;

		private final int lineWeight;

		public Traits(final Drawing.Layer layer, final int acColor, final int lineWeight) {
			this.layer = layer;
			this.acColor = acColor;
			this.lineWeight = lineWeight;
		}

		public Drawing.Layer getLayer() {
			return this.layer;
		}

		public int getAcColor() {
			return this.acColor;
		}

		/**
		 * Hundredths of a millimetre; negative for the default weight.
		 */
		public int getLineWeightEnum() {
			return this.lineWeight;
		}
	}

	/**
	 * The axis-aligned box around some points.
	 */
	public static class Bounds {

		private final Vector3D center;

		Bounds(final List<Vector3D> points) {
			double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
			double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
			for (final Vector3D point : points) {
				minX = Math.min(minX, point.x());
				minY = Math.min(minY, point.y());
				minZ = Math.min(minZ, point.z());
				maxX = Math.max(maxX, point.x());
				maxY = Math.max(maxY, point.y());
				maxZ = Math.max(maxZ, point.z());
			}
			this.center = new Vector3D((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
		}

		public Vector3D getCenter() {
			return this.center;
		}
	}
}
