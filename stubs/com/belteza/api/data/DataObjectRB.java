/* Stand-in for the host's DataObjectRB: the property sheet's labels of the base properties. */
package com.belteza.api.data;

import java.util.ListResourceBundle;

public class DataObjectRB extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		return new Object[][] { { "name", "Name" } };
	}
}
