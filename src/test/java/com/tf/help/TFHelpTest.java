/*
 * Tests that the help picks a local help folder or a web page and hands it to the right opener for
 * the platform, locale and settings. Each test builds folders under a temporary lib directory,
 * sets system properties and the default locale, then calls TFHelp through reflection. The
 * expected log lines show each opener's name and its arguments joined by "|". The tests expect
 * xdg-open until os.name is changed, so they assume a Linux host.
 */
package com.tf.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the help as the editors do. TFHelp fixes its folder and URLs at class load, so each call
 * loads the compiled classes afresh. The openers on PATH are the fakes of src/test/bin, which log
 * to OPENED_LOG what they were asked to open.
 */
class TFHelpTest {

	/**
	 * OPENED_LOG must be set in the environment, or new File(null) fails and no test in the class
	 * runs.
	 */
	private static final File LOG = new File(System.getenv("OPENED_LOG"));

	/**
	 * The first eight keys match, in order, the lines expected in webPagesRegistrationAndUpdates;
	 * the last three are the web help addresses.
	 */
	private static final String[] URL_KEYS = { "tfo.help.thinkfreeOfficeOnline.url",
			"tfo.help.visitThinkfreeWebsite.url", "tfo.help.releaseNotes.url", "tfo.help.technicalSupport.url",
			"tfo.help.registerThinkfreeOffice.url", "tfo.help.sendFeeback.url", "tfo.help.checkForUpdates.url",
			"tfo.help.registerCustomer.url", "tfo.writeWebHelp.url", "tfo.calcWebHelp.url", "tfo.showWebHelp.url" };

	/**
	 * A fresh folder for each test, so help folders from one test never reach another.
	 */
	@TempDir
	File lib;

	private Properties savedProperties;

	private Locale savedLocale;

	/**
	 * This runs once, before any test sets os.name to Windows or Mac OS X; the "true" command must
	 * be on PATH.
	 */
	@BeforeAll
	static void startProcessBeforeOsNameChanges() throws Exception {
		// The JDK picks its way of starting processes from os.name at the first start.
		new ProcessBuilder("true").start().waitFor();
	}

	@BeforeEach
	void setUp() {
		// tearDown restores this copy, which undoes os.name, tfo.onlineMode, tfo.documentTypes and
		// every other property a test sets.
		savedProperties = (Properties) System.getProperties().clone();
		savedLocale = Locale.getDefault();
		// Only this test's openings may be counted; a missing log is fine.
		LOG.delete();
		System.setProperty("tfo.additionalLib.dir", lib.getPath());
		for (int i = 0; i < URL_KEYS.length; i++) {
			// Each address ends with its own key, so a logged line shows which setting was opened.
			System.setProperty(URL_KEYS[i], "http://localhost/" + URL_KEYS[i]);
		}
	}

	@AfterEach
	void tearDown() {
		System.setProperties(savedProperties);
		Locale.setDefault(savedLocale);
	}

	@Test
	void startOpensShowHelp() throws Exception {
		String folder = helpFolder("helpContents");
		loadHelp().getMethod("main", String[].class).invoke(null, new Object[] { new String[0] });
		assertOpened(new String[] { "xdg-open|" + folder + "/Show/index.htm" });
	}

	@Test
	void productHelpOpensMostSpecificLocalFolder() throws Exception {
		helpFolder("helpContents");
		// Both the plain and the fr_FR_linux folders exist; with the France locale on Linux the
		// fuller name must win.
		String folder = helpFolder("helpContents_fr_FR_linux");
		Locale.setDefault(Locale.FRANCE);
		showHelp(new int[] { 0, 1 });
		assertOpened(new String[] { "xdg-open|" + folder + "/Calc/index.htm", "xdg-open|" + folder + "/Write/index.htm" });
	}

	@Test
	void productHelpFallsBackToDocumentTypeLanguages() throws Exception {
		// Germany has no folder and ja_JP has none either, so ko_KR from the document types is the
		// match.
		String folder = helpFolder("helpContents_ko");
		Locale.setDefault(Locale.GERMANY);
		System.setProperty("tfo.documentTypes", "ja_JP,ko_KR");
		showHelp(new int[] { 2 });
		assertOpened(new String[] { "xdg-open|" + folder + "/Show/index.htm" });
	}

