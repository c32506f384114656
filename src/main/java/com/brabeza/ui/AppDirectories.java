/*
 * Returns the per-user data folder for the app, chosen by os.name: APPDATA on Windows, Application
 * Support on macOS, otherwise the XDG data home. Only the Windows path includes the vendor.
 */
package com.brabeza.ui;

import java.io.File;

/** The folder where the platform keeps a program's user data */
public class AppDirectories {

   final String appName;
   final String vendor;

   public AppDirectories(String appName, String vendor) {
      this.appName = appName;
      this.vendor = vendor;
   }

   public String getUserDataDir() {
      String os = System.getProperty("os.name", "").toLowerCase();
      String home = System.getProperty("user.home");
      if (os.startsWith("windows")) {
         String appData = System.getenv("APPDATA");
         String base = (appData != null) ? appData : home;
         return base + File.separator + vendor + File.separator + appName;
      }
      if (os.startsWith("mac")) {
         return home + "/Library/Application Support/" + appName;
      }
      String dataHome = System.getenv("XDG_DATA_HOME");
      // An empty XDG_DATA_HOME counts as unset and falls back to ~/.local/share.
      String base = ((dataHome != null) && !dataHome.isEmpty()) ? dataHome : home + "/.local/share";
      return base + File.separator + appName;
   }
}
