/*
 * Static helpers for the Swing UI: building file and directory paths, scaling sizes by a font
 * factor, choosing the default locale and look and feel, installing one font across Swing
 * defaults, opening references with a platform-specific opener, checking the license, exporting
 * the open document, and tracking hidden columns. A static initializer fills a 95-entry string
 * table before any method runs, and almost every path piece, property name, UIManager key and
 * message key is read from it by index. As a LoadListener, documentLoaded replaces the static
 * hidden-column list and flag, which isColumnVisible and isHiddenFlagSet then read.
 * isSupportedLocale stays false until initLookAndFeel has filled supportedLocales, and applyFonts
 * picks its font family from whatever default locale is set when it runs.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ScheduleDocument;
import com.brabeza.LoadException;

/**
 * All state is static; an instance is needed only so documentLoaded can be registered as a
 * callback, and every instance writes the same shared fields.
 */
public class UiUtils implements LoadListener
{

	public static float getFontScale() {
		return fontScale;
	}
	
	/**
	 * In the code shown, only initLookAndFeel changes the scale, setting it to 1.2 when
	 * getLafState returns 1.
	 */
	protected static void setFontScale(float fontScale) {
		UiUtils.fontScale = fontScale;
	}
	
	/**
	 * Multiplies by the current scale, for example 10 with scale 1.2 gives 12.0; callers that need
	 * pixels cast the result to int.
	 */
	public static float scaleByFontScale(float original) {
		return original * fontScale;
	}

