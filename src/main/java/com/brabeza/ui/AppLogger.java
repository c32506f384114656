package com.brabeza.ui;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's log, and its message and error dialogs. Levels: 10 information, 20 warning, 30 error.
 */
public class AppLogger {

   public static int flag = 0;

   private static final Logger logger = Logger.getLogger(AppLogger.class.getName());

   /** The lines logged so far, shown by the log window */
   private static final List<String> lines = new ArrayList<String>();

   /** Level and text of the last message shown to the user */
   static int lastLevel = 0;
   static String lastMessage = null;

   public static void log(String text) {
      log(text, Level.INFO);
   }

   public static void log(String text, Level level) {
      synchronized (lines) {
         lines.add(level.getName() + ": " + text);
      }
      logger.log(level, text);
   }

   /** Logs at one of the program's levels (10, 20, 30); warnings and errors are shown in a dialog */
   public static void log(int level, String text) {
      showMessage(level, text);
   }

   public static void logError(String text) {
      log(text, Level.SEVERE);
   }

   public static void logElapsed(long startMillis, String text) {
      log(text + (System.currentTimeMillis() - startMillis), Level.FINE);
   }

   public static void info(String text) {
      log(text, Level.INFO);
   }

   public static void warn(String text) {
      showMessage(20, text);
   }

   public static void error(String text) {
      log(text, Level.SEVERE);
   }

   public static void status(String text) {
      showMessage(10, text);
   }

   public static void report(int level, String text) {
      showMessage(level, text);
   }

   public static void show(String text) {
      showMessage(10, text);
   }

   public static void showWarning(String text) {
      showMessage(20, text);
   }

   public static void showMessage(String text) {
      showMessage(10, text);
   }

   public static void showError(String text) {
      showMessage(30, text);
   }

   public static void showError(int level, String text) {
      showMessage(level, text);
   }

   public static void showMessage(int level, final String text) {
      final int type;
      Level logLevel;
      if (level >= 30) {
         type = JOptionPane.ERROR_MESSAGE;
         logLevel = Level.SEVERE;
      } else if (level >= 20) {
         type = JOptionPane.WARNING_MESSAGE;
         logLevel = Level.WARNING;
      } else {
         type = JOptionPane.INFORMATION_MESSAGE;
         logLevel = Level.INFO;
      }
      log(text, logLevel);
      lastLevel = level;
      lastMessage = text;
      if (GraphicsEnvironment.isHeadless()) {
         return;
      }
      Runnable dialog = new Runnable() {
         public void run() {
            if (type == JOptionPane.INFORMATION_MESSAGE) {
               // Information goes to the status line at the top of the window
               if (MainFrame.infoLabel != null) {
                  MainFrame.infoLabel.setText(text);
               }
               return;
            }
            JOptionPane.showMessageDialog(MainFrame.instance, text, "", type);
         }
      };
      if (SwingUtilities.isEventDispatchThread()) {
         dialog.run();
      } else {
         SwingUtilities.invokeLater(dialog);
      }
   }

   /** The log so far, one entry a line */
   public static String getText() {
      StringBuilder text = new StringBuilder();
      synchronized (lines) {
         for (String line : lines) {
            text.append(line).append('\n');
         }
      }
      return text.toString();
   }
}
