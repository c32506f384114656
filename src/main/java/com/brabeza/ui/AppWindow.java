package com.brabeza.ui;

/** Owner of the chooser's action that asks for the file an archive points to */
public class AppWindow {
   final MainFrame controller;

   public AppWindow(MainFrame controller) {
      this.controller = controller;
   }
}
