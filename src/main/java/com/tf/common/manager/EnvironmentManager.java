package com.tf.common.manager;

public class EnvironmentManager {

	private static EnvironmentManager instance;

	public static EnvironmentManager getInstance() {
		if (instance == null) {
			instance = new EnvironmentManager();
		}
		return instance;
	}

	/**
	 * The folder of optional components such as help: "tfo.additionalLib.dir", by default "lib"
	 * in the working folder.
	 */
	public String getAdditionalLibDirectory() {
		return System.getProperty("tfo.additionalLib.dir", "lib");
	}

	/** True when "tfo.onlineMode" is true. */
	public static boolean isOnlineMode() {
		return Boolean.getBoolean("tfo.onlineMode");
	}
}
