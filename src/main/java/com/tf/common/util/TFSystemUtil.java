package com.tf.common.util;

import java.io.IOException;

public class TFSystemUtil {

	/**
	 * Opens a web address or a local file path in the user's browser. The address is passed as
	 * one argument.
	 */
	public static void openUrl(String url) throws IOException {
		String[] command;
		if (PlatformUtil.isWindows()) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		} else if (PlatformUtil.isMac()) {
			command = new String[] { "open", url };
		} else {
			command = new String[] { "xdg-open", url };
		}
		Runtime.getRuntime().exec(command);
	}
}
