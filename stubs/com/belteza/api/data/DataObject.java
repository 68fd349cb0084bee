/*
 * Stand-in for the host's DataObject: the base of every object the host shows, with its location,
 * rotation, resources, property sheet, undo history and saving. It does what the host does for it.
 */
package com.belteza.api.data;

import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;

import gov.nasa.worldwind.geom.Quaternion;
import gov.nasa.worldwind.geom.Vec4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;

public class DataObject {

	/**
	 * The host's one selection list, shared by every object and handler.
	 */
	public static final List<DataObject> selectedObjects = new CopyOnWriteArrayList<DataObject>();

	protected String name = "";

	protected final List<DBResource> resources = new ArrayList<DBResource>();

	/**
	 * The property sheet the host shows for this object.
	 */
	public final PropertySheetPanel sheet = new PropertySheetPanel();

	/**
	 * Saved states, one taken before each change while history tracking is on.
	 */
	public final List<DBNode> history = new ArrayList<DBNode>();

	private Vec4 location = Vec4.ZERO;

	private Vec4 origin = Vec4.ZERO;

	private Quaternion rotation = Quaternion.IDENTITY;

	private boolean correctForEarth;

	private boolean enabled = true;

	private int epsg;

	private boolean historyTracking;

	private boolean notifySelectedPeers;

	/**
	 * The icon and the four flags (which of its tools the host offers) serve only the host's UI.
	 */
	public DataObject(final BundleContext context, final ImageIcon icon, final boolean movable,
			final boolean rotatable, final boolean scalable, final boolean removable) {
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Vec4 getLocationAsVec4() {
		return this.location;
	}

	public void setLocationAsVec4(final Vec4 location) {
		this.location = location;
	}

	/**
	 * The location a reset moves the object back to.
	 */
	public void saveLocationAsOrigin() {
		this.origin = this.location;
	}

	public Quaternion getRotationQuaternion() {
		return this.rotation;
	}

	public void setRotationQuaternion(final Quaternion rotation) {
		this.rotation = rotation;
	}

	/**
	 * True places the location on the globe's surface rather than in the plain world frame.
	 */
	public void setCorrectForEarth(final boolean correctForEarth) {
		this.correctForEarth = correctForEarth;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public int getEpsg() {
		return this.epsg;
	}

	public void setEpsg(final int epsg) {
		this.epsg = epsg;
	}

	public List<DBResource> getResources() {
		return this.resources;
	}

	public void enableHistoryTracking(final boolean enable) {
		this.historyTracking = enable;
	}

	/**
	 * Saves the current state for undo, while history tracking is on.
	 */
	public void historySnapshot() {
		if (this.historyTracking) {
			this.history.add(this.toDBNode());
		}
	}

	/**
	 * Set by the host on the object being edited, so that its edit reaches the other selected
	 * objects.
	 */
	public boolean getNotifySelectedPeers() {
		return this.notifySelectedPeers;
	}

	public void setNotifySelectedPeers(final boolean notifySelectedPeers) {
		this.notifySelectedPeers = notifySelectedPeers;
	}

	/**
	 * The property sheet re-reads the object.
	 */
	public void firePropertyChanged() {
		this.sheet.readFromObject(this);
	}

	/**
	 * Adds the properties every data object has.
	 */
	public void populateBeanInfo(final BaseBeanInfo beanInfo) {
		beanInfo.addProperty("name");
	}

	/**
	 * Called before an object draws itself; the stand-in's view needs nothing set up.
	 */
	public void preRender(final GL2 gl) {
	}

	/**
	 * Called after an object has drawn itself; the stand-in's view needs nothing restored.
	 */
	public void postRender(final GL2 gl) {
	}

	/**
	 * Saves the name, location and resources.
	 */
	public DBNode toDBNode() {
		final DBNode node = new DBNode();
		node.setTagID("DataObject");
		node.setProperty("Name", this.name);
		node.setProperty("X", this.location.x + "");
		node.setProperty("Y", this.location.y + "");
		node.setProperty("Z", this.location.z + "");
		node.getResources().addAll(this.resources);
		return node;
	}

	/**
	 * Restores what toDBNode saved.
	 */
	public void fromDBNode(final DBNode node) {
		this.name = node.getProperty("Name");
		this.location = new Vec4(Double.parseDouble(node.getProperty("X")),
				Double.parseDouble(node.getProperty("Y")), Double.parseDouble(node.getProperty("Z")));
		this.resources.addAll(node.getResources());
	}

	/**
	 * Called when the host drops the object; the stand-in holds nothing to release.
	 */
	public void close() {
	}
}
