/* Stand-in for the DXF/DWG library's AcColorModel: AutoCAD Color Index (ACI) numbers as colours. */
package de.caff.ac.db;

import java.awt.Color;

public class AcColorModel {

	private static final AcColorModel blackBackgroundColors = new AcColorModel();

	/**
	 * Indices 1 to 9; 7 is white on a black background.
	 */
	private static final Color[] standardColors = { Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE, new Color(128, 128, 128),
			new Color(192, 192, 192) };

	/**
	 * Brightness of indices 10 to 249 by the last digit halved: 0-1, 2-3, 4-5, 6-7, 8-9.
	 */
	private static final float[] brightness = { 1f, 0.8f, 0.6f, 0.5f, 0.3f };

	public static AcColorModel getBlackBackgroundColors() {
		return blackBackgroundColors;
	}

	/**
	 * 1-9 standard, 250-255 greys, 10-249 a hue of (index / 10 - 1) * 15 degrees with full
	 * saturation for an even last digit and half for an odd one; white for any other.
	 */
	public Color getColor(final int index) {
		if ((index >= 1) && (index <= 9)) {
			return standardColors[index];
		}
		if ((index >= 250) && (index <= 255)) {
			final int grey = 51 + ((index - 250) * 204 / 5);
			return new Color(grey, grey, grey);
		}
		if ((index >= 10) && (index < 250)) {
			final int digit = index % 10;
			return Color.getHSBColor((((index / 10) - 1) * 15) / 360f, (digit % 2) == 0 ? 1f : 0.5f,
					brightness[digit / 2]);
		}
		return Color.WHITE;
	}
}
