/*
 * Works out at class load which local help folder to use and then opens help for the Write, Calc
 * and Show editors, and for a set of web pages, on request. The static initializer picks a help
 * directory by trying locale- and platform-tagged folder names from most to least specific. If
 * none exists, it falls back to web help. It then builds the three editor help paths. showHelp
 * maps a help type code either to one of those local files or to a URL, or to the update and
 * registration actions. launchHelp chooses how to open each target: a browser, the Windows help
 * viewer, or the macOS Help Viewer.
 */
package com.tf.help;

import com.tf.common.debug.Debug;
import com.tf.common.help.HelpProvider;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.DocumentTypeManager;
import com.tf.common.manager.EnvironmentManager;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.Updater;
import com.tf.webtop.license.Registration;
import com.tf.webtop.license.LicenseManager;

import java.awt.Component;
import java.io.File;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class TFHelp extends HelpProvider {

	
	/**
	 * Lazily creates a single TFHelp on first call and returns the same object afterwards.
	 */
	public static HelpProvider getInstance() {
		if (instance == null) {
			instance = new TFHelp();
		}
		return instance;
	}

	
    /**
     * Each URL is read from a system property once, at class initialization, with a shared default
     * when the property is unset.
     */
    private static String officeOnlineUrl = System.getProperty("tfo.help.thinkfreeOfficeOnline.url", 
    																		"http://www.help.example");
    private static String visitWebsiteUrl = System.getProperty("tfo.help.visitThinkfreeWebsite.url", 
    																			"http://www.help.example");
    private static String releaseNotesUrl = System.getProperty("tfo.help.releaseNotes.url", 
    																			"http://www.help.example");
    private static String technicalSupportUrl = System.getProperty("tfo.help.technicalSupport.url", 
    																			"http://www.help.example");
    private static String registerOfficeUrl = System.getProperty("tfo.help.registerThinkfreeOffice.url", 
    																			"http://www.help.example");
    private static String sendFeedbackUrl = System.getProperty("tfo.help.sendFeeback.url", 
    																			"http://www.help.example");
    private static String checkForUpdatesUrl = System.getProperty("tfo.help.checkForUpdates.url", 
    																			"http://www.help.example");
    private static String registerCustomerUrl = System.getProperty("tfo.help.registerCustomer.url", 
    																			"http://www.help.example");
    private static String webHelpUrl = System.getProperty("tfo.webHelp.url", 
																				"http://www.help.example");

    private static String calcWebHelpUrl = System.getProperty("tfo.calcWebHelp.url", 
																			"http://www.help.example"); 				
	
	private static String showWebHelpUrl = System.getProperty("tfo.showWebHelp.url", 
																			"http://www.help.example"); 
	
	private static String writeWebHelpUrl = System.getProperty("tfo.writeWebHelp.url", 
																			"http://www.help.example");

	
    /**
     * Set by the static initializer when no localized help folder is found; showHelp then sends
     * the three editor help types to their web URLs even in offline mode.
     */
    private static boolean usingFallbackHelp = false;

    
    /**
     * True when the chosen help folder name ends in "win"; it selects the ".chm" suffix and the
     * Windows help viewer in launchHelp.
     */
    private static boolean chmHelp = false;
    

    /**
     * These three paths are built once in the static initializer and used only when help is opened
     * locally.
     */
    private static String writeHelpPath;

 
    private static String showHelpPath;
 
    
    private static String calcHelpPath;
    
    
    static {
    	
        String helpContentsDirectoryName = null;
        String additionalLibDirectory = EnvironmentManager.getInstance().getAdditionalLibDirectory();
        String packageDir = additionalLibDirectory + File.separator + "help";
        
        if(Debug.enabled)
            System.out.println("packageDir = " + packageDir);

        // Stays empty on other platforms, which makes buildHelpCandidates skip every
        // platform-tagged name.
        String platformTag = "";
        if (PlatformUtil.isMac()) {
            platformTag = "mac";
        } else if (PlatformUtil.isLinux()) {
            platformTag = "linux";
        } else if (PlatformUtil.isWindows()) {
            platformTag = "win";
        }
            
        // Returns a canonical path such as ".../helpContents_en_win" when a matching folder
        // exists, or null when none is found.
        helpContentsDirectoryName = findHelpDirectory(packageDir+ "/helpContents", platformTag);

        if(Debug.enabled)
            System.out.println("helpContentsDirectoryName=" + helpContentsDirectoryName);

        if (helpContentsDirectoryName == null) {
            // The untagged default folder is used without checking that it exists; the fallback
            // flag keeps editor help on the web anyway.
            helpContentsDirectoryName = packageDir + "/helpContents";
            setUsingFallbackHelp(true);
        }

        // The fallback name never ends in "win", so CHM mode is only possible for a found,
        // Windows-tagged folder.
        if (helpContentsDirectoryName.endsWith("win") ) {
            setChmHelp(true);
        }

        // "index.htm" or "index.chm" 
        String helpSuffix = TFHelp.getHelpFileSuffix();

        // This must run after setChmHelp, because getHelpFileSuffix reads that flag; with CHM set
        // the Write path ends in "/Write/index.chm".
        writeHelpPath = helpContentsDirectoryName + "/Write/" + "index" + helpSuffix;
        showHelpPath = helpContentsDirectoryName + "/Show/" + "index" + helpSuffix;
        calcHelpPath = helpContentsDirectoryName + "/Calc/" + "index" + helpSuffix;
        
        if(Debug.enabled)
	        {
	            System.out.println("_writeHelp=" + writeHelpPath);
	            System.out.println("_showHelp=" + showHelpPath);
	            System.out.println("_calcHelp=" + calcHelpPath);
	        }
    }


    public void showHelp(Component parent, int helpType)
    {
    	showHelp(parent, helpType, -1);
    }


    /**
     * Codes 0, 1 and 2 open Write, Calc and Show help. Codes 100 to 107 open fixed web pages,
     * except 104, which runs registration, and 106, which checks for updates. Any other code does
     * nothing.
     */
    public void showHelp(Component parent, int helpType, int documentType) {
        switch (helpType) {
            case 0 :
                // Online mode or a missing local folder both switch to web help.
                if (EnvironmentManager.isOnlineMode() || isUsingFallbackHelp())
                    launchHelp(writeWebHelpUrl, true);
                else
                    launchHelp(writeHelpPath, false);
                break;

            case 2 :
                if (EnvironmentManager.isOnlineMode() || isUsingFallbackHelp())
                    launchHelp(showWebHelpUrl, true);
                else
                    launchHelp(showHelpPath, false);
                break;

			case 1 :
				if (EnvironmentManager.isOnlineMode() || isUsingFallbackHelp())
                    launchHelp(calcWebHelpUrl, true);
                else
                    launchHelp(calcHelpPath, false);
                break;
                    

            case 100 :
                launchHelp( officeOnlineUrl, true);
                break;
            
            case 101 :
                launchHelp( visitWebsiteUrl, true);
                break;

            case 102 :
                launchHelp(releaseNotesUrl, true);
                break;
            
            case 103 :
                launchHelp(technicalSupportUrl, true);
                break;

            case 104 :
            	registerProduct(parent);
                break;
            
            case 105 :
                launchHelp(sendFeedbackUrl, true);
                break;
            
            case 106 :
                checkForUpdates(parent);
                break;
            
            case 107 :
                launchHelp(registerCustomerUrl, true);
                break;
                
            default :
                break;
        }
    }
    
	
	/**
	 * The isWeb flag decides first; local files go to the Windows help viewer only when CHM mode
	 * is set. On macOS they go to Help Viewer only if its bundle exists. Any other case hands the
	 * file path to the general URL opener. Failures are printed with the target and never reach
	 * the caller.
	 */
	private static void launchHelp(String arg, boolean isWeb) {
        try
        {
            if(Debug.enabled)
                System.out.println("arg = " + arg);

            if(isWeb) {
                TFSystemUtil.openUrl(arg);
            } else if (PlatformUtil.isWindows() && isChmHelp()) {
                Runtime.getRuntime().exec(new String[] { "hh.exe", arg });
            } else if (PlatformUtil.isMacOSX() && getMacHelpViewer().exists()) {
            	Runtime.getRuntime().exec(new String[] { "open", "-a", getMacHelpViewer().getCanonicalPath(), arg });
            } else {
                TFSystemUtil.openUrl(arg);
            }
        }
        catch (Exception e)
        {
            System.out.println(arg);
            e.printStackTrace();
        }
    }
	
	/**
	 * An update already under way is applied only once it is ready and a restart is allowed.
	 * Otherwise a fresh check is started.
	 */
	private static void checkForUpdates(Component parent)
    {
		Updater updater = new Updater();
        if(updater.isUpdateInProgress())
        {
            if(updater.isUpdateReady() && ThinkfreeOffice.canRestart())
                Updater.applyUpdate();
        }
        else {
        	try {
				updater.checkForUpdates(parent);
        	} catch (NoSuchMethodError e) {
				updater.checkForUpdates();
        	}
        }
    }
	
	
	private static void registerProduct(Component parent) {	
		// A licensed copy shows the registration dialog over the parent; an unlicensed one opens
		// the registration page instead.
		if (LicenseManager.getInstance().isLicensed()) {
			Registration.showRegistration(parent);
		} else {
			Registration.openRegistrationPage();
		}
	}

	
    /**
     * The current locale is tried first. If nothing is found, each document type's first two
     * characters are tried as a language code, in list order, and the loop stops at the first
     * folder that exists. Returns null if every attempt fails.
     */
    private static String findHelpDirectory(String initialName, String platformTag) {
        String helpContentsDirectoryName = null; 
        
        // initial 
        try {
            // findExistingHelpFile throws rather than returning null when no candidate exists, so
            // a miss leaves the name null.
            helpContentsDirectoryName = findExistingHelpFile(initialName, LocaleUtil.getLocale(), platformTag);
        } catch (Exception ex) {
            if(Debug.enabled)
                System.out.println("helpContents exists=" + new File(initialName).exists());
            if(Debug.enabled) 
                ex.printStackTrace();
        }
        
        // add language code for other documents in use
        if (helpContentsDirectoryName == null) {
            Vector documentTypes = DocumentTypeManager.getInstance().getDocumentTypes();
            
            if (documentTypes != null) {
                int size = documentTypes.size();
                for (int i = 0; i < size; i ++) {
                    String type = (String)documentTypes.get(i);
                    
                    // Just get first two letters indicating language code.
                    String language = type.substring(0, 2);
                    
                    try {
                        helpContentsDirectoryName = findExistingHelpFile(initialName, new Locale(language), platformTag);
                        if (helpContentsDirectoryName != null) {
                            break;
                        }                        
                    } catch (Exception ex) {
                        if(Debug.enabled)
                            System.out.println("helpContents exists=" + new File(initialName).exists());
                    }
                }
            }
        }

        return helpContentsDirectoryName;
    }


    /**
     * Candidates are popped most specific first, and the first existing one is returned as a
     * canonical path. An empty stack ends in an exception.
     */
    private static String findExistingHelpFile(String initialName, Locale loc, String platformTag) throws Exception {
        Stack fileStack = buildHelpCandidates(initialName, loc, platformTag);
        while (!fileStack.isEmpty()) {
            String name = (String) fileStack.pop();
            File file = new File(name);
            if (Debug.enabled) {
				System.out.println("pop = " + name);
			}
            if (file.exists()) {
                return file.getCanonicalPath();
			}
        }
        throw new Exception("Can't find resource.");
    }


    // Pushes candidates from the most generic to the most specific, so popping tries the most specific first.
    private static Stack buildHelpCandidates(String initialName, Locale loc, String platformTag) {
        // Example: initialName ".../helpContents", locale en_US, tag "win". The pushes are
        // helpContents, helpContents_win, helpContents_en, helpContents_en_win, helpContents_en_US
        // and helpContents_en_US_win. Popping therefore tries helpContents_en_US_win first and the
        // bare helpContents last.
        String lang = loc.getLanguage(); 
        String country = loc.getCountry(); 
        String var = loc.getVariant(); 

        int lang_length = lang.length();
        int country_length = country.length();
        int var_length = var.length();
        int tag_length = (platformTag != null ? platformTag.length() : 0);

        Stack fileStack = new Stack();
        StringBuffer candidateFileName = new StringBuffer(initialName); 

        fileStack.push(initialName);
        if (tag_length > 0) {
            fileStack.push(initialName + "_" + platformTag);
        }
        
        // A locale with no language, country or variant yields only the bare and platform-tagged
        // names.
        if (lang_length + country_length + var_length == 0) {
            return fileStack;
        }

        candidateFileName.append("_");
        candidateFileName.append(lang);
        if (lang_length > 0) {
            fileStack.push(candidateFileName.toString());
            if (tag_length > 0) {
                fileStack.push(candidateFileName.toString() + "_" + platformTag);
            }
        }
        if (country_length + var_length == 0) {
            return fileStack;
        }

        // The separator is appended even when the country is empty. A variant-only locale such as
        // en with variant X therefore produces helpContents_en__X.
        candidateFileName.append("_");
        candidateFileName.append(country);
        if (country_length > 0) {
            fileStack.push(candidateFileName.toString());
            if (tag_length > 0) {
                fileStack.push(candidateFileName.toString() + "_" + platformTag);
            }
        }
        if (var_length == 0) {
            return fileStack;
        }
        
        candidateFileName.append("_");
        candidateFileName.append(var);
        if (var_length > 0) {
            fileStack.push(candidateFileName.toString());
            if (tag_length > 0) {
                fileStack.push(candidateFileName.toString() + "_" + platformTag);
            }
        }
        return fileStack;
    }


    private static void setUsingFallbackHelp(boolean flag) {
        usingFallbackHelp = flag;
    }

    private static boolean isUsingFallbackHelp() {
        return usingFallbackHelp;
    }

    
    private static void setChmHelp(boolean flag) {
        chmHelp = flag;
    }

    private static boolean isChmHelp() {
        return chmHelp;
    }
    
    
    private static String getHelpFileSuffix() {
        if (isChmHelp()) {
            return ".chm";
        } else {
            return ".htm";
        }
    }
    
    
	private static File getMacHelpViewer() {
		// The tfo.mac.help property overrides the default macOS Help Viewer location; launchHelp
		// checks that the resulting file exists before using it.
		String helpViewerPath = System.getProperty("tfo.mac.help");
		if (helpViewerPath == null) {
			helpViewerPath = "/System/Library/CoreServices/Help Viewer.app";
		}
		return new File(helpViewerPath);
	}
	
	
    public static void main(String[] args) {
       // Opens Show help, code 2, with no parent component; the result depends on what the static
       // initializer found.
       TFHelp.getInstance().showHelp(null, 2);
    }


}
