/*
 * Adds three translated labels, for scale, width and colour, to the inherited resource-bundle
 * table, building the table once and caching it.
 */
package com.belteza.cad;

import com.belteza.api.Language;
import com.belteza.api.data.DataObjectRB;

public class CADObjectRB extends DataObjectRB {

	/**
	 * Static, so every instance shares the table built on the first call; later calls return it
	 * without translating again.
	 */
	private static Object[][] results = null;

	@Override
	protected Object[][] getContents() {
		if (results == null) {

			final Object[][] dataArray = super.getContents();

			// Parent rows are copied first, then three key/label rows follow.
			results = new Object[dataArray.length + 3][2];

			for (int i = 0; i < dataArray.length; i++) {
				for (int t = 0; t < dataArray[i].length; t++) {
					results[i][t] = dataArray[i][t];
				}
			}

			results[dataArray.length][0] = "scale";
			results[dataArray.length][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME,
					"scale");

			results[dataArray.length + 1][0] = "width";
			results[dataArray.length + 1][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME,
					"width");

			results[dataArray.length + 2][0] = "colour";
			results[dataArray.length + 2][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME,
					"colour");
		}

		return results;
	}
}
