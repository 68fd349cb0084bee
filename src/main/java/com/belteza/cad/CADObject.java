/*
 * Loads a DXF or DWG drawing into flat x,y,z lists grouped as points, line segments and triangles,
 * centres them on their bounding-box midpoint, and draws them with immediate-mode OpenGL at the
 * object's location, rotation and scale. The constructor or fromDBNode calls
 * configureFromResource, which runs loadDrawing once; the visitor there fills the three lists, and
 * printing it centres them and sets rootPoint and size. Setters for scale, width and colour take a
 * history snapshot, pass the value to other selected CADObjects and fire a change. toDBNode and
 * fromDBNode store these settings as string properties.
 */
package com.belteza.cad;

import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.demo.BeanBinder;
import com.belteza.api.Language;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.helpers.LayoutHelper;
import com.belteza.api.ui.helpers.LocationHelper;
import com.belteza.api.ui.helpers.LogHelper;

import de.caff.ac.BasicAcDrawingLoader;
import de.caff.ac.Drawing;
import de.caff.ac.db.AcColorModel;
import de.caff.ac.render3d.GroupRenderNode;
import de.caff.ac.render3d.IndexedLineSegmentsGeometryNode;
import de.caff.ac.render3d.IndexedTriangleMeshNode;
import de.caff.ac.render3d.PointsGeometryNode;
import de.caff.ac.render3d.PolylineGeometryNode;
import de.caff.ac.render3d.Render3DCreator;
import de.caff.ac.render3d.RenderNode;
import de.caff.ac.render3d.RenderNodeVisitor;
import de.caff.ac.render3d.Triangle;
import de.caff.ac.render3d.TriangleMeshNode;
import de.caff.geom.param.LineSegment3D;
import de.caff.trafo.IPoint3D;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;

public class CADObject extends DataObject {

	/**
	 * Midpoint of the drawing's bounding box in drawing coordinates, set by assembleGeometry; it
	 * stays zero until a drawing has been loaded and centred.
	 */
	private Vec4 rootPoint = Vec4.ZERO;

	private double scale = 1;

	/**
	 * Length of the bounding-box diagonal, so getDiameter returns that diagonal times scale.
	 */
	private double size = 1;

	/**
	 * Multiplier passed through RenderSettings.getLineWidth for every line width and point size in
	 * render.
	 */
	private float width = 1;

	/**
	 * When non-null, it replaces every per-object colour in render; when null, the drawing's own
	 * colours are used and toDBNode writes no Colour property.
	 */
	private Color colour;

	/**
	 * Set only after a load succeeds, so configureFromResource loads at most once per object.
	 */
	private boolean initialisedModel = false;

	private final AcColorModel colorModel = AcColorModel.getBlackBackgroundColors();

	/**
	 * An empty value loads every layer; otherwise only nodes whose layer name matches exactly are
	 * kept, and the constructor uses it as the object's name.
	 */
	private String layerName = "";

	/**
	 * Used as a set of layer names seen on nodes that passed both filters; the value is always 1.
	 */
	private Map<String, Integer> layerMap = new HashMap<String, Integer>();

	/**
	 * Mean distance of the top-level nodes' bounding-box centres from the drawing origin; nodes
	 * whose centre lies within avgLength/10000 of the origin are skipped. It is built with +=, so
	 * it starts from whatever value it already holds.
	 */
	private double avgLength = 0;

	/**
	 * One drawing node flattened to x,y,z triples. size counts primitives, so verticies holds
	 * 3*size doubles for points, 6*size for segments and 9*size for triangles. width is the node's
	 * line weight; r, g and b are 0–255 channels cast to signed bytes.
	 */
	private class RenderObject {
		float width = 1;
		int size;
		List<Double> verticies = new ArrayList<Double>();
		byte r = 0;
		byte g = 0;
		byte b = 0;
	}

	/**
	 * Each list is drawn as one primitive type in render: GL_POINTS, GL_LINES and GL_TRIANGLES
	 * respectively.
	 */
	private final List<RenderObject> renderPointObjects = new ArrayList<RenderObject>();
	private final List<RenderObject> renderLineObjects = new ArrayList<RenderObject>();
	private final List<RenderObject> renderTriangleObjects = new ArrayList<RenderObject>();

