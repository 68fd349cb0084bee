/* Stand-in for the DXF/DWG library's RenderNodeVisitor: one visit method per kind of node. */
package de.caff.ac.render3d;

import java.util.Collection;

public interface RenderNodeVisitor {

	void visit(GroupRenderNode node);

	void visit(PointsGeometryNode node);

	void visit(PolylineGeometryNode node);

	void visit(IndexedLineSegmentsGeometryNode node);

	void visit(TriangleMeshNode node);

	void visit(IndexedTriangleMeshNode node);

	static void visitAll(final Collection<? extends RenderNode> nodes, final RenderNodeVisitor visitor) {
		for (final RenderNode node : nodes) {
			node.accept(visitor);
		}
	}
}
