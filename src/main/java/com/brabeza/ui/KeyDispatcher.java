package com.brabeza.ui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Window-wide keys: Alt+Left and Alt+Right go back and forward through the views shown; Ctrl+C and Ctrl+A in a view's table */
public class KeyDispatcher implements KeyEventDispatcher {

   final MainFrame frame;
   final KeyboardFocusManager manager;

   public KeyDispatcher(MainFrame frame, KeyboardFocusManager manager) {
      this.frame = frame;
      this.manager = manager;
   }

   public boolean dispatchKeyEvent(KeyEvent e) {
      if (e.getID() != KeyEvent.KEY_PRESSED) {
         return false;
      }
      AppController menus = MainFrame.getMenus();
      // a table of the current view copies and selects all through the edit menu, not with its own keys
      if (e.isControlDown() && (e.getComponent() instanceof JTable) && (MainFrame.currentView != null)
            && SwingUtilities.isDescendingFrom(e.getComponent(), MainFrame.currentView.getPanel().getComponent())) {
         JMenuItem item = (e.getKeyCode() == KeyEvent.VK_C) ? menus.copyItem
               : (e.getKeyCode() == KeyEvent.VK_A) ? menus.selectAllItem : null;
         if (item != null) {
            item.getAction().actionPerformed(null);
            return true;
         }
      }
      if (!e.isAltDown() || (manager.getActiveWindow() != frame)) {
         return false;
      }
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
