package com.belteza.cad;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	/**
	 * Name of the language file from which this bundle's property labels and categories are
	 * translated.
	 */
	public final static String LANGUAGE_FILE_NAME = "CAD";

	private CADTool cadTool;

	/**
	 * Called whenever the OSGi framework starts our bundle
	 */
	public void start(BundleContext bc) throws Exception {
		cadTool = new CADTool(bc);
		cadTool.open();
	}

	/**
	 * Called whenever the OSGi framework stops our bundle
	 */
	public void stop(BundleContext bc) throws Exception {
		// Only valid after start, which creates cadTool.
		cadTool.close();
	}

}
