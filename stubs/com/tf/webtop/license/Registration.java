package com.tf.webtop.license;

import com.tf.common.util.TFSystemUtil;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * Stand-in for the registration service, which can't be had here: a plain dialog for a licensed
 * copy, and the registration page of "tfo.help.registerThinkfreeOffice.url" for the others.
 */
public class Registration {

	public static void showRegistration(Component parent) {
		JOptionPane.showMessageDialog(parent, "Registration");
	}

	public static void openRegistrationPage() {
		String url = System.getProperty("tfo.help.registerThinkfreeOffice.url", "http://www.help.example");
		try {
			TFSystemUtil.openUrl(url);
		} catch (Exception e) {
			System.out.println(url);
			e.printStackTrace();
		}
	}
}
