/*
 * Tests drive the CAD plug-in the way the host does: each test starts an embedded Felix framework,
 * starts the Activator on its context and fetches the handler it registered as a
 * DataObjectHandlerInterface service. Drawings go in through handler.load, and waitForLoads holds
 * the test until the loads it started have finished. Objects are read back as DataObject services
 * in registration order. Static host settings outlive each test, so they are reset first, and
 * drawings are checked by counting pixels of one colour in a frame that ExampleHost.draw renders
 * offscreen.
 */
package com.belteza.cad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belteza.api.coordinates.CoordinateConvertor;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.helpers.LocationHelper;
import com.belteza.host.ExampleHost;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.Quaternion;
import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * The jobs through the plug-in as the host joins it: a Felix framework, Activator.start and the
 * handler service.
 */
public class CADToolTest {

	/**
	 * The relative path resolves against the working directory, so the tests must run from the
	 * project root.
	 */
	private static final File SAMPLE = new File("src/test/resources/sample.dxf");

	private final Activator activator = new Activator();

	private Framework framework;

	private BundleContext context;

	private DataObjectHandlerInterface handler;

	/**
	 * The number of loads this test has started; waitForLoads counts finished loads since the
	 * handler was created, so the nth load waits for n.
	 */
	private int loads;

	@Before
	public void start() throws Exception {
		// These statics are shared across tests in one JVM; clearing them keeps a selection,
		// multiplier or snap point from leaking between tests.
		DataObject.selectedObjects.clear();
		CoordinateConvertor.setDistanceMultiplier(1);
		LocationHelper.setSnapPoint(null);
		RenderSettings.setSnap(false);
		this.framework = ExampleHost.startFramework();
		this.context = this.framework.getBundleContext();
		// The handler service exists only once start has run, so the lookup below must follow it.
		this.activator.start(this.context);
		this.handler = this.context.getService(this.context.getServiceReference(DataObjectHandlerInterface.class));
	}

	@After
	public void stop() throws Exception {
		// The activator stops first, while its context is still valid, and the framework stops
		// after it.
		this.activator.stop(this.context);
		this.framework.stop();
		// A timeout of 0 waits until the framework has fully stopped, so the next test's framework
		// cannot overlap this one.
		this.framework.waitForStop(0);
	}

	/**
	 * The registered CADObjects, oldest first.
	 */
	private List<CADObject> objects() throws Exception {
		final List<CADObject> objects = new ArrayList<CADObject>();
		final List<ServiceReference<DataObject>> references = new ArrayList<ServiceReference<DataObject>>(
				this.context.getServiceReferences(DataObject.class, null));
		// Service ids grow with each registration, so sorting by them puts the first loaded
		// object, or an exploded parent, at index 0.
		references.sort(Comparator.comparing(reference -> (Long) reference.getProperty(Constants.SERVICE_ID)));
		for (final ServiceReference<DataObject> reference : references) {
			objects.add((CADObject) this.context.getService(reference));
		}
		return objects;
	}

	private List<CADObject> load(final File... files) throws Exception {
		this.handler.load(files, new Vec4(500, 500, 0));
		this.handler.waitForLoads(++this.loads);
		return this.objects();
	}

