/* Stand-in for the host's LayoutHelper: only its progress indicator's state. */
package com.belteza.api.ui.helpers;

public class LayoutHelper {

	private static int progressBarMaxValue;

	private static boolean processing;

	/**
	 * -1 shows an indeterminate progress bar.
	 */
	public static void setProgressBarMaxValue(final int maxValue) {
		progressBarMaxValue = maxValue;
	}

	public static void setProcessing(final boolean on, final String message) {
		processing = on;
	}
}
