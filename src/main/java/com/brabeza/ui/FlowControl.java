package com.brabeza.ui;

/** The switch that OptionsDialog's branches test; it stays off. */
class FlowControl {
   static boolean alternate = false;
}