	private static int count(final BufferedImage image, final Color colour) {
		int count = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Only the RGB bits are compared; both getRGB values carry an alpha byte that
				// would otherwise break the match.
				if ((image.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The sample's frame, seen from above its centre.
	 */
	private static BufferedImage draw(final boolean picking) {
		// At 200 by 100 pixels with halfHeight 30, the half width is 30 * 200 / 100 = 60, so the
		// view spans x 0 to 120 and y 5 to 65 and takes in the whole sample.
		return ExampleHost.draw(200, 100, new Vec4(60, 35, 0), 30, picking);
	}

	private static void assertVec(final Vec4 expected, final Vec4 actual) {
		// Passes when the 3D distance between the vectors is within 1e-9; a failure message shows
		// the expected vector.
		assertEquals(expected.toString(), 0, expected.distanceTo3(actual), 1e-9);
	}

	@Test
	public void startRegistersTheHandlerAndStopUnregistersItsObjects() throws Exception {
		final CADObject object = this.load(SAMPLE).get(0);
		assertTrue(this.handler.supports(object));

		this.activator.stop(this.context);
		// Stopping the activator must unregister every object the handler loaded.
		assertTrue(this.context.getServiceReferences(DataObject.class, null).isEmpty());
	}

	@Test
	public void loadCentresTheDrawingAndScalesItByTheDistanceMultiplier() throws Exception {
		CoordinateConvertor.setDistanceMultiplier(2);
		final List<CADObject> objects = this.load(SAMPLE);
		assertEquals(1, objects.size());
		final CADObject object = objects.get(0);

		assertEquals("sample.dxf", object.getName());
		assertEquals(Set.of("Walls", "Furniture"), Set.copyOf(object.getLayerNames()));
		assertEquals(2, object.getScale(), 0);
		// The sample spans (10,10) to (110,60): its centre is (60,35), its diagonal 111.8.
		assertVec(new Vec4(60, 35, 0), object.getLocationAsVec4());
		// With multiplier 2, the origin is the centre doubled, (60,35) to (120,70), while the
		// location stays at the centre.
		assertVec(new Vec4(120, 70, 0), object.getOriginAsVec4());
		// The diagonal of the 100 by 50 span is 111.8, so the diameter is 2 * 111.8 = 223.6.
		assertEquals(2 * Math.hypot(100, 50), object.getDiameter(), 1e-9);
		// Points come first: the POINT at (100,50), centred and scaled.
		final List<Double> vertices = object.getVertices();
		// (100,50) minus the centre (60,35) gives (40,15), and doubled that is (80,30).
		assertEquals(List.of(80.0, 30.0, 0.0), vertices.subList(0, 3));
		// The extremes come from x: 110 - 60 = 50 and 10 - 60 = -50, each doubled to 100 and -100.
		assertEquals(100, vertices.stream().mapToDouble(Double::doubleValue).max().getAsDouble(), 1e-9);
		assertEquals(-100, vertices.stream().mapToDouble(Double::doubleValue).min().getAsDouble(), 1e-9);
	}

	@Test
	public void aDwgFileGivesAnObjectWithoutGeometry() throws Exception {
		// An empty file with a .dwg name; the load must still give an object, only with no
		// geometry.
		final File dwg = Files.createTempFile("drawing", ".dwg").toFile();
		dwg.deleteOnExit();
		final CADObject object = this.load(dwg).get(0);
		assertTrue(object.getVertices().isEmpty());
		assertTrue(object.getLayerNames().isEmpty());
		// A failed load leaves the object at the chosen position.
		assertVec(new Vec4(500, 500, 0), object.getLocationAsVec4());
	}

	@Test
	public void createWithPropertiesPlacesTheDrawingCentrePlusThePosition() throws Exception {
		this.handler.createObjectWithProperties(new File[] { SAMPLE }, new Vec4(5, 6, 7), null);
		this.handler.waitForLoads(++this.loads);
		// The drawing centre (60,35,0) plus the position (5,6,7) gives (65,41,7).
		assertVec(new Vec4(65, 41, 7), this.objects().get(0).getLocationAsVec4());
	}

	@Test
	public void theFileFilterAcceptsDrawingsAndFolders() throws Exception {
		// ObjFileFilter is an inner class, so it needs the handler instance; "plan.DXF" checks
		// that the extension match ignores case.
		final FileFilter filter = ((CADTool) this.handler).new ObjFileFilter();
		assertTrue(filter.accept(new File("plan.DXF")));
		assertTrue(filter.accept(new File("plan.dwg")));
		// Folders must be accepted so that a chooser using the filter can browse into them.
		assertTrue(filter.accept(Files.createTempDirectory("plans").toFile()));
		assertFalse(filter.accept(new File("plan.txt")));
	}

	@Test
	public void theLayerDrawsEnabledObjectsInTheirColours() throws Exception {
		final CADObject object = this.load(SAMPLE).get(0);
		BufferedImage image = draw(false);
		// Walls by layer, the 3DFACE in its own colour, the SOLID by layer, the chair by block.
		for (final Color colour : new Color[] { Color.RED, Color.BLUE, Color.GREEN, Color.CYAN }) {
			assertTrue(colour.toString(), count(image, colour) > 10);
		}

		object.setEnabled(false);
		image = draw(false);
		// With the object disabled, every one of the 20000 pixels keeps the black clear colour.
		assertEquals(200 * 100, count(image, Color.BLACK));
	}

	@Test
	public void snapTakesTheNearestVertexOfTheRotatedObject() throws Exception {
		final CADObject object = this.load(SAMPLE).get(0);
		// A quarter turn about z maps (40,15) from the centre to (-15,40), which is (45,75) once
		// the centre is added back.
		object.setRotationQuaternion(Quaternion.fromAxisAngle(Angle.fromDegrees(90), 0, 0, 1));
		RenderSettings.setSnap(true);
		// The POINT lies (40,15) from the centre (60,35); turned a quarter, it is at (45,75).
		LocationHelper.setCursorPosition(new Vec4(47, 73, 0));
		// Only a picking pass looks for the snap point; the cursor at (47,73) is 2.8 from the
		// turned vertex.
		draw(true);
		assertVec(new Vec4(45, 75, 0), LocationHelper.getSnapPoint());
	}

	@Test
	public void snapKeepsTheSnapPointWithoutACloserVertex() throws Exception {
		this.load(SAMPLE);
		RenderSettings.setSnap(true);
		LocationHelper.setCursorPosition(new Vec4(300, 300, 0));
		draw(true);
		// No vertex lies near (300,300), so the snap point stays null.
		assertNull(LocationHelper.getSnapPoint());

		// The vertex (100,50) is 3.6 from the cursor, the existing snap point 1.4.
		final Vec4 closer = new Vec4(102, 51, 0);
		LocationHelper.setSnapPoint(closer);
		LocationHelper.setCursorPosition(new Vec4(103, 52, 0));
		draw(true);
		assertEquals(closer, LocationHelper.getSnapPoint());
	}

	@Test
	public void explodeMakesOneObjectPerLayer() throws Exception {
		final CADObject parent = this.load(SAMPLE).get(0);
		final ArrayList<DataObject> selection = new ArrayList<DataObject>(List.of(parent));
		DataObject.selectedObjects.addAll(selection);
		// Scale and width are set before the explode so the check below shows each layer object
		// inherits them.
		parent.setScale(2);
		parent.setWidth(3);
		final JMenuItem[] items = this.handler.getContextualItems(selection);
		assertEquals("Explode", items[0].getText());

		items[0].doClick();
		final List<CADObject> objects = this.objects();
		// The parent stays, and the two layers, Walls and Furniture, add one object each.
		assertEquals(3, objects.size());
		for (final CADObject layer : objects.subList(1, 3)) {
			assertEquals(List.of(layer.getName()), layer.getLayerNames());
			assertEquals(3, layer.getWidth(), 0);
			assertEquals(2, layer.getScale(), 0);
			// Furniture spans (20,20) to (100,56): its centre lies (0,3) from the parent's, doubled.
			assertVec(layer.getName().equals("Walls") ? new Vec4(60, 35, 0) : new Vec4(60, 41, 0),
					layer.getLocationAsVec4());
		}

		// Once the selection holds a plain DataObject, the handler offers no items at all.
		selection.add(new DataObject(this.context, null, true, true, true, true));
		assertArrayEquals(new JMenuItem[0], this.handler.getContextualItems(selection));
	}

	@Test
	public void aSavedObjectIsRestoredFromItsFile() throws Exception {
		final CADObject object = this.load(SAMPLE).get(0);
		object.setScale(3);
		object.setWidth(2);
		object.setLocationAsVec4(new Vec4(1, 2, 3));
		// A colour that was never set comes back as null after the round trip through a DBNode.
		assertNull(((CADObject) this.handler.createObjectDBNode(object.toDBNode())).getColour());

		object.setColour(Color.ORANGE);
		final CADObject restored = (CADObject) this.handler.createObjectDBNode(object.toDBNode());
		assertEquals(object.getName(), restored.getName());
		assertVec(new Vec4(1, 2, 3), restored.getLocationAsVec4());
		assertEquals(3, restored.getScale(), 0);
		assertEquals(2, restored.getWidth(), 0);
		assertEquals(Color.ORANGE, restored.getColour());
		// The restored object must match the loaded vertices as well as the saved settings.
		assertEquals(object.getVertices(), restored.getVertices());

		final DBNode other = new DBNode();
		other.setTagID("Model");
		// A node with any other tag gives no object.
		assertNull(this.handler.createObjectDBNode(other));
	}

	@Test
	public void anEditInTheSheetReachesTheSelectedObjectsAndTheDrawing() throws Exception {
		// Both files go through a single load call, so the load count rises by one.
		final List<CADObject> objects = this.load(SAMPLE, SAMPLE);
		final CADObject edited = objects.get(0);
		// Entries 1 to 3 of the sheet must be in the Advanced category, each labelled with its
		// name capitalised.
		for (final ExtendedPropertyDescriptor property : edited.sheet.getProperties().subList(1, 4)) {
			assertEquals("Advanced", property.getCategory());
			assertEquals(property.getName().substring(0, 1).toUpperCase() + property.getName().substring(1),
					property.getDisplayName());
		}
		DataObject.selectedObjects.addAll(objects);
		// With this flag on, an edit to this object also reaches the other selected object.
		edited.setNotifySelectedPeers(true);

		edited.sheet.setValue("colour", Color.MAGENTA);
		assertEquals(Color.MAGENTA, objects.get(1).getColour());
		final BufferedImage image = draw(false);
		assertTrue(count(image, Color.MAGENTA) > 10);
		// With both objects magenta, none of the red drawn by layer remains.
		assertEquals(0, count(image, Color.RED));

		edited.sheet.setValue("width", 4f);
		assertEquals(4f, objects.get(1).getWidth(), 0);
		// The sheet must read back the width it has just set.
		assertEquals(4f, edited.sheet.getValue("width"));
	}
}
