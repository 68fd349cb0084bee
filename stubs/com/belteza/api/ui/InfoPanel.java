/* Stand-in for the host's InfoPanel: the stand-in host shows no info panel and caches nothing. */
package com.belteza.api.ui;

public class InfoPanel {

	private static final InfoPanel instance = new InfoPanel();

	public static InfoPanel getInstance() {
		return instance;
	}

	/**
	 * Whether the panel caches the source's data; the stand-in has no panel to tell.
	 */
	public void setDataCaching(final Object source, final boolean caching) {
	}
}
