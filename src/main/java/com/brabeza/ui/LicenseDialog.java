package com.brabeza.ui;

/** Tells the user why the licence check failed; the check stays failed */
public class LicenseDialog {

   /** Shows the failure (1 no file, 2 invalid, 3 expired, 4 forced, 7 restricted); returns false */
   public static boolean showFailure(int code) {
      AppLogger.showMessage(30, Messages.getText("") + code);
      return false;
   }
}
