/* Stand-in for the host's DataObjectHandlerInterface: what the host calls on a handler service. */
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;

import gov.nasa.worldwind.geom.Vec4;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public interface DataObjectHandlerInterface {

	boolean supports(DataObject object);

	void createObjectWithProperties(File[] files, Vec4 selectedPosition, Object properties);

	DataObject createObjectDBNode(DBNode node);

	JMenuItem[] getContextualItems(ArrayList<DataObject> objects);

	boolean isWorldWindOnly();

	/**
	 * The host's load action: the files chosen, dropped at the position.
	 */
	void load(File[] files, Vec4 position);

	/**
	 * Waits until the handler has finished the given number of loads since it was created.
	 */
	void waitForLoads(int count) throws InterruptedException;
}
