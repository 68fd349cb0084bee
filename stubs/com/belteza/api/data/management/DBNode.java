/* Stand-in for the host's DBNode: one saved object, a tag with string properties and resources. */
package com.belteza.api.data.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBNode {

	private String tagID = "";

	private final Map<String, String> properties = new HashMap<String, String>();

	private final List<DBResource> resources = new ArrayList<DBResource>();

	public String getTagID() {
		return this.tagID;
	}

	public void setTagID(final String tagID) {
		this.tagID = tagID;
	}

	/**
	 * The stored value, or null when the property was never set.
	 */
	public String getProperty(final String key) {
		return this.properties.get(key);
	}

	public void setProperty(final String key, final String value) {
		this.properties.put(key, value);
	}

	public List<DBResource> getResources() {
		return this.resources;
	}
}
