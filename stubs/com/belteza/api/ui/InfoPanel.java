/* Stand-in for the host's InfoPanel: only whether a source's data is cached. */
package com.belteza.api.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfoPanel {

	private static final InfoPanel instance = new InfoPanel();

	private final Map<Object, Boolean> dataCaching = new ConcurrentHashMap<Object, Boolean>();

	public static InfoPanel getInstance() {
		return instance;
	}

	public void setDataCaching(final Object source, final boolean caching) {
		this.dataCaching.put(source, caching);
	}
}
