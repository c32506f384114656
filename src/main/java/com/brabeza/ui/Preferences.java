/*
 * Each option pairs a key in the per-user java.util.prefs node with a typed default. Reading
 * parses the stored text and falls back to the default when the key is absent or its text fails to
 * parse. Writing stores formatted text, or removes the key for null, and every write or reset
 * flushes the node at once. Subclasses supply only parsing and formatting, and the list and
 * history options hand out copies. The options are static fields, so all callers share one set
 * through the static accessors.
 */
package com.brabeza.ui;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The user's options, typed, with their defaults, kept in the user's preference store between runs.
 */
public class Preferences {

   /** Where the options are kept */
   static java.util.prefs.Preferences store = java.util.prefs.Preferences.userNodeForPackage(Preferences.class);

   /** Counts the key dialog's showings when set; it stays off. */
   static boolean debugMode = false;

   /** One stored option */
   public abstract static class Option<T> {
      /**
       * The name of the entry in the preference node; two options built with the same key read and
       * write the same stored text.
       */
      protected final String key;
      protected final T defaultValue;

      protected Option(String key, T defaultValue) {
         this.key = key;
         this.defaultValue = defaultValue;
      }

      /**
       * Turns stored text back into a value; it may throw a runtime exception, which getValue
       * catches and answers with the default.
       */
      protected abstract T parse(String text);

      /**
       * The text stored for a value; this default suits types whose string form parse reads back,
       * such as Boolean, Integer, Double and String.
       */
      protected String format(T value) {
         return String.valueOf(value);
      }

      /**
       * A missing key gives the default object itself, not a copy, so the list and history
       * subclasses copy the result before handing it out.
       */
      public T getValue() {
         // Null as the fallback tells an absent key apart from any stored text.
         String text = store.get(key, null);
         if (text == null) {
            return defaultValue;
         }
         // Text that fails to parse, such as "abc" for an IntOption, stays in the store but reads
         // as the default.
         try {
            return parse(text);
         } catch (RuntimeException e) {
            return defaultValue;
         }
      }

      /**
       * Null removes the key, so the next read gives the default again; any other value is stored
       * as formatted text and flushed at once.
       */
      public void set(T value) {
         if (value == null) {
            store.remove(key);
         } else {
            store.put(key, format(value));
         }
         flush();
      }

      public T getDefault() {
         return defaultValue;
      }

      public boolean isDefault() {
         // Compares the value read, not the stored text, so a key holding unparsable text counts
         // as default, as does one set explicitly to the default value.
         T value = getValue();
         return (value == null) ? defaultValue == null : value.equals(defaultValue);
      }

      /**
       * After this the option reads as its default until it is set again.
       */
      public void reset() {
         store.remove(key);
         flush();
      }
   }

   public static class BooleanOption extends Option<Boolean> {
      BooleanOption(String key, boolean defaultValue) {
         super(key, defaultValue);
      }

      /**
       * Boolean.valueOf never throws: any text other than "true", ignoring case, reads as false.
       */
      protected Boolean parse(String text) {
         return Boolean.valueOf(text);
      }

      public void setValue(boolean value) {
         set(value);
      }
   }

   public static class IntOption extends Option<Integer> {
      IntOption(String key, int defaultValue) {
         super(key, defaultValue);
      }

      /**
       * Integer.valueOf throws on text such as "1.5" or a number past the int range, and getValue
       * then returns the default.
       */
      protected Integer parse(String text) {
         return Integer.valueOf(text);
      }

      public void setValue(int value) {
         set(value);
      }
   }

   public static class DoubleOption extends Option<Double> {
      DoubleOption(String key, double defaultValue) {
         super(key, defaultValue);
      }

      /**
       * Double.valueOf also accepts forms such as "1e3" and "NaN"; text it rejects reads as the
       * default.
       */
      protected Double parse(String text) {
         return Double.valueOf(text);
      }

