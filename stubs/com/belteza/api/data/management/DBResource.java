/* Stand-in for the host's DBResource: a file a saved object refers to. */
package com.belteza.api.data.management;

import java.io.File;
import java.net.URI;

public class DBResource {

	private final URI uri;

	public DBResource(final URI uri) {
		this.uri = uri;
	}

	public File getFile() {
		return new File(this.uri);
	}
}