	/**
	 * Returns the text before the last separator, with one separator appended when trailingSlash
	 * is true; with a "/" separator, "a/b/c.txt" and true give "a/b/". With no separator,
	 * lastIndexOf gives -1, substring(0, -1) throws, and the catch returns "".
	 */
	public static String getParentPath(String path, boolean trailingSlash) {
		try {
			int lastOccurenceIdx = path.lastIndexOf(Messages.fileSeparator);
			return path.substring(0, lastOccurenceIdx) + (trailingSlash ? Messages.fileSeparator : "");
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the text after the last separator, so "a/b/c.txt" gives "c.txt"; a path with no
	 * separator, such as "c.txt", gives "" rather than the path itself.
	 */
	public static String getBaseName(String path) {
		int lastOccurenceIdx = path.lastIndexOf(Messages.fileSeparator);
		if (lastOccurenceIdx > -1) {
			String baseName = path.substring(lastOccurenceIdx + 1, path.length());
			String trailing = "";
			while (!trailing.isEmpty() && baseName.endsWith(trailing)) {
				baseName = baseName.substring(0, baseName.length() - 1);
			}
			return baseName;
		}
		else {
			return "";
		}
	}

	/**
	 * The action command is set to the label text, so one listener shared by several buttons can
	 * tell them apart through getActionCommand.
	 */
	public static JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.setActionCommand(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Uses a fixed 5 px width that ignores the font scale, unlike createDefaultVerticalSpacer.
	 */
	public static Component createDefaultHorizontalSpacer() {
		return createHorizontalSpacer(5);
	}

	/**
	 * A rigid area with zero height takes up only horizontal space in a box layout.
	 */
	public static Component createHorizontalSpacer(int px) {
		return Box.createRigidArea(new Dimension(px, 0));
	}

	public static Component createDefaultVerticalSpacer() {
		// The height is 10 times the font scale, truncated: 10 px at scale 1.0 and 12 px at scale
		// 1.2.
		return createVerticalSpacer((int) UiUtils.scaleByFontScale(10));
	}

	public static Component createVerticalSpacer(int px) {
		return Box.createRigidArea(new Dimension(0, px));
	}

	/**
	 * Plain concatenation: no separator is inserted between the base directory and the table
	 * entry.
	 */
	public static String getImageDir() {
		return MainFrame.getBaseDirectory() + stringTable[18];
	}

	public static String getLibDir() {
		return MainFrame.getBaseDirectory() + stringTable[19];
	}

	/**
	 * The icon directory is nested inside the image directory, so it follows any change to
	 * getImageDir.
	 */
	public static String getIconDir() {
		return getImageDir() + stringTable[0];
	}

	public static String getDataDir() {
		return MainFrame.getBaseDirectory() + stringTable[92];
	}

	/**
	 * Builds entry 81 + osDir + separator + configDir + translation directory + separator + entry
	 * 76 + separator, where osDir is the value of the system property named by entry 80, or ""
	 * when entry 80 is empty.
	 */
	public static String getLocaleDirPath() {
		String osDir = stringTable[80].isEmpty() ? "" : System.getProperty(stringTable[80]);
		String translationDir = stringTable[77];
		Locale locale = Locale.getDefault();
		// The first translation matches three locale constants, the second matches two and the
		// third matches one; any other default locale keeps the directory from entry 77.
		if (locale.equals(Locales.FIRST_TRANSLATION) || locale.equals(Locales.FIRST_TRANSLATION_VARIANT) || locale.equals(Locales.FIRST_TRANSLATION_REGIONAL)) {
			translationDir = stringTable[78];
		}
		else {
			if (locale.equals(Locales.SECOND_TRANSLATION) || locale.equals(Locales.SECOND_TRANSLATION_VARIANT)) {
				translationDir = stringTable[79];
			}
			else {
				if (locale.equals(Locales.THIRD_TRANSLATION)) {
					translationDir = stringTable[82];
				}
			}
		}
		// Adds a separator only when osDir lacks one. When osDir is "", one separator is added,
		// because "" does not end with a separator.
		String slashIfNeeded = "";
		if (!osDir.endsWith(Messages.fileSeparator)) {
			slashIfNeeded = Messages.fileSeparator;
		}
		osDir += slashIfNeeded + configDir + translationDir + Messages.fileSeparator;
		String result = stringTable[81] + osDir + stringTable[76] + Messages.fileSeparator;
		return result;
	}

	/**
	 * Prefers the settings file in the per-user data directory and returns it when it exists.
	 * Otherwise it builds a second path from the property named by entry 12 and entries 14 and 11,
	 * and returns that path whether or not the file exists; only the log message differs.
	 */
	public static String getSettingsFilePath()	{
		AppDirectories directories = new AppDirectories(Preferences.getAppName(), Preferences.getVendorName());
    	String recommendedPath = directories.getUserDataDir() + File.separator + stringTable[11];
    	File recommendedFile = new File(recommendedPath);
        if (recommendedFile.exists()) {
        	AppLogger.info(stringTable[10]);
        	return recommendedFile.getPath();
        }
        
    	// Joins with File.separator rather than Messages.fileSeparator. When entry 12 is empty,
    	// the path starts with a bare separator.
    	final String path = (stringTable[12].isEmpty() ? "" : System.getProperty(stringTable[12])) + File.separator + stringTable[14] + File.separator + stringTable[11];
        final File file = new File(path);
        boolean b = file.exists();
        if (!b) {
        	AppLogger.error(stringTable[13] + path);
        	return path;
        }
        AppLogger.info(stringTable[9]);
        return path;
    }

    /**
     * The four data-file getters each append one table entry to getDataDir, and each has a
     * matching canRead check below.
     */
    public static String getPathOne() {
        return getDataDir() + stringTable[17];
    }

    public static String getPathTwo() {
    	return getDataDir() + stringTable[15];
    }

    public static String getPathThree() {
    	return getDataDir() + stringTable[90];
    }
    
    public static String getPathFour() {
    	return getDataDir() + stringTable[91];
    }
    
    /**
     * Reports readability by opening a FileReader and closing it at once. Any exception, such as a
     * missing file or a denied permission, gives false, and the contents are never read.
     */
    public static boolean canReadPathOne() {
    	boolean b = true;
		try {
			new FileReader(getPathOne()).close();
		}
		catch (final Exception e) {
			b = false;
		}
		return b;
    }
    
    public static boolean canReadPathFour() {
    	boolean b = true;
		try {
			new FileReader(getPathFour()).close();
		}
		catch (final Exception e) {
			b = false;
		}
		return b;
    }
    
    public static boolean canReadPathTwo() {
    	boolean b = true;
		try {
			new FileReader(getPathTwo()).close();
		}
		catch (final Exception e) {
			b = false;
		}
		return b;
    }
    
    public static boolean canReadPathThree() {
    	boolean b = true;
		try {
			new FileReader(getPathThree()).close();
		}
		catch (final Exception e) {
			b = false;
		}
		return b;
    }
    
    /**
     * Before any document is loaded, hiddenIndices is the empty list from the static initializer,
     * so every index counts as visible. The int index is autoboxed for contains.
     */
    public static boolean isColumnVisible(final int index) {
		return !UiUtils.hiddenIndices.contains(index);
	}

	public static boolean isHiddenFlagSet() {
		return UiUtils.hiddenFlag;
	}
    
    @Override
	public void documentLoaded(final ScheduleDocument dateRange) {
		UiUtils.hiddenIndices = new ArrayList<>();
		UiUtils.hiddenFlag = false;
		if (dateRange != null) {
			UiUtils.hiddenIndices = dateRange.getHiddenIndices();
			UiUtils.hiddenFlag = dateRange.getHiddenFlag();
		}
	}
    
    /**
     * Opens a save dialog with no parent, starting in the last directory the directory store
     * remembers. After approval it stores the chosen file's path, completes the extension if
     * needed and saves the open document. Nothing is saved when the dialog is cancelled or no
     * document is open.
     */
    public static void exportWithFileChooser() {
		JFileChooser fileChooser = new JFileChooser();
		FileNameValidator validator = new DateRangeDescriptor();
		String lastDirectory = Preferences.getDirectoryStore().getLastDirectory();
		if (lastDirectory != null && lastDirectory.length() > 0) {
			fileChooser.setCurrentDirectory(new File(lastDirectory));
		}
		fileChooser.setFileFilter(validator);
		int result = fileChooser.showSaveDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			String path = fileChooser.getSelectedFile().getAbsolutePath();
			Preferences.getDirectoryStore().setLastDirectory(fileChooser.getSelectedFile().getPath());
			// A path the validator rejects gets the extension appended, so "plan" becomes "plan"
			// followed by getExtension().
			if (!validator.accepts(path)) {
				path += validator.getExtension();
			}
			if (MainFrame.getDocument() != null) {
				MainFrame.showWaitCursor();
				// Only LoadException is caught here and reported at level 30. Any other exception
				// leaves the method before the cursor call below.
				try {
					MainFrame.showWaitCursor();
					MainFrame.getDocument().save(path);
					AppLogger.status(Messages.getText(UiUtils.stringTable[74]) + path);
				}
				catch (LoadException e) {
					AppLogger.report(30, Messages.getText(UiUtils.stringTable[73]));
				}
				// Runs after both a successful save and a caught LoadException.
				MainFrame.setBusyCursor(true);
			}
		}
	}
    
    /**
     * Copies the text character by character and replaces each space with entry 87, so "a b"
     * becomes "a", entry 87, then "b". Empty text gives "".
     */
    public static String encodeSpaces(String text) {
		StringBuffer buffer = new StringBuffer();
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == ' ') {
				buffer.append(UiUtils.stringTable[87]);
			}
			else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
    
    /**
     * Picks the opener by platform. Both Windows variants pass both arguments to LinkOpener, Mac
     * passes only refString to ReflectiveInvoker, and Linux or Unix passes only refString to
     * ExternalOpener. Any other platform returns false without trying.
     */
    public static boolean validateWithProvider(String refString, String eflags) {
		boolean retVal = false;
		final OperatingSystemDetector osDetector = new OperatingSystemDetector();
		switch (osDetector.getPlatform()) {
		case WindowsVista:
		case Windows:
			retVal = new LinkOpener().openLink(refString, eflags);
			break;
		case Mac:
			retVal = new ReflectiveInvoker().invoke(refString);
			break;
		case Linux:
		case Unix:
			retVal = new ExternalOpener().open(refString);
			break;
		default:
			break;
		}
		return retVal;
	}

    
    public static boolean validateDefault(String url) {
		return validateWithFallback(url, "");
	}

    /**
     * Makes at most two attempts: the URL as given, then with entry 85 prefixed. The second
     * attempt runs only if the first returns false, and a failure of both is logged at level 20.
     * fallbackUrl reaches only the Windows branch of validateWithProvider.
     */
    public static boolean validateWithFallback(String url, String fallbackUrl) {
		boolean b;
		b = validateWithProvider(url, fallbackUrl);
		if (!b) {
			b = validateWithProvider(UiUtils.stringTable[85] + url, fallbackUrl);
		}
		if (!b) {
			AppLogger.log(20, UiUtils.stringTable[86]);
		}
		return b;
	}
    
    /**
     * showOptionDialog takes the message before the title, so the first argument is shown as the
     * message and the second as the window title. Closing the dialog returns CLOSED_OPTION, which
     * counts as no.
     */
    public static boolean showConfirmDialog(String title, String text) {
		int result = JOptionPane.showOptionDialog(MainFrame.instance, title, text, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		return result == JOptionPane.YES_OPTION;
	}
    
    /**
     * Returns true only for a license that is valid for requiredPermissions, not expired and
     * without restrictions. Each failure has a code: 4 forced, 1 no license file, 2 invalid or
     * unreadable, 3 expired, 7 restricted. With showFailure false every failure returns false
     * silently; otherwise the result is what LicenseDialog.showFailure returns for the code.
     */
    static boolean checkLicense(boolean forceCheck, int requiredPermissions, boolean showFailure) {
        String license;
        int result;
        if (forceCheck) {
            result = 4;
            return showFailure && LicenseDialog.showFailure(result);
        }
        if (!(LicenseStore.exists(UiUtils.getSettingsFilePath())))
		{
			result = 1;
			return showFailure && LicenseDialog.showFailure(result);
        }
       
        try {
	    // A read failure leaves an empty license string, which is then judged by isValid like any
	    // other text.
	    license = LicenseStore.readLicense(UiUtils.getSettingsFilePath());
        } catch (Exception e) {
            license = "";
        }
        if (LicenseStore.isValid(license, requiredPermissions))
        {
			if (LicenseStore.isExpired(license))
			{
			    result = 3;
				return showFailure && LicenseDialog.showFailure(result);
			}
			if (!LicenseStore.hasRestrictions(license))
			{
				return true;
			}
			// A valid, unexpired license that has restrictions still falls through to the failure
			// path with code 7.
			result = 7;
        }
        else
        {
            result = 2;
        }
		return showFailure && LicenseDialog.showFailure(result);

    }
    
    /**
     * Returns 1 only when entry 16 names a system property whose value is set and non-empty; an
     * empty name or an unset property gives 0. initLookAndFeel treats 1 as the branch that skips
     * the look and feel and locale setup.
     */
    public static int getLafState() {
		return ((!UiUtils.stringTable[16].isEmpty() && !System.getProperty(UiUtils.stringTable[16], "").equals("")) ? 1 : 0);
	}
    
    public static boolean isWindowsOs() {
		// Compares the lowercased property value, so a match does not depend on case. An empty
		// entry 89 or a missing property gives false.
		return !UiUtils.stringTable[89].isEmpty() && System.getProperty(UiUtils.stringTable[89], "").toLowerCase().contains(UiUtils.stringTable[88]);
	}
    
    /** True while a document loads: the filter controls ignore changes then */
    public static boolean isBlocked() {
		// A frame with zero free permits on loadPermit counts as blocked; with no frame instance
		// the method never reports blocked.
		return (MainFrame.instance != null) && (MainFrame.instance.loadPermit.availablePermits() == 0);
	}

    public static boolean isSystemLookAndFeel() {
		// True only on Windows and when the installed look and feel class is exactly the system
		// one.
		return (isWindowsOs() && (UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName())));
	}
    
    /**
     * Makes a single read of at most 80 characters from the file named by entry 75 and trims them.
     * A failure to open or read gives "", and longer content is cut off.
     */
    static String readLocaleFile() {
		char[] result = new char[80];
		int count;
		try (final FileReader fileReader = new FileReader(stringTable[75])) {
			count = fileReader.read(result);
		} catch (Exception e) {
			return "";
		}
		String identifier = new String(result, 0, count).trim();
		return identifier;
	}
    
    /**
     * Sets the property from entry 7 first. When getLafState is 0, installs MainFrame's look and
     * feel, then sets the default locale from the identifier in the locale file. If installing the
     * look and feel throws, locale selection is skipped and only the message is logged. Afterwards
     * it fills supportedLocales; a second call adds the same six locales again.
     */
    public static void initLookAndFeel() {
		if (!UiUtils.stringTable[7].isEmpty()) {
			System.setProperty(UiUtils.stringTable[7], UiUtils.stringTable[3]);
		}
		if (UiUtils.getLafState() == 0) {
			try {
				UIManager.setLookAndFeel(MainFrame.getLookAndFeel());
				String iLocaleFile = UiUtils.readLocaleFile();
				// compareTo returning 0 means the identifier is equal to the table entry.
				boolean b = iLocaleFile.compareTo(UiUtils.stringTable[5]) == 0;
				if (b) {
					Locale.setDefault(Locales.BASE_LANGUAGE);
				} else {
					b = iLocaleFile.compareTo(UiUtils.stringTable[4]) == 0;
					if (b) {
						Locale.setDefault(Locales.FIRST_TRANSLATION);
					} else {
						b = iLocaleFile.compareTo(UiUtils.stringTable[8]) == 0;
						if (b) {
							Locale.setDefault(Locales.SECOND_TRANSLATION);
						} else {
							b = iLocaleFile.compareTo(UiUtils.stringTable[1]) == 0;
							if (b) {
								Locale.setDefault(Locales.THIRD_TRANSLATION);
							} else {
								// An unmatched identifier leaves the current default locale in
								// place.
								Locale.setDefault(Locale.getDefault());
							}
						}
					}
				}
			} catch (Exception e) {
				AppLogger.error(e.getMessage());
			}
		} else {
			// With scale 1.2, for example, the default vertical spacer becomes 12 px.
			UiUtils.setFontScale(1.2f);
		}
		UiUtils.supportedLocales.add(Locales.FIRST_TRANSLATION_VARIANT);
		UiUtils.supportedLocales.add(Locales.FIRST_TRANSLATION);
		UiUtils.supportedLocales.add(Locales.FIRST_TRANSLATION_REGIONAL);
		UiUtils.supportedLocales.add(Locales.SECOND_TRANSLATION);
		UiUtils.supportedLocales.add(Locales.SECOND_TRANSLATION_VARIANT);
		UiUtils.supportedLocales.add(Locales.THIRD_TRANSLATION);
		// The final property is set only on Windows and only when entry 2 is non-empty.
		if (UiUtils.isWindowsOs() && !UiUtils.stringTable[2].isEmpty()) {
			System.setProperty(UiUtils.stringTable[2], UiUtils.stringTable[6]);
		}
	}
    
    /**
     * Returns false for every locale until initLookAndFeel has added the supported ones.
     */
    public static boolean isSupportedLocale() {
		return supportedLocales.contains(Locale.getDefault());
	}
	

    /**
     * Takes the size from the UIManager font under entry 40, or from a new JLabel's font when that
     * key has none, and does not apply the font scale. It first builds a font from entry 58,
     * falling back to entry 37, then replaces it with the first installed family from a
     * locale-specific candidate list.
     */
    static void applyFonts(Container component) {
	String[] families = null;
	final Locale locale = Locale.getDefault();
	Font root = UIManager.getFont(UiUtils.stringTable[40]);
	if (root == null) {
		root = new JLabel().getFont();
	}
	try {
		UiUtils.font = new Font(UiUtils.stringTable[58], Font.PLAIN, root.getSize());
	}
	catch (Exception e) {
		UiUtils.font = new Font(UiUtils.stringTable[37], Font.PLAIN, root.getSize());
	}
	boolean first = true;
	// Family names are requested in Locale.US, so matching against the candidate names does not
	// depend on the default locale.
	final String[] installedFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
	if (locale.equals(Locales.FIRST_SCRIPT) || locale.equals(Locales.FIRST_SCRIPT_VARIANT)) {
		families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[71], UiUtils.stringTable[34], UiUtils.stringTable[68] };
	}
	else {
		if (locale.equals(Locales.SECOND_SCRIPT)) {
			families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[29], UiUtils.stringTable[41], UiUtils.stringTable[44] };
		}
		else {
			if (locale.equals(Locales.SECOND_SCRIPT_VARIANT)) {
				families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[29], UiUtils.stringTable[41], UiUtils.stringTable[44] };
			}
			else {
				if (locale.equals(Locales.SECOND_SCRIPT_REGIONAL)) {
					families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[29], UiUtils.stringTable[41], UiUtils.stringTable[44] };
				}
				else {
					if (locale.equals(Locales.THIRD_SCRIPT) || locale.equals(Locales.THIRD_SCRIPT_VARIANT)) {
						families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[55], UiUtils.stringTable[24], UiUtils.stringTable[69] };
					}
					else {
						if (locale.equals(Locales.FOURTH_SCRIPT) || locale.equals(Locales.FOURTH_SCRIPT_VARIANT)) {
							families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[53], UiUtils.stringTable[22], UiUtils.stringTable[50] };
						}
						else {
							// Locales without their own list try only entries 58 and 37.
							families = new String[] { UiUtils.stringTable[58], UiUtils.stringTable[37] };
						}
					}
				}
			}
		}
	}
	final int familyCount = families.length;
	// Use the first candidate family that is installed.
	search: {
		for (int i = 0; i < familyCount; ++i) {
			final String family = families[i];
			if (!first) {
				break search;
			}
			final int index = Messages.indexOf(installedFamilies, family);
			if (index > -1) {
				UiUtils.font = new Font(family, Font.PLAIN, root.getSize());
				first = false;
			}
		}
	}
	// The same font instance is stored under 39 UIManager keys. Components created afterwards pick
	// it up, while component below is the only existing one whose font is set here.
	UIManager.put(UiUtils.stringTable[39], UiUtils.font);
	UIManager.put(UiUtils.stringTable[67], UiUtils.font);
	UIManager.put(UiUtils.stringTable[32], UiUtils.font);
	UIManager.put(UiUtils.stringTable[40], UiUtils.font);
	UIManager.put(UiUtils.stringTable[33], UiUtils.font);
	UIManager.put(UiUtils.stringTable[47], UiUtils.font);
	UIManager.put(UiUtils.stringTable[43], UiUtils.font);
	UIManager.put(UiUtils.stringTable[72], UiUtils.font);
	UIManager.put(UiUtils.stringTable[63], UiUtils.font);
	UIManager.put(UiUtils.stringTable[46], UiUtils.font);
	UIManager.put(UiUtils.stringTable[35], UiUtils.font);
	UIManager.put(UiUtils.stringTable[62], UiUtils.font);
	UIManager.put(UiUtils.stringTable[23], UiUtils.font);
	UIManager.put(UiUtils.stringTable[54], UiUtils.font);
	UIManager.put(UiUtils.stringTable[59], UiUtils.font);
	UIManager.put(UiUtils.stringTable[48], UiUtils.font);
	UIManager.put(UiUtils.stringTable[56], UiUtils.font);
	UIManager.put(UiUtils.stringTable[30], UiUtils.font);
	UIManager.put(UiUtils.stringTable[45], UiUtils.font);
	UIManager.put(UiUtils.stringTable[66], UiUtils.font);
	UIManager.put(UiUtils.stringTable[27], UiUtils.font);
	UIManager.put(UiUtils.stringTable[42], UiUtils.font);
	UIManager.put(UiUtils.stringTable[52], UiUtils.font);
	UIManager.put(UiUtils.stringTable[36], UiUtils.font);
	UIManager.put(UiUtils.stringTable[20], UiUtils.font);
	UIManager.put(UiUtils.stringTable[57], UiUtils.font);
	UIManager.put(UiUtils.stringTable[49], UiUtils.font);
	UIManager.put(UiUtils.stringTable[65], UiUtils.font);
	UIManager.put(UiUtils.stringTable[31], UiUtils.font);
	UIManager.put(UiUtils.stringTable[70], UiUtils.font);
	UIManager.put(UiUtils.stringTable[26], UiUtils.font);
	UIManager.put(UiUtils.stringTable[28], UiUtils.font);
	UIManager.put(UiUtils.stringTable[60], UiUtils.font);
	UIManager.put(UiUtils.stringTable[61], UiUtils.font);
	UIManager.put(UiUtils.stringTable[38], UiUtils.font);
	UIManager.put(UiUtils.stringTable[25], UiUtils.font);
	UIManager.put(UiUtils.stringTable[51], UiUtils.font);
	UIManager.put(UiUtils.stringTable[64], UiUtils.font);
	UIManager.put(UiUtils.stringTable[21], UiUtils.font);
	component.setFont(UiUtils.font);
	UiUtils.font = UiUtils.font;
	// Passes the chosen font's name to ScheduleDocument as its default font name.
	ScheduleDocument.setDefaultFontName(UiUtils.font.getName());
    }
    
    /**
     * Null until applyFonts has run.
     */
    public static Font getFont() {
		return UiUtils.font;
	}
    
    public static boolean isNotificationEnabled() {
		return UiUtils.notificationsEnabled;
	}
    
    /**
     * Logs entry 93 or 94 at level 10, depending on the new state.
     */
    public static void setNotificationEnabled(boolean enable) {
		UiUtils.notificationsEnabled = enable;
		AppLogger.report(10, (enable ? UiUtils.stringTable[93] : UiUtils.stringTable[94]));
	}
	
    /**
     * Chooses between two images in the image directory depending on MainFrame.isRibbon.
     */
    public static Image getIconImage() {
		if (MainFrame.isRibbon()) {
			return new ImageIcon(UiUtils.getImageDir() + UiUtils.stringTable[84]).getImage();
		}
		else {
			return new ImageIcon(UiUtils.getImageDir() + UiUtils.stringTable[83]).getImage();
		}
	}
    
    public static final Color backgroundColor = Color.lightGray;
    public static final Color accentColor = Color.blue;

    /**
     * Written only by applyFonts and read through getFont.
     */
    private static Font font = null;
    /**
     * Stays 1.0 unless initLookAndFeel takes its getLafState() == 1 branch.
     */
    private static float fontScale = 1.0f;
	
	/**
	 * Assigned once in the static initializer and always ends with a separator; getLocaleDirPath
	 * places it between the OS directory and the translation directory.
	 */
	private static final String configDir;
    private static Vector<Locale> supportedLocales;
    
    /**
     * Replaced on every documentLoaded call; starts as an empty list, so all columns count as
     * visible.
     */
    private static ArrayList<Integer> hiddenIndices;
    private static boolean hiddenFlag;
    private static boolean notificationsEnabled;
    
    /**
     * Callers read entries by fixed position, so an entry's index must not change without updating
     * every reader.
     */
    private static final String[] stringTable;
	
	// Decodes the string table, one entry per index.
	static {
		// The JVM completes this initializer before any static method of the class runs, and the
		// field initializers above it, such as font and fontScale, run first in textual order.
		stringTable = new String[95];
		String encoded = "";
		int l = 0;
		// Each pass decodes encoded, stores the result at index l and advances l by one; case 94
		// sets l to 95 and ends the loop, so indices 0 to 94 are each written exactly once.
		do {
			String adjustedLine = UiUtils.decodeString(UiUtils.decodeChars(encoded));
			switch (l) {
				case 0: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 1;
					break;
				}
				case 1: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 2;
					break;
				}
				case 2: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 3;
					break;
				}
				case 3: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 4;
					break;
				}
				case 4: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 5;
					break;
				}
				case 5: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 6;
					break;
				}
				case 6: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 7;
					break;
				}
				case 7: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 8;
					break;
				}
				case 8: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 9;
					break;
				}
				case 9: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 10;
					break;
				}
				case 10: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 11;
					break;
				}
				case 11: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 12;
					break;
				}
				case 12: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 13;
					break;
				}
				case 13: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 14;
					break;
				}
				case 14: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 15;
					break;
				}
				case 15: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 16;
					break;
				}
				case 16: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 17;
					break;
				}
				case 17: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 18;
					break;
				}
				case 18: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 19;
					break;
				}
				case 19: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 20;
					break;
				}
				case 20: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 21;
					break;
				}
				case 21: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 22;
					break;
				}
				case 22: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 23;
					break;
				}
				case 23: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 24;
					break;
				}
				case 24: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 25;
					break;
				}
				case 25: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 26;
					break;
				}
				case 26: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 27;
					break;
				}
				case 27: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 28;
					break;
				}
				case 28: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 29;
					break;
				}
				case 29: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 30;
					break;
				}
				case 30: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 31;
					break;
				}
				case 31: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 32;
					break;
				}
				case 32: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 33;
					break;
				}
				case 33: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 34;
					break;
				}
				case 34: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 35;
					break;
				}
				case 35: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 36;
					break;
				}
				case 36: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 37;
					break;
				}
				case 37: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 38;
					break;
				}
				case 38: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 39;
					break;
				}
				case 39: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 40;
					break;
				}
				case 40: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 41;
					break;
				}
				case 41: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 42;
					break;
				}
				case 42: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 43;
					break;
				}
				case 43: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 44;
					break;
				}
				case 44: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 45;
					break;
				}
				case 45: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 46;
					break;
				}
				case 46: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 47;
					break;
				}
				case 47: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 48;
					break;
				}
				case 48: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 49;
					break;
				}
				case 49: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 50;
					break;
				}
				case 50: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 51;
					break;
				}
				case 51: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 52;
					break;
				}
				case 52: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 53;
					break;
				}
				case 53: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 54;
					break;
				}
				case 54: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 55;
					break;
				}
				case 55: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 56;
					break;
				}
				case 56: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 57;
					break;
				}
				case 57: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 58;
					break;
				}
				case 58: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 59;
					break;
				}
				case 59: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 60;
					break;
				}
				case 60: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 61;
					break;
				}
				case 61: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 62;
					break;
				}
				case 62: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 63;
					break;
				}
				case 63: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 64;
					break;
				}
				case 64: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 65;
					break;
				}
				case 65: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 66;
					break;
				}
				case 66: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 67;
					break;
				}
				case 67: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 68;
					break;
				}
				case 68: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 69;
					break;
				}
				case 69: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 70;
					break;
				}
				case 70: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 71;
					break;
				}
				case 71: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 72;
					break;
				}
				case 72: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 73;
					break;
				}
				case 73: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 74;
					break;
				}
				case 74: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 75;
					break;
				}
				case 75: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 76;
					break;
				}
				case 76: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 77;
					break;
				}
				case 77: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 78;
					break;
				}
				case 78: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 79;
					break;
				}
				case 79: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 80;
					break;
				}
				case 80: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 81;
					break;
				}
				case 81: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 82;
					break;
				}
				case 82: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 83;
					break;
				}
				case 83: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 84;
					break;
				}
				case 84: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 85;
					break;
				}
				case 85: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 86;
					break;
				}
				case 86: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 87;
					break;
				}
				case 87: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 88;
					break;
				}
				case 88: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 89;
					break;
				}
				case 89: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 90;
					break;
				}
				case 90: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 91;
					break;
				}
				case 91: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 92;
					break;
				}
				case 92: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 93;
					break;
				}
				case 93: {
					UiUtils.stringTable[l] = adjustedLine;
					encoded = "";
					l = 94;
					break;
				}
				case 94: {
					UiUtils.stringTable[l] = adjustedLine;
					l = 95;
					break;
				}
			}
		} while (l < 95);
		// Decoded the same way as the table entries, then given a trailing separator.
		configDir = UiUtils.decodeString(UiUtils.decodeChars("")) + Messages.fileSeparator;
		notificationsEnabled = false;
		supportedLocales = new Vector<>();
		// Starts non-null, so isColumnVisible works before any documentLoaded call.
		hiddenIndices = new ArrayList<>();
	}
	
	// A single-character string has its character XORed with 9.
	private static char[] decodeChars(String chars) {
		// toCharArray returns a new array, so decodeString can change it in place. Arrays of
		// length zero or two or more come back unchanged.
		char[] data = chars.toCharArray();
		if (data.length < 2) {
			if (data.length != 0) {
				data[0] ^= 9;
			}
		}
		return data;
	}
	
	// XORs each character with a five-value rotating key and interns the result.
	private static String decodeString(char[] data) {
		// The key depends on the position modulo 5: positions 0 to 4 use 75, 98, 71, 96 and 9, so
		// position 6 uses 98. XOR is its own inverse, so applying the same key twice restores the
		// character.
		for (int e = 0; e < data.length; e++) {
			int key;
			switch (e % 5) {
			case 0: {
				key = 75;
				break;
			}
			case 1: {
				key = 98;
				break;
			}
			case 2: {
				key = 71;
				break;
			}
			case 3: {
				key = 96;
				break;
			}
			default: {
				key = 9;
				break;
			}
			}
			data[e] ^= key;
		}
		// Interning makes equal decoded strings share one String instance.
		return new String(data).intern();
	}
}
