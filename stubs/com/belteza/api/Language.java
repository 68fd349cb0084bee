/* Stand-in for the host's Language: translations come from the ResourceBundle named after the file. */
package com.belteza.api;

import java.util.Locale;
import java.util.ResourceBundle;

public class Language {

	/**
	 * The text of key in the language file, in the default locale.
	 */
	public static String getTranslatedText(final String file, final String key) {
		return ResourceBundle.getBundle(file).getString(key);
	}

	/**
	 * The text of key in the language file, in the given locale.
	 */
	public static String getTranslatedText(final String file, final String key, final Locale locale) {
		return ResourceBundle.getBundle(file, locale).getString(key);
	}
}
