package com.tf.common.debug;

/**
 * Debug output switch, on when the system property "tfo.debug" is true.
 */
public class Debug {

	public static boolean enabled = Boolean.getBoolean("tfo.debug");
}
