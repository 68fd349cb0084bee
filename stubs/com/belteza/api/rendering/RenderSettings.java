/* Stand-in for the host's RenderSettings: its view settings, render layers and frame. */
package com.belteza.api.rendering;

import com.jogamp.opengl.GL2;
import com.belteza.api.data.DataObject;

import gov.nasa.worldwind.geom.Vec4;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RenderSettings {

	private static final List<BeltezaRenderLayer> layers = new CopyOnWriteArrayList<BeltezaRenderLayer>();

	private static boolean snap;

	public static boolean getSnap() {
		return snap;
	}

	/**
	 * The host's snap switch.
	 */
	public static void setSnap(final boolean on) {
		snap = on;
	}

	/**
	 * The stand-in's view shows every object.
	 */
	public static boolean isVisible(final DataObject object) {
		return true;
	}

	public static void addRenderLayer(final BeltezaRenderLayer layer) {
		layers.add(layer);
	}

	/**
	 * The host's line width for a width setting, at one pixel per unit.
	 */
	public static float getLineWidth(final float width) {
		return width;
	}

	/**
	 * The host's frame: every enabled layer draws itself.
	 */
	public static void render(final GL2 gl, final Vec4 eyePoint, final boolean picking) {
		for (final BeltezaRenderLayer layer : layers) {
			if (layer.enabled) {
				layer.render(gl, eyePoint, picking);
			}
		}
	}
}