	@Test
	void productHelpOpensWebHelpWithoutFolderOrOnline() throws Exception {
		showHelp(new int[] { 0, 1, 2 });
		assertOpened(new String[] { "xdg-open|http://localhost/tfo.calcWebHelp.url",
				"xdg-open|http://localhost/tfo.showWebHelp.url", "xdg-open|http://localhost/tfo.writeWebHelp.url" });

		LOG.delete();
		helpFolder("helpContents");
		// A local folder exists now, yet online mode must still choose the web address.
		System.setProperty("tfo.onlineMode", "true");
		showHelp(new int[] { 2 });
		assertOpened(new String[] { "xdg-open|http://localhost/tfo.showWebHelp.url" });
	}

	@Test
	void webPagesRegistrationAndUpdates() throws Exception {
		showHelp(new int[] { 108, 100, 101, 102, 103, 104, 105, 106, 107 });
		String[] expected = new String[8];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = "xdg-open|http://localhost/" + URL_KEYS[i];
		}
		assertOpened(expected);
	}

	@Test
	void windowsOpensChmAndMacOpensHelpViewer() throws Exception {
		// A path with a space must reach hh.exe as a single argument.
		System.setProperty("tfo.additionalLib.dir", new File(lib, "Program Files").getPath());
		String folder = helpFolder("helpContents_win");
		System.setProperty("os.name", "Windows 10");
		showHelp(new int[] { 2 });
		assertOpened(new String[] { "hh.exe|" + folder + "/Show/index.chm" });

		LOG.delete();
		File viewer = new File(lib, "Help Viewer.app");
		viewer.mkdir();
		folder = helpFolder("helpContents_mac");
		System.setProperty("os.name", "Mac OS X");
		System.setProperty("tfo.mac.help", viewer.getPath());
		showHelp(new int[] { 2 });
		assertOpened(new String[] { "open|-a|" + viewer.getCanonicalPath() + "|" + folder + "/Show/index.htm" });
	}

	private String helpFolder(String name) throws Exception {
		// This reads the current lib setting, so it follows the "Program Files" change in the
		// Windows case.
		File folder = new File(System.getProperty("tfo.additionalLib.dir"), "help/" + name);
		String[] editors = { "Write", "Calc", "Show" };
		for (int i = 0; i < editors.length; i++) {
			new File(folder, editors[i]).mkdirs();
		}
		return folder.getCanonicalPath();
	}

	private static Class loadHelp() throws Exception {
		// This relative path requires running from the project root after the main classes are
		// compiled.
		URL classes = new File("target/classes").toURI().toURL();
		// With the platform loader as parent, TFHelp and its com.tf classes load afresh and see
		// the current properties.
		return new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()).loadClass("com.tf.help.TFHelp");
	}

	private static void showHelp(int[] helpTypes) throws Exception {
		Object help = loadHelp().getMethod("getInstance").invoke(null);
		Method showHelp = help.getClass().getMethod("showHelp", Component.class, int.class);
		for (int i = 0; i < helpTypes.length; i++) {
			showHelp.invoke(help, null, helpTypes[i]);
		}
	}

	/** Waits for the openers to log as many lines as expected, then compares them, both sorted: the openers run apart. */
	private static void assertOpened(String[] expected) throws Exception {
		List lines = new ArrayList();
		// The wait is at most 100 × 50 ms = 5 s; with too few lines the comparison still runs and
		// fails.
		for (int i = 0; i < 100 && lines.size() < expected.length; i++) {
			Thread.sleep(50);
			if (LOG.exists()) {
				lines = Files.readAllLines(LOG.toPath());
			}
		}
		List wanted = new ArrayList(Arrays.asList(expected));
		Collections.sort(wanted);
		Collections.sort(lines);
		assertEquals(wanted, lines);
	}
}
