package com.brabeza.ui;

/** Run-time switches; all off */
public class RuntimeFlags {
   public static boolean debug = false;
}
