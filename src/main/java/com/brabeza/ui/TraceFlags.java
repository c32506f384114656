package com.brabeza.ui;

/** A flag the code only tests; it stays false. */
public class TraceFlags {
   public static boolean traceFlag = false;
}