      public void setValue(double value) {
         set(value);
      }
   }

   public static class StringOption extends Option<String> {
      StringOption(String key, String defaultValue) {
         super(key, defaultValue);
      }

      /**
       * Stored text is returned as it is, so once the key exists a StringOption never falls back
       * to its default.
       */
      protected String parse(String text) {
         return text;
      }

      public void setValue(String value) {
         set(value);
      }
   }

   /** A list of numbers, such as a table's column order or widths */
   public static class ListOption extends Option<ArrayList> {
      /**
       * The default is an empty list, shared by every read of an absent key, which is why getValue
       * copies it.
       */
      ListOption(String key) {
         super(key, new ArrayList());
      }

      /**
       * Splits on commas and skips empty pieces, so "3,,5," gives [3, 5]; a piece that is not an
       * integer, such as " 4" with a space, makes the whole value fall back to the default.
       */
      protected ArrayList parse(String text) {
         ArrayList<Integer> list = new ArrayList<Integer>();
         for (String item : text.split(",")) {
            if (!item.isEmpty()) {
               list.add(Integer.valueOf(item));
            }
         }
         return list;
      }

      /**
       * Joins the items' string forms with commas and no spaces, so [3, 5] is stored as "3,5".
       */
      protected String format(ArrayList value) {
         StringBuilder text = new StringBuilder();
         for (Object item : value) {
            if (text.length() > 0) {
               text.append(',');
            }
            text.append(item);
         }
         return text.toString();
      }

      /**
       * Returns a copy, so callers can reorder or change the list without altering the stored
       * value or the shared default; changes reach the store only through setValue.
       */
      public ArrayList getValue() {
         return new ArrayList(super.getValue());
      }

      public void setValue(ArrayList value) {
         set(value);
      }
   }

   /** The files opened last, newest first */
   public static class HistoryOption extends Option<LinkedList<String>> {
      /**
       * At most this many file names are kept; add drops the oldest beyond it.
       */
      static final int SIZE = 4;
      /**
       * Names are stored one per line, and parse skips empty lines.
       */
      static final String SEPARATOR = "\n";

      HistoryOption(String key) {
         super(key, new LinkedList<String>());
      }

      protected LinkedList<String> parse(String text) {
         LinkedList<String> list = new LinkedList<String>();
         for (String item : text.split(SEPARATOR)) {
            if (!item.isEmpty()) {
               list.add(item);
            }
         }
         return list;
      }

      protected String format(LinkedList<String> value) {
         return String.join(SEPARATOR, value);
      }

      /**
       * Returns a copy, as ListOption does, which add relies on to edit the list before storing
       * it.
       */
      public LinkedList<String> getValue() {
         return new LinkedList<String>(super.getValue());
      }

      /**
       * Moves a name already present to the front instead of listing it twice, then trims from the
       * end: with [a, b, c, d], adding e gives [e, a, b, c], and adding c gives [c, a, b, d].
       */
      public void add(String fileName) {
         LinkedList<String> list = getValue();
         list.remove(fileName);
         list.addFirst(fileName);
         while (list.size() > SIZE) {
            list.removeLast();
         }
         set(list);
      }
   }

   /** The folder the file choosers start in */
   public static class DirectoryStore {
      /**
       * Kept in the shared store under its key like any other option; this class narrows it to a
       * get and a set.
       */
      private final StringOption directory = new StringOption("lastDirectory", "");

      public String getLastDirectory() {
         return directory.getValue();
      }

      public void setLastDirectory(String path) {
         directory.setValue(path);
      }
   }

   /**
    * Created when the class loads; it holds no state of its own, since every option is a static
    * field.
    */
   private static final Preferences instance = new Preferences();

   public static Preferences getInstance() {
      return instance;
   }

