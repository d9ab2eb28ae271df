/*
 * Gives the locale the help code uses: the JVM default locale.
 */
package com.tf.common.i18n;

import java.util.Locale;

public class LocaleUtil {

	/** The user's locale. */
	public static Locale getLocale() {
		return Locale.getDefault();
	}
}
