package com.brabeza.ui;

/** One pending entry of the settings file, kept by SettingsStore's lists. */
class Item {
}
