/* Stand-in for the host's LayoutHelper: the stand-in host shows no progress indicator. */
package com.belteza.api.ui.helpers;

public class LayoutHelper {

	/**
	 * -1 asks for an indeterminate progress bar.
	 */
	public static void setProgressBarMaxValue(final int maxValue) {
	}

	public static void setProcessing(final boolean on, final String message) {
	}
}
