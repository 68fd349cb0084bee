/* Stand-in for the host's BeltezaFileChooser: a plain Swing file chooser. */
package com.belteza.api.ui;

import javax.swing.JFileChooser;

public class BeltezaFileChooser extends JFileChooser {

	/**
	 * Opens at the path; the owner class serves only the host's remembered folders.
	 */
	public BeltezaFileChooser(final String path, final Class<?> owner) {
		super(path);
	}
}