   /** Registered only with a licence that the licence store finds valid for the registration code. */
   public boolean isUnregistered() {
      // Reads the code from the store on every call, so a code saved on the registration page
      // counts at the next call without a restart.
      return !LicenseStore.isValid(getRegistrationKey(), 0);
   }

   /** The registration code given on the options dialog's registration page. */
   public String getRegistrationKey() {
      return codeOption.getValue();
   }

   /** Whether a view's list of records filters the task table (the general page's check box). */
   public boolean isFilterEnabled() {
      // Unboxes the stored Boolean; with the key absent this is false.
      return enabledOption.getValue();
   }

   /**
    * Each key must differ from the others, since options sharing a key would overwrite each
    * other's stored text.
    */
   private static final BooleanOption linkedViews = new BooleanOption("linkedViews", false);
   private static final IntOption lastViewType = new IntOption("lastViewType", 0);
   /**
    * Window bounds are stored as doubles; a first run uses 1000 by 700 at 50, 50.
    */
   private static final DoubleOption windowWidth = new DoubleOption("windowWidth", 1000);
   private static final DoubleOption windowHeight = new DoubleOption("windowHeight", 700);
   private static final DoubleOption windowX = new DoubleOption("windowX", 50);
   private static final DoubleOption windowY = new DoubleOption("windowY", 50);
   private static final IntOption dividerLocation = new IntOption("dividerLocation", 400);
   private static final HistoryOption fileHistory = new HistoryOption("fileHistory");
   private static final DirectoryStore directoryStore = new DirectoryStore();
   private static final BooleanOption defaultColumnLayout = new BooleanOption("defaultColumnLayout", true);
   /**
    * The list options start empty, and an empty list is what callers read before any layout was
    * saved.
    */
   private static final ListOption columnOrder = new ListOption("columnOrder");
   private static final ListOption columnWidths = new ListOption("columnWidths");
   private static final ListOption tableColumnOrder = new ListOption("tableColumnOrder");
   private static final ListOption tableColumnWidths = new ListOption("tableColumnWidths");
   private static final ListOption columnIds = new ListOption("columnIds");
   private static final ListOption gridColumnWidths = new ListOption("gridColumnWidths");

   // The options of the options dialog
   private static final StringOption modeOption = new StringOption("mode", "");
   private static final IntOption countOption = new IntOption("count", 1);
   private static final IntOption firstValueOption = new IntOption("firstValue", 0);
   private static final IntOption secondValueOption = new IntOption("secondValue", 0);
   private static final StringOption styleOption = new StringOption("style", "");
   private static final BooleanOption enabledOption = new BooleanOption("enabled", false);
   private static final BooleanOption flagOption = new BooleanOption("flag", false);
   private static final StringOption choiceOption = new StringOption("choice", "");
   private static final BooleanOption overrideOption = new BooleanOption("override", false);
   private static final BooleanOption extraOption = new BooleanOption("extra", false);
   /**
    * The two date defaults are computed once, when the class loads, from the default locale at
    * that moment; a later locale change does not alter them.
    */
   private static final StringOption datePatternOption = new StringOption("datePattern", defaultDatePattern());
   private static final StringOption dateSeparatorOption = new StringOption("dateSeparator", defaultDateSeparator());
   private static final StringOption dateFormatTypeOption = new StringOption("dateFormatType", "");
   private static final BooleanOption autoFormatOption = new BooleanOption("autoFormat", false);
   private static final StringOption nameOption = new StringOption("name", "");
   private static final StringOption codeOption = new StringOption("code", "");
   private static final IntOption quantityOption = new IntOption("quantity", 0);
   private static final StringOption passwordOption = new StringOption("password", "");

   /** The system's short date pattern */
   static String defaultDatePattern() {
      // DateFormat.getDateInstance(SHORT) follows the default locale; a format that is not a
      // SimpleDateFormat yields empty text, which leaves defaultDateSeparator no character to
      // find.
      java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
      return (format instanceof java.text.SimpleDateFormat) ? ((java.text.SimpleDateFormat) format).toPattern() : "";
   }

