package com.tf.webtop.license;

/**
 * Stand-in for the licence service, which can't be had here. It always refuses: no copy is
 * licensed.
 */
public class LicenseManager {

	private static LicenseManager instance;

	public static LicenseManager getInstance() {
		if (instance == null) {
			instance = new LicenseManager();
		}
		return instance;
	}

	public boolean isLicensed() {
		return false;
	}
}
