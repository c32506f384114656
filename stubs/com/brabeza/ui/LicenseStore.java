package com.brabeza.ui;

import java.io.File;
import java.nio.file.Files;

/**
 * STAND-IN for the licence store: the licence format and its checks are not available, so it
 * reads the licence file but accepts no licence (isValid is always false). No key exists for it.
 */
public class LicenseStore {

   public static boolean exists(String path) {
      return new File(path).isFile();
   }

   public static String readLicense(String path) throws Exception {
      return new String(Files.readAllBytes(new File(path).toPath()));
   }

   public static boolean isValid(String license, int permissions) {
      return false;
   }

   public static boolean isExpired(String license) {
      return true;
   }

   public static boolean hasRestrictions(String license) {
      return true;
   }
}
