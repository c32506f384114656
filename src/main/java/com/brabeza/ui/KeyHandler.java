package com.brabeza.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys on the window: Escape closes the bottom panel */
public class KeyHandler extends KeyAdapter {

   final MainFrame frame;

   public KeyHandler(MainFrame frame) {
      this.frame = frame;
   }

   public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
         MainFrame.hideBottomPanel();
      }
   }
}