	public CADObject(final BundleContext bc, final String name, final File file, final Vec4 position,
			final String layerName) {

		super(bc, new ImageIcon(CADObject.class.getClassLoader().getResource("icons/plan.png")),
				true, true, true, true);

		this.name = name;
		this.layerName = layerName;

		// A non-empty layer filter replaces the given name, so objects made per layer show the
		// layer's name.
		if (!this.layerName.isEmpty()) {
			this.name = this.layerName;
		}

		this.setCorrectForEarth(true);

		// The given position holds only if no load happens; a successful load from the constructor
		// moves the object to rootPoint.
		this.setLocationAsVec4(position);

		// Without an existing file, no resource is added and nothing loads, so all render lists
		// stay empty.
		if ((file != null) && file.exists()) {
			this.resources.add(new DBResource(file.toURI()));
			this.configureFromResource(true);
		}

		// Use Java Beans to define our DataObject's properties and categories in
		// our sheet
		new BeanBinder(this, this.sheet, new PlanBeanInfo());
	}

	public static String getXMLTag() {
		return "CAD";
	}

	public double getScale() {
		return scale;
	}

	/**
	 * The snapshot comes before the change so undo can restore the old scale.
	 */
	public void setScale(double scale) {
		this.historySnapshot();

		this.scale = scale;

		// Each other selected CADObject gets the value through its own setter, so it takes its own
		// snapshot and fires its own change.
		if (this.getNotifySelectedPeers()) {
			for (final DataObject object : this.selectedObjects) {
				if (!object.equals(this)) {
					if (object instanceof CADObject) {
						((CADObject) object).setScale(scale);
					}
				}
			}
		}

		this.firePropertyChanged();
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Same snapshot, peer copy and change-event steps as setScale.
	 */
	public void setWidth(float width) {
		this.historySnapshot();

		this.width = width;

		if (this.getNotifySelectedPeers()) {
			for (final DataObject object : this.selectedObjects) {
				if (!object.equals(this)) {
					if (object instanceof CADObject) {
						((CADObject) object).setWidth(width);
					}
				}
			}
		}

		this.firePropertyChanged();
	}

	public Color getColour() {
		return colour;
	}

	/**
	 * Same snapshot, peer copy and change-event steps as setScale; null clears the override.
	 */
	public void setColour(Color colour) {
		this.historySnapshot();

		this.colour = colour;

		if (this.getNotifySelectedPeers()) {
			for (final DataObject object : this.selectedObjects) {
				if (!object.equals(this)) {
					if (object instanceof CADObject) {
						((CADObject) object).setColour(colour);
					}
				}
			}
		}

		this.firePropertyChanged();
	}

	/**
	 * The bounding-box centre in scaled units, e.g. rootPoint (10, 20, 0) with scale 2 gives (20,
	 * 40, 0).
	 */
	public Vec4 getOriginAsVec4() {
		return this.rootPoint.multiply3(this.scale);
	}

	/**
	 * Builds a new list each call; its order follows the HashMap and is not fixed, and it is empty
	 * before a load.
	 */
	public List<String> getLayerNames() {
		List<String> layerNames = new ArrayList<String>();
		for (String key : this.layerMap.keySet()) {
			layerNames.add(key);
		}

		return layerNames;
	}

	/**
	 * Loads the drawing and fills the render lists. Any exception is passed on to the caller, and
	 * lists may be left partly filled.
	 */
	public void loadDrawing(final String filePath) {
		// Any exception from loading, converting or visiting is wrapped in an
		// IllegalStateException.
		try {
			final Drawing drawing = BasicAcDrawingLoader.PACKED_DXF_DWG.load(filePath);

			// Render as 3D drawing
			final Render3DCreator creator = new Render3DCreator();

			// convert fills creator.getNodes(), which both the average-length pass and the visit
			// below read.
			creator.convert(drawing);

			final RenderNodeVisitor rnv = new RenderNodeVisitor() {
				public void visit(GroupRenderNode grn) {
					for (final RenderNode subNode : grn.getSubNodes()) {
						subNode.accept(this);
					}
				}

				// Each visit method keeps a node only if its centre is farther from the origin
				// than avgLength/10000; with avgLength 5000 the cut-off is 0.5.
				public void visit(PointsGeometryNode pgn) {
					// Point Cloud Node

					if (pgn.getBounds().getCenter().asVector3D().length() > (CADObject.this.avgLength / 10000)) {

						// compareTo equal to zero means an exact, case-sensitive match with the
						// layer filter.
						if (CADObject.this.layerName.isEmpty()
								|| (CADObject.this.layerName.compareTo(pgn.getTraits().getLayer().getName()) == 0)) {

							CADObject.this.layerMap.put(pgn.getTraits().getLayer().getName(), 1);

							final RenderObject ro = new RenderObject();

							// size is the point count, and the loop below adds three doubles per
							// point.
							ro.size = pgn.getNumPoints();
							// The line weight is kept per object; render divides it by 20 to scale
							// line width and point size.
							ro.width = pgn.getTraits().getLineWeightEnum();
							final Color color = CADObject.this.colorModel
									.getColor(pgn.getTraits().getAcColor());
							// A channel of 200 is stored as byte -56; glColor3ub reads the byte as
							// unsigned, so 200 is drawn.
							ro.r = (byte) color.getRed();
							ro.g = (byte) color.getGreen();
							ro.b = (byte) color.getBlue();

							for (final IPoint3D point : pgn.getPoints()) {

								// Points
								ro.verticies.add(point.getX());
								ro.verticies.add(point.getY());
								ro.verticies.add(point.getZ());
							}

							CADObject.this.renderPointObjects.add(ro);
						}
					}
				}

				// Each segment is stored as its start and end triples, so points shared by
				// neighbouring segments are repeated and GL_LINES draws every pair on its own.
				public void visit(PolylineGeometryNode pgn) {
					// Polyline Node

					if (pgn.getBounds().getCenter().asVector3D().length() > (CADObject.this.avgLength / 10000)) {
						if (CADObject.this.layerName.isEmpty()
								|| (CADObject.this.layerName.compareTo(pgn.getTraits().getLayer().getName()) == 0)) {

							CADObject.this.layerMap.put(pgn.getTraits().getLayer().getName(), 1);

							final RenderObject ro = new RenderObject();

							ro.width = pgn.getTraits().getLineWeightEnum();
							// size is the segment count; assembleGeometry and render read 2*size
							// vertices.
							ro.size = pgn.viewSegments().size();
							final Color color = CADObject.this.colorModel
									.getColor(pgn.getTraits().getAcColor());
							ro.r = (byte) color.getRed();
							ro.g = (byte) color.getGreen();
							ro.b = (byte) color.getBlue();

							for (final LineSegment3D t : pgn.viewSegments()) {

								// Points
								ro.verticies.add(t.getStart().getX());
								ro.verticies.add(t.getStart().getY());
								ro.verticies.add(t.getStart().getZ());

								ro.verticies.add(t.getEnd().getX());
								ro.verticies.add(t.getEnd().getY());
								ro.verticies.add(t.getEnd().getZ());
							}

							CADObject.this.renderLineObjects.add(ro);
						}
					}
				}

				// Indexed segments are expanded to the same start/end layout and go into the same
				// list as polylines.
				public void visit(IndexedLineSegmentsGeometryNode ilsgn) {
					// Line Segments Node

					if (ilsgn.getBounds().getCenter().asVector3D().length() > (CADObject.this.avgLength / 10000)) {
						if (CADObject.this.layerName.isEmpty()
								|| (CADObject.this.layerName.compareTo(ilsgn.getTraits().getLayer().getName()) == 0)) {

							CADObject.this.layerMap.put(ilsgn.getTraits().getLayer().getName(), 1);

							final RenderObject ro = new RenderObject();

							ro.width = ilsgn.getTraits().getLineWeightEnum();
							ro.size = ilsgn.viewSegments().size();
							final Color color = CADObject.this.colorModel
									.getColor(ilsgn.getTraits().getAcColor());
							ro.r = (byte) color.getRed();
							ro.g = (byte) color.getGreen();
							ro.b = (byte) color.getBlue();

							for (final LineSegment3D t : ilsgn.viewSegments()) {

								// Points
								ro.verticies.add(t.getStart().getX());
								ro.verticies.add(t.getStart().getY());
								ro.verticies.add(t.getStart().getZ());

								ro.verticies.add(t.getEnd().getX());
								ro.verticies.add(t.getEnd().getY());
								ro.verticies.add(t.getEnd().getZ());
							}

							CADObject.this.renderLineObjects.add(ro);
						}
					}
				}

				// Each triangle is stored as its corner triples; size is the triangle count and
				// render reads 3*size vertices.
				public void visit(TriangleMeshNode tmn) {
					// Triangle Mesh Node

					if (tmn.getBounds().getCenter().asVector3D().length() > (CADObject.this.avgLength / 10000)) {
						if (CADObject.this.layerName.isEmpty()
								|| (CADObject.this.layerName.compareTo(tmn.getTraits().getLayer().getName()) == 0)) {

							CADObject.this.layerMap.put(tmn.getTraits().getLayer().getName(), 1);

							final RenderObject ro = new RenderObject();

							ro.width = tmn.getTraits().getLineWeightEnum();
							ro.size = tmn.viewTriangles().size();
							final Color color = CADObject.this.colorModel
									.getColor(tmn.getTraits().getAcColor());
							ro.r = (byte) color.getRed();
							ro.g = (byte) color.getGreen();
							ro.b = (byte) color.getBlue();

							for (final Triangle t : tmn.viewTriangles()) {
								// Both assembleGeometry and render read three points per triangle,
								// so the vertex count here must match 3*size.
								for (final IPoint3D point : t.getPoints()) {
									ro.verticies.add(point.getX());
									ro.verticies.add(point.getY());
									ro.verticies.add(point.getZ());
								}
							}

							CADObject.this.renderTriangleObjects.add(ro);
						}
					}
				}

				// Indexed meshes are expanded into plain corner triples, so both mesh kinds share
				// one layout and list.
				public void visit(IndexedTriangleMeshNode itmn) {
					// Indexed Triangle Mesh Node

					if (itmn.getBounds().getCenter().asVector3D().length() > (CADObject.this.avgLength / 10000)) {
						if (CADObject.this.layerName.isEmpty()
								|| (CADObject.this.layerName.compareTo(itmn.getTraits().getLayer().getName()) == 0)) {

							CADObject.this.layerMap.put(itmn.getTraits().getLayer().getName(), 1);

							final Color color = CADObject.this.colorModel
									.getColor(itmn.getTraits().getAcColor());

							final RenderObject ro = new RenderObject();

							ro.width = itmn.getTraits().getLineWeightEnum();
							ro.size = itmn.viewTriangles().size();
							ro.r = (byte) color.getRed();
							ro.g = (byte) color.getGreen();
							ro.b = (byte) color.getBlue();

							for (final Triangle t : itmn.viewTriangles()) {
								for (final IPoint3D point : t.getPoints()) {
									ro.verticies.add(point.getX());
									ro.verticies.add(point.getY());
									ro.verticies.add(point.getZ());
								}
							}

							CADObject.this.renderTriangleObjects.add(ro);
						}
					}
				}

				// Has a side effect: centres the geometry through assembleGeometry. Printing the
				// visitor in loadDrawing is what runs it. A second call recomputes rootPoint from
				// already-centred data and gives about zero.
				@Override
				public String toString() {

					this.assembleGeometry();

					return String.format("\tStatistics:\n\t\tPoints:        %9d\n\t\t"
							+ "Line Segments: %9d\n\t\tTriangles:     %9d\n",
							CADObject.this.renderPointObjects.size(),
							CADObject.this.renderLineObjects.size(),
							CADObject.this.renderTriangleObjects.size());
				}

				// Two passes over all three lists: first the bounding box, then each vertex minus
				// its centre. If x spans 100 to 300, rootPoint.x is 200 and x becomes -100 to 100.
				public void assembleGeometry() {

					double minX = Double.MAX_VALUE;
					double minY = Double.MAX_VALUE;
					double minZ = Double.MAX_VALUE;
					double maxX = -Double.MAX_VALUE;
					double maxY = -Double.MAX_VALUE;
					double maxZ = -Double.MAX_VALUE;

					for (final RenderObject ro : CADObject.this.renderTriangleObjects) {

						// Triangle objects hold 3*size vertices; vertex i starts at index i*3.
						for (int i = 0; i < (ro.size * 3); i++) {

							final double x = ro.verticies.get((i * 3) + 0);
							final double y = ro.verticies.get((i * 3) + 1);
							final double z = ro.verticies.get((i * 3) + 2);

							minX = Math.min(x, minX);
							minY = Math.min(y, minY);
							minZ = Math.min(z, minZ);

							maxX = Math.max(x, maxX);
							maxY = Math.max(y, maxY);
							maxZ = Math.max(z, maxZ);
						}
					}

					for (final RenderObject ro : CADObject.this.renderLineObjects) {

						// Line objects hold two vertices per segment.
						for (int i = 0; i < (ro.size * 2); i++) {

							final double x = ro.verticies.get((i * 3) + 0);
							final double y = ro.verticies.get((i * 3) + 1);
							final double z = ro.verticies.get((i * 3) + 2);

							minX = Math.min(x, minX);
							minY = Math.min(y, minY);
							minZ = Math.min(z, minZ);

							maxX = Math.max(x, maxX);
							maxY = Math.max(y, maxY);
							maxZ = Math.max(z, maxZ);
						}
					}

					for (final RenderObject ro : CADObject.this.renderPointObjects) {

						// Point objects hold one vertex per point.
						for (int i = 0; i < ro.size; i++) {

							final double x = ro.verticies.get((i * 3) + 0);
							final double y = ro.verticies.get((i * 3) + 1);
							final double z = ro.verticies.get((i * 3) + 2);

							minX = Math.min(x, minX);
							minY = Math.min(y, minY);
							minZ = Math.min(z, minZ);

							maxX = Math.max(x, maxX);
							maxY = Math.max(y, maxY);
							maxZ = Math.max(z, maxZ);
						}
					}

					final Vec4 minPoint = new Vec4(minX, minY, minZ);
					final Vec4 maxPoint = new Vec4(maxX, maxY, maxZ);

					// With min (0, 0, 0) and max (3, 4, 0), rootPoint is (1.5, 2, 0) and size is
					// 5.
					CADObject.this.rootPoint = minPoint.add3(maxPoint).divide3(2);
					CADObject.this.size = minPoint.distanceTo3(maxPoint);

					// The shift must come after the bounding box is complete, or vertices already
					// moved would change the box.
					for (final RenderObject ro : CADObject.this.renderTriangleObjects) {

						for (int i = 0; i < (ro.size * 3); i++) {

							final double x = ro.verticies.get((i * 3) + 0);
							final double y = ro.verticies.get((i * 3) + 1);
							final double z = ro.verticies.get((i * 3) + 2);

							ro.verticies.set((i * 3) + 0, x - CADObject.this.rootPoint.x);
							ro.verticies.set((i * 3) + 1, y - CADObject.this.rootPoint.y);
							ro.verticies.set((i * 3) + 2, z - CADObject.this.rootPoint.z);
						}
					}

					for (final RenderObject ro : CADObject.this.renderLineObjects) {

						for (int i = 0; i < (ro.size * 2); i++) {

							final double x = ro.verticies.get((i * 3) + 0);
							final double y = ro.verticies.get((i * 3) + 1);
							final double z = ro.verticies.get((i * 3) + 2);

							ro.verticies.set((i * 3) + 0, x - CADObject.this.rootPoint.x);
							ro.verticies.set((i * 3) + 1, y - CADObject.this.rootPoint.y);
							ro.verticies.set((i * 3) + 2, z - CADObject.this.rootPoint.z);
						}
					}

					for (final RenderObject ro : CADObject.this.renderPointObjects) {

						for (int i = 0; i < ro.size; i++) {

							final double x = ro.verticies.get((i * 3) + 0);
							final double y = ro.verticies.get((i * 3) + 1);
							final double z = ro.verticies.get((i * 3) + 2);

							ro.verticies.set((i * 3) + 0, x - CADObject.this.rootPoint.x);
							ro.verticies.set((i * 3) + 1, y - CADObject.this.rootPoint.y);
							ro.verticies.set((i * 3) + 2, z - CADObject.this.rootPoint.z);
						}
					}
				}
			};

			// Only top-level nodes are summed; a group node counts once through its own bounds
			// centre, not its sub-nodes.
			for (final RenderNode node : creator.getNodes()) {
				this.avgLength += node.getBounds().getCenter().asVector3D().length();
			}

			// Centres at distances 100, 200 and 300 give avgLength 200 and a cut-off of 0.02.
			this.avgLength /= creator.getNodes().size();

			System.out.println(this.avgLength);

			// visitAll dispatches each node to the matching visit overload; group nodes recurse
			// into their sub-nodes.
			RenderNodeVisitor.visitAll(creator.getNodes(), rnv);

			// Printing calls the visitor's toString, which runs assembleGeometry; without this
			// line the geometry stays uncentred and rootPoint stays zero.
			System.out.println(rnv);

		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs until it succeeds once, guarded by initialisedModel. Any failure, including an unreadable
	 * file or an empty resource list, is logged and leaves the location, origin and initialisedModel
	 * as they were. The processing indicator is cleared either way.
	 */
	private void configureFromResource(final boolean setPosition) {
		try {
			if (!this.initialisedModel) {
				LayoutHelper.setProgressBarMaxValue(-1);
				LayoutHelper.setProcessing(true, "");

				// Only the first resource is read as the drawing file.
				final File file = this.resources.get(0).getFile();

				this.loadDrawing(file.getAbsolutePath());

				// From the constructor (true) the object moves to the drawing centre, and earth
				// correction is turned on only when LocationHelper says that point is not on the
				// globe; from fromDBNode (false) the stored location is kept.
				if (setPosition) {
					this.setLocationAsVec4(this.rootPoint);
					this.setCorrectForEarth(!LocationHelper.isOnGlobe(this.rootPoint));
				}

				// Whatever location is set at this point is saved as the origin.
				this.saveLocationAsOrigin();

				this.initialisedModel = true;
			}
		} catch (final Exception e) {
			LogHelper.logError(this.getClass(), e.getStackTrace());
		}

		// Outside the try, so the processing state is cleared after success or after a logged
		// failure.
		LayoutHelper.setProcessing(false, "");
	}

	/**
	 * A diagonal of 5 at scale 2 gives 10.
	 */
	public double getDiameter() {

		return this.size * this.scale;
	}

	/**
	 * Returns a new scaled copy ordered points, then triangles, then lines; the stored lists keep
	 * their centred, unscaled values.
	 */
	public List<Double> getVertices() {
		final List<Double> verticies = new ArrayList<Double>();

		for (final RenderObject ro : this.renderPointObjects) {
			verticies.addAll(ro.verticies);
		}

		for (final RenderObject ro : this.renderTriangleObjects) {
			verticies.addAll(ro.verticies);
		}

		for (final RenderObject ro : this.renderLineObjects) {
			verticies.addAll(ro.verticies);
		}

		for (int i = 0; i < verticies.size(); i++) {
			verticies.set(i, verticies.get(i) * this.scale);
		}

		return verticies;
	}

	@Override
	public DBNode toDBNode() {
		// The parent fills the common fields first; the tag and CAD settings are added on top.
		final DBNode node = super.toDBNode();

		node.setTagID(getXMLTag());

		node.setProperty("Scale", scale + "");

		node.setProperty("Width", width + "");

		node.setProperty("LayerName", layerName);

		// The colour is stored as the packed int from getRGB; fromDBNode rebuilds it with new
		// Color(int), which ignores alpha.
		if (colour != null) {
			node.setProperty("Colour", colour.getRGB() + "");
		}

		return node;
	}

	@Override
	public void fromDBNode(final DBNode node) {
		super.fromDBNode(node);

		// Apply our state back to the CADObject
		this.scale = Double.parseDouble(node.getProperty("Scale"));

		// Scale and Width must be present and parse as numbers; a parse error reaches the caller.
		this.width = Float.parseFloat(node.getProperty("Width"));

		// The layer filter is restored before configureFromResource so a load from here applies
		// it.
		this.layerName = node.getProperty("LayerName");

		final String col = node.getProperty("Colour");

		if ((col != null) && !col.isEmpty()) {
			this.colour = new Color(Integer.parseInt(col));
		}

		// false keeps the restored location; if the constructor already loaded the drawing,
		// initialisedModel makes this a no-op.
		this.configureFromResource(false);
	}

	/**
	 * Allows CADObjects to be rendered in the world they live in, emitting native
	 * OpenGL commands and code
	 */
	public void render(final GL2 gl, final Vec4 eyePoint, final boolean picking) {
		// Perform any work that is required BEFORE rendering this object's geometry
		this.preRender(gl);

		// preRender and postRender run even when the object is hidden; only the drawing is
		// skipped.
		if (RenderSettings.isVisible(this)) {
			try {
				// Save the current model-view matrix state
				gl.glMatrixMode(GL2.GL_MODELVIEW);
				// The push lets this object's translate, rotate and scale apply only to its own
				// geometry; the finally block pops it.
				gl.glPushMatrix();

				// Apply this object's position and orientation to the current matrix stack
				gl.glTranslated(this.getLocationAsVec4().x - eyePoint.x,
						this.getLocationAsVec4().y - eyePoint.y, this.getLocationAsVec4().z
								- eyePoint.z);

				// Rotation comes before scaling, so the centred vertices are scaled, then rotated,
				// then placed relative to the eye point.
				gl.glRotated(this.getRotationQuaternion().getAngle().degrees,
						this.getRotationQuaternion().getAxis().x,
						this.getRotationQuaternion().getAxis().y,
						this.getRotationQuaternion().getAxis().z);

				gl.glScaled(this.scale, this.scale, this.scale);

				for (final RenderObject ro : this.renderTriangleObjects) {
					// The width is the setting times max(1, weight/20); a weight of 50 gives 2.5,
					// and 10 gives 1.
					gl.glLineWidth(RenderSettings.getLineWidth(this.width)
							* Math.max(1, ro.width / 20));

					// Line width and point size are set before glBegin, because OpenGL does not
					// accept them between glBegin and glEnd.
					gl.glBegin(GL2.GL_TRIANGLES);

					// The override colour, when set, is used for every render object instead of
					// the drawing's colours.
					if (this.colour != null) {
						gl.glColor3ub((byte) this.colour.getRed(), (byte) this.colour.getGreen(),
								(byte) this.colour.getBlue());
					}
					else {
						gl.glColor3ub(ro.r, ro.g, ro.b);
					}
					for (int i = 0; i < (ro.size * 3); i++) {
						gl.glVertex3d(ro.verticies.get((i * 3) + 0), ro.verticies.get((i * 3) + 1),
								ro.verticies.get((i * 3) + 2));
					}
					gl.glEnd();
				}

				for (final RenderObject ro : this.renderLineObjects) {
					gl.glLineWidth(RenderSettings.getLineWidth(this.width)
							* Math.max(1, ro.width / 20));

					gl.glBegin(GL2.GL_LINES);

					if (this.colour != null) {
						gl.glColor3ub((byte) this.colour.getRed(), (byte) this.colour.getGreen(),
								(byte) this.colour.getBlue());
					}
					else {
						gl.glColor3ub(ro.r, ro.g, ro.b);
					}

					for (int i = 0; i < (ro.size * 2); i++) {
						gl.glVertex3d(ro.verticies.get((i * 3) + 0), ro.verticies.get((i * 3) + 1),
								ro.verticies.get((i * 3) + 2));
					}
					gl.glEnd();
				}

				for (final RenderObject ro : this.renderPointObjects) {
					gl.glPointSize(RenderSettings.getLineWidth(this.width)
							* Math.max(1, ro.width / 20));

					gl.glBegin(GL2.GL_POINTS);

					if (this.colour != null) {
						gl.glColor3ub((byte) this.colour.getRed(), (byte) this.colour.getGreen(),
								(byte) this.colour.getBlue());
					}
					else {
						gl.glColor3ub(ro.r, ro.g, ro.b);
					}
					for (int i = 0; i < ro.size; i++) {
						gl.glVertex3d(ro.verticies.get((i * 3) + 0), ro.verticies.get((i * 3) + 1),
								ro.verticies.get((i * 3) + 2));
					}
					gl.glEnd();
				}
			}
			catch (final Exception e) {
				e.printStackTrace();
			}
			finally {
				// The finally block runs even if drawing throws, so the pushed matrix is always
				// popped and later objects start from default colour, line width and point size.
				gl.glScaled(1 / this.scale, 1 / this.scale, 1 / this.scale);

				// Make sure to restore this object colour and line width in case it has
				// changed
				gl.glColor3f(1f, 1f, 1f);
				gl.glLineWidth(1f);
				gl.glPointSize(1f);

				// Restore the previous model-view matrix state
				gl.glPopMatrix();
				// Depth testing is left on after every visible object, whatever it was before.
				gl.glEnable(GL2.GL_DEPTH_TEST);
			}

		}

		// Perform any work that is required AFTER rendering this object's geometry
		this.postRender(gl);
	}

	/**
	 * This bean info customises a few of our properties with respect to the data
	 * type and sub-category that they reside in
	 */
	public class PlanBeanInfo extends BaseBeanInfo {

		/**
		 * populateBeanInfo adds the inherited properties; the three added here must match the
		 * getter and setter pairs on CADObject for BeanBinder to bind them.
		 */
		public PlanBeanInfo() {
			super(CADObject.class);

			CADObject.this.populateBeanInfo(this);

			this.addProperty("scale").setCategory(
					Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));

			this.addProperty("width").setCategory(
					Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));

			this.addProperty("colour").setCategory(
					Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));
		}
	}

	@Override
	public void close() {
		super.close();
	}
}
