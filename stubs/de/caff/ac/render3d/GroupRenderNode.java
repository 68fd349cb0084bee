/* Stand-in for the DXF/DWG library's GroupRenderNode: the nodes of one block insert. */
package de.caff.ac.render3d;

import java.util.List;

public class GroupRenderNode extends RenderNode {

	private final List<RenderNode> subNodes;

	public GroupRenderNode(final Traits traits, final List<RenderNode> subNodes) {
		super(traits, subNodes.stream().flatMap(node -> node.points.stream()).toList());
		this.subNodes = subNodes;
	}

	public List<RenderNode> getSubNodes() {
		return this.subNodes;
	}

	@Override
	public void accept(final RenderNodeVisitor visitor) {
		visitor.visit(this);
	}
}
