/*
 * The example host: stands in for the host program on the plug-in's path. It starts an embedded
 * Felix framework and the plug-in, loads the DXF files named on the command line through the
 * handler service, prints each object, draws one frame of the render layers into a PNG and stops.
 * Usage: ExampleHost OUTPUT.png DRAWING.dxf...
 */
package com.belteza.host;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.cad.Activator;
import com.belteza.cad.CADObject;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public class ExampleHost {

	public static void main(final String[] args) throws Exception {
		final Framework framework = startFramework();
		final BundleContext context = framework.getBundleContext();
		final Activator activator = new Activator();
		activator.start(context);

		final DataObjectHandlerInterface handler = context
				.getService(context.getServiceReference(DataObjectHandlerInterface.class));
		handler.load(Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new), Vec4.ZERO);
		handler.waitForLoads(1);

		// The view takes in every object: its location plus or minus half its diameter.
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (final ServiceReference<DataObject> reference : context.getServiceReferences(DataObject.class, null)) {
			final CADObject object = (CADObject) context.getService(reference);
			System.out.println(object.getName() + ": layers " + object.getLayerNames() + ", diameter "
					+ object.getDiameter());
			final Vec4 location = object.getLocationAsVec4();
			final double radius = object.getDiameter() / 2;
			minX = Math.min(minX, location.x - radius);
			minY = Math.min(minY, location.y - radius);
			maxX = Math.max(maxX, location.x + radius);
			maxY = Math.max(maxY, location.y + radius);
		}
		final Vec4 eye = new Vec4((minX + maxX) / 2, (minY + maxY) / 2, 0);
		ImageIO.write(draw(800, 600, eye, Math.max((maxX - minX) * 0.75, maxY - minY) / 2, false), "png",
				new File(args[0]));

		activator.stop(context);
		framework.stop();
		framework.waitForStop(0);
	}

	/**
	 * Starts an embedded Felix framework that keeps its cache in a new temporary folder.
	 */
	public static Framework startFramework() throws Exception {
		final Framework framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE,
				Files.createTempDirectory("felix").toString()));
		framework.start();
		return framework;
	}

	/**
	 * One frame of the host's render layers, drawn offscreen and read back: the view looks down on
	 * the eye point, halfHeight world units from the centre to the top edge.
	 */
	public static BufferedImage draw(final int width, final int height, final Vec4 eye,
			final double halfHeight, final boolean picking) {
		final GLProfile profile = GLProfile.get(GLProfile.GL2);
		final GLOffscreenAutoDrawable drawable = GLDrawableFactory.getFactory(profile)
				.createOffscreenAutoDrawable(null, new GLCapabilities(profile), null, width, height);
		drawable.display();
		drawable.getContext().makeCurrent();
		try {
			final GL2 gl = drawable.getGL().getGL2();
			gl.glClearColor(0, 0, 0, 1);
			gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
			gl.glDepthFunc(GL2.GL_LEQUAL);
			gl.glMatrixMode(GL2.GL_PROJECTION);
			gl.glLoadIdentity();
			final double halfWidth = (halfHeight * width) / height;
			gl.glOrtho(-halfWidth, halfWidth, -halfHeight, halfHeight, -1e6, 1e6);
			gl.glMatrixMode(GL2.GL_MODELVIEW);
			gl.glLoadIdentity();

			RenderSettings.render(gl, eye, picking);

			final ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 3);
			gl.glPixelStorei(GL2.GL_PACK_ALIGNMENT, 1);
			gl.glReadPixels(0, 0, width, height, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, pixels);
			final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					final int i = (((height - 1 - y) * width) + x) * 3;
					image.setRGB(x, y, ((pixels.get(i) & 255) << 16) | ((pixels.get(i + 1) & 255) << 8)
							| (pixels.get(i + 2) & 255));
				}
			}
			return image;
		} finally {
			drawable.getContext().release();
			drawable.destroy();
		}
	}
}
