package com.tf.webtop;

/**
 * Stand-in for the office application that hosts the help module; the real one is not part of
 * this project.
 */
public class ThinkfreeOffice {

	/** The stand-in holds no open documents, so it may always restart. */
	public static boolean canRestart() {
		return true;
	}
}
