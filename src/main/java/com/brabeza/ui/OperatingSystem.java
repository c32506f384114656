package com.brabeza.ui;

/** The platform kinds that decide how a link is opened */
public enum OperatingSystem {
   WindowsVista, Windows, Mac, Linux, Unix
}
