package com.brabeza.ui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/** Window-wide keys: Alt+Left and Alt+Right go back and forward through the views shown */
public class KeyDispatcher implements KeyEventDispatcher {

   final MainFrame frame;
   final KeyboardFocusManager manager;

   public KeyDispatcher(MainFrame frame, KeyboardFocusManager manager) {
      this.frame = frame;
      this.manager = manager;
   }

   public boolean dispatchKeyEvent(KeyEvent e) {
      if ((e.getID() != KeyEvent.KEY_PRESSED) || !e.isAltDown() || (manager.getActiveWindow() != frame)) {
         return false;
      }
      AppController menus = MainFrame.getMenus();
      if ((e.getKeyCode() == KeyEvent.VK_LEFT) && menus.backItem.isEnabled()) {
         menus.goBack();
         return true;
      }
      if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && menus.forwardItem.isEnabled()) {
         menus.goForward();
         return true;
      }
      return false;
   }
}
