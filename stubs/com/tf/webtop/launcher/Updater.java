package com.tf.webtop.launcher;

import com.tf.common.util.TFSystemUtil;

import java.awt.Component;

/**
 * Stand-in for the launcher's updater, which is not part of this project. It downloads nothing:
 * checking for updates opens the update page of "tfo.help.checkForUpdates.url".
 */
public class Updater {

	public boolean isUpdateInProgress() {
		return false;
	}

	public boolean isUpdateReady() {
		return false;
	}

	/** Nothing was downloaded, so there is nothing to apply. */
	public static void applyUpdate() {
	}

	public void checkForUpdates(Component parent) {
		checkForUpdates();
	}

	public void checkForUpdates() {
		String url = System.getProperty("tfo.help.checkForUpdates.url", "http://www.help.example");
		try {
			TFSystemUtil.openUrl(url);
		} catch (Exception e) {
			System.out.println(url);
			e.printStackTrace();
		}
	}
}
