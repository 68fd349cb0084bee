/* Stand-in for the host's LogHelper: errors go to standard error. */
package com.belteza.api.ui.helpers;

public class LogHelper {

	public static void logError(final Class<?> source, final StackTraceElement[] trace) {
		System.err.println("Error in " + source.getName());
		for (final StackTraceElement element : trace) {
			System.err.println("\tat " + element);
		}
	}
}
