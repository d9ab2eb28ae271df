package com.tf.common.manager;

import java.util.StringTokenizer;
import java.util.Vector;

public class DocumentTypeManager {

	private static DocumentTypeManager instance;

	public static DocumentTypeManager getInstance() {
		if (instance == null) {
			instance = new DocumentTypeManager();
		}
		return instance;
	}

	/**
	 * The document types in use, each a String that starts with its two-letter language code,
	 * from the comma-separated "tfo.documentTypes"; empty when that is unset.
	 */
	public Vector getDocumentTypes() {
		Vector types = new Vector();
		StringTokenizer tokens = new StringTokenizer(System.getProperty("tfo.documentTypes", ""), ",");
		while (tokens.hasMoreTokens()) {
			types.add(tokens.nextToken().trim());
		}
		return types;
	}
}