   /** The separator of the system's short date pattern */
   static String defaultDateSeparator() {
      // Returns the first character of the pattern that is not a letter: for "M/d/yy" that is "/",
      // for "dd.MM.yy" it is ".".
      for (char c : defaultDatePattern().toCharArray()) {
         if (!Character.isLetter(c)) {
            return String.valueOf(c);
         }
      }
      return "";
   }

   /**
    * A failure is logged as a warning rather than thrown, so set and reset never fail on it.
    */
   static void flush() {
      try {
         store.flush();
      } catch (Exception e) {
         AppLogger.log(e.getMessage(), java.util.logging.Level.WARNING);
      }
   }

   public static String getAppName() {
      return "schedule-viewer";
   }

   public static String getVendorName() {
      return "brabeza";
   }

   public static DirectoryStore getDirectoryStore() {
      return directoryStore;
   }

   /**
    * Each accessor hands out the one static option, so a value set through it is seen by every
    * other caller at its next read.
    */
   public static BooleanOption linkedViews() {
      return linkedViews;
   }

   public static IntOption lastViewType() {
      return lastViewType;
   }

   public static DoubleOption windowWidth() {
      return windowWidth;
   }

   public static DoubleOption windowHeight() {
      return windowHeight;
   }

   public static DoubleOption windowX() {
      return windowX;
   }

   public static DoubleOption windowY() {
      return windowY;
   }

   /** The divider of the home view's split pane */
   public static IntOption dividerLocation() {
      return dividerLocation;
   }

   public static HistoryOption fileHistory() {
      return fileHistory;
   }

   public static BooleanOption defaultColumnLayout() {
      return defaultColumnLayout;
   }

   /** Column order and widths of the task table (ProjectView) */
   public static ListOption columnOrder() {
      return columnOrder;
   }

   public static ListOption columnWidths() {
      return columnWidths;
   }

   /** Column order and widths of the resources table (TablePanel) */
   public static ListOption tableColumnOrder() {
      return tableColumnOrder;
   }

   public static ListOption tableColumnWidths() {
      return tableColumnWidths;
   }

   /** Column order and widths of the summary tree table (GridTable) */
   public static ListOption columnIds() {
      return columnIds;
   }

   public static ListOption gridColumnWidths() {
      return gridColumnWidths;
   }

   /**
    * The dialog options follow the same pattern; their defaults are fixed in their fields, except
    * the two date ones taken from the locale.
    */
   public static StringOption modeOption() {
      return modeOption;
   }

   public static IntOption countOption() {
      return countOption;
   }

   public static IntOption firstValueOption() {
      return firstValueOption;
   }

   public static IntOption secondValueOption() {
      return secondValueOption;
   }

   public static StringOption styleOption() {
      return styleOption;
   }

   public static BooleanOption enabledOption() {
      return enabledOption;
   }

   public static BooleanOption flagOption() {
      return flagOption;
   }

   public static StringOption choiceOption() {
      return choiceOption;
   }

   public static BooleanOption overrideOption() {
      return overrideOption;
   }

   public static BooleanOption extraOption() {
      return extraOption;
   }

   /** The Java date pattern the dates are shown with */
   public static StringOption datePatternOption() {
      return datePatternOption;
   }

   public static StringOption dateSeparatorOption() {
      return dateSeparatorOption;
   }

   /** The date order code (DateFormats' format type) */
   public static StringOption dateFormatTypeOption() {
      return dateFormatTypeOption;
   }

   public static BooleanOption autoFormatOption() {
      return autoFormatOption;
   }

   public static StringOption nameOption() {
      return nameOption;
   }

   public static StringOption codeOption() {
      return codeOption;
   }

   public static IntOption quantityOption() {
      return quantityOption;
   }

   public static StringOption passwordOption() {
      return passwordOption;
   }
}
