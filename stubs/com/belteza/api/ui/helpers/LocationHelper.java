/*
 * Stand-in for the host's LocationHelper: the cursor, the snap point and the view's projection. The
 * stand-in's view looks straight down on the x-y plane at one screen unit per world unit.
 */
package com.belteza.api.ui.helpers;

import gov.nasa.worldwind.globes.Earth;
import gov.nasa.worldwind.geom.Vec4;

public class LocationHelper {

	private static Vec4 cursorPosition = Vec4.ZERO;

	private static Vec4 snapPoint;

	/**
	 * The world point under the cursor, as the host sets it.
	 */
	public static Vec4 getCursorPositionAsVector() {
		return cursorPosition;
	}

	public static void setCursorPosition(final Vec4 position) {
		cursorPosition = position;
	}

	/**
	 * Screen coordinates of a world point; the depth is 0.
	 */
	public static Vec4 project(final Vec4 point) {
		return new Vec4(point.x, point.y, 0);
	}

	public static Vec4 getSnapPoint() {
		return snapPoint;
	}

	public static void setSnapPoint(final Vec4 point) {
		snapPoint = point;
	}

	/**
	 * Whether the point lies within 100 km of the surface of the globe, whose centre is the origin.
	 */
	public static boolean isOnGlobe(final Vec4 point) {
		return Math.abs(point.getLength3() - Earth.WGS84_EQUATORIAL_RADIUS) < 100000;
	}
}
