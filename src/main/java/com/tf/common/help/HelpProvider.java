package com.tf.common.help;

import java.awt.Component;

/**
 * The help of the suite as the editors call it.
 */
public abstract class HelpProvider {

	/** The one provider, kept by the implementation's getInstance(). */
	protected static HelpProvider instance;

	public abstract void showHelp(Component parent, int helpType);

	public abstract void showHelp(Component parent, int helpType, int documentType);
}
