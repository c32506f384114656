package com.brabeza.ui;

/** A flag the code only tests; it stays false. */
public class Flags {
   public static boolean debugMode = false;
}
