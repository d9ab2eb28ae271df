package com.tf.common.util;

/**
 * The platform, from "os.name" as it is at each call.
 */
public class PlatformUtil {

	private static String osName() {
		return System.getProperty("os.name", "");
	}

	public static boolean isWindows() {
		return osName().startsWith("Windows");
	}

	public static boolean isMac() {
		return osName().startsWith("Mac");
	}

	public static boolean isMacOSX() {
		return osName().startsWith("Mac OS X");
	}

	public static boolean isLinux() {
		return osName().startsWith("Linux");
	}
}
