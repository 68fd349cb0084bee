/* Stand-in for the host's CoordinateConvertor: only its unit setting. */
package com.belteza.api.coordinates;

public class CoordinateConvertor {

	private static double distanceMultiplier = 1;

	/**
	 * Drawing units to metres, as the host's unit setting says; 1 unless set.
	 */
	public static double getDistanceMultiplier() {
		return distanceMultiplier;
	}

	public static void setDistanceMultiplier(final double multiplier) {
		distanceMultiplier = multiplier;
	}
}
