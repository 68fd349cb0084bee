/* Stand-in for the host's BeltezaRenderLayer: something the host draws each frame. */
package com.belteza.api.rendering;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

public abstract class BeltezaRenderLayer {

	protected boolean enabled;

	/**
	 * The order and the globe-only flag serve only the host's own views; a disabled layer is not
	 * drawn.
	 */
	public BeltezaRenderLayer(final int order, final boolean globeOnly, final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Draws the layer relative to the eye point; a picking pass also looks for the snap point.
	 */
	public abstract void render(GL2 gl, Vec4 eyePoint, boolean picking);
}
