/*
 * Stand-in for the DXF/DWG library's Render3DCreator: turns a drawing's POINT, LINE, LWPOLYLINE,
 * 3DFACE, SOLID and INSERT entities into render nodes; other entities are skipped.
 */
package de.caff.ac.render3d;

import de.caff.ac.Drawing;
import de.caff.geom.Vector3D;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class Render3DCreator {

	private final List<RenderNode> nodes = new ArrayList<RenderNode>();

	private Drawing drawing;

	public void convert(final Drawing drawing) {
		this.drawing = drawing;
		for (final Drawing.Entity entity : drawing.getEntities()) {
			this.addNode(this.nodes, entity, UnaryOperator.identity(), 7, -3);
		}
	}

	public List<RenderNode> getNodes() {
		return this.nodes;
	}

	/**
	 * Adds the entity's node with its points moved by place. Colour 256 (or none) and line weight
	 * -1 (or none) take the layer's; colour 0 and line weight -2 take the block insert's.
	 */
	private void addNode(final List<RenderNode> target, final Drawing.Entity entity,
			final UnaryOperator<Vector3D> place, final int blockColor, final int blockWeight) {
		final Drawing.Layer layer = this.drawing.getLayer(entity.getString(8, "0"));
		final int color = entity.getInt(62, 256);
		final int weight = entity.getInt(370, -1);
		final RenderNode.Traits traits = new RenderNode.Traits(layer,
				color == 256 ? layer.color : color == 0 ? blockColor : color,
				weight == -1 ? layer.lineWeight : weight == -2 ? blockWeight : weight);
		final List<Vector3D> corners = new ArrayList<Vector3D>();
		for (int i = 0; i < 4; i++) {
			corners.add(place.apply(entity.getPoint(i)));
		}

		switch (entity.type) {
		case "POINT":
			target.add(new PointsGeometryNode(traits, corners.subList(0, 1)));
			break;
		case "LINE":
			target.add(new IndexedLineSegmentsGeometryNode(traits, corners.subList(0, 2), new int[] { 0, 1 }));
			break;
		case "LWPOLYLINE":
			final List<Double> xs = entity.getAll(10);
			final List<Double> ys = entity.getAll(20);
			final List<Vector3D> vertices = new ArrayList<Vector3D>();
			for (int i = 0; i < Math.min(xs.size(), ys.size()); i++) {
				vertices.add(place.apply(new Vector3D(xs.get(i), ys.get(i), entity.getDouble(38, 0))));
			}
			target.add(new PolylineGeometryNode(traits, vertices, (entity.getInt(70, 0) & 1) != 0));
			break;
		case "3DFACE":
			final List<Triangle> triangles = new ArrayList<Triangle>();
			triangles.add(new Triangle(corners.get(0), corners.get(1), corners.get(2)));
			if (!corners.get(3).equals(corners.get(2))) {
				triangles.add(new Triangle(corners.get(0), corners.get(2), corners.get(3)));
			}
			target.add(new TriangleMeshNode(traits, triangles));
			break;
		case "SOLID":
			// The corners outline the solid in the order 1, 2, 4, 3.
			target.add(new IndexedTriangleMeshNode(traits, corners, new int[] { 0, 1, 2, 1, 3, 2 }));
			break;
		case "INSERT":
			final Drawing.Entity block = this.drawing.getBlock(entity.getString(2, ""));
			if (block == null) {
				break;
			}
			final Vector3D base = block.getPoint(0);
			final Vector3D at = entity.getPoint(0);
			final double angle = Math.toRadians(entity.getDouble(50, 0));
			final double scaleX = entity.getDouble(41, 1);
			final double scaleY = entity.getDouble(42, 1);
			final double scaleZ = entity.getDouble(43, 1);
			// Block points are scaled about the base point, rotated about z and moved to the insert.
			final UnaryOperator<Vector3D> insert = point -> {
				final double x = (point.x() - base.x()) * scaleX;
				final double y = (point.y() - base.y()) * scaleY;
				return place.apply(new Vector3D(at.x() + (x * Math.cos(angle)) - (y * Math.sin(angle)),
						at.y() + (x * Math.sin(angle)) + (y * Math.cos(angle)),
						at.z() + ((point.z() - base.z()) * scaleZ)));
			};
			final List<RenderNode> subNodes = new ArrayList<RenderNode>();
			for (final Drawing.Entity child : block.children) {
				this.addNode(subNodes, child, insert, traits.getAcColor(), traits.getLineWeightEnum());
			}
			target.add(new GroupRenderNode(traits, subNodes));
			break;
		default:
		}
	}
}
