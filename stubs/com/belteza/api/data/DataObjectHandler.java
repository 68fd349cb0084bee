/* Stand-in for the host's DataObjectHandler: the base of a handler of one kind of data object. */
package com.belteza.api.data;

import gov.nasa.worldwind.geom.Vec4;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class DataObjectHandler implements DataObjectHandlerInterface {

	protected final BundleContext context;

	/**
	 * Each object of this handler, with the registration of its DataObject service.
	 */
	protected final Map<DataObject, ServiceRegistration<?>> objects = new ConcurrentHashMap<DataObject, ServiceRegistration<?>>();

	protected final List<DataObject> selectedObjects = DataObject.selectedObjects;

	protected boolean requiresFile;

	protected String name;

	protected String englishName;

	protected ImageIcon icon;

	protected FileFilter fileFilter;

	protected JFileChooser fileChooser;

	private int loadsDone;

	public DataObjectHandler(final BundleContext context) {
		this.context = context;
	}

	/**
	 * Called once the handler is set up; the stand-in host has nothing to prepare for it.
	 */
	public void open() {
	}

	/**
	 * Unregisters and closes every object of this handler.
	 */
	public void close() {
		for (final Map.Entry<DataObject, ServiceRegistration<?>> entry : this.objects.entrySet()) {
			entry.getValue().unregister();
			entry.getKey().close();
		}
		this.objects.clear();
	}

	/**
	 * A load starts with true and ends with false.
	 */
	protected synchronized void setLoading(final boolean loading) {
		if (!loading) {
			this.loadsDone++;
			this.notifyAll();
		}
	}

	public synchronized void waitForLoads(final int count) throws InterruptedException {
		while (this.loadsDone < count) {
			this.wait();
		}
	}

	/**
	 * No items unless the handler offers its own.
	 */
	public JMenuItem[] getContextualItems(final ArrayList<DataObject> objects) {
		return new JMenuItem[0];
	}

	protected abstract void loadData(File[] files, Vec4 selectedPosition);

	public void load(final File[] files, final Vec4 position) {
		this.loadData(files, position);
	}
}
