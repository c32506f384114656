package com.brabeza.spv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the popup of the attached files over the notes of the detail panel.
 */
class NotesMouseListener extends MouseAdapter {

   @Override
   public void mousePressed(MouseEvent event) {
      showPopup(event);
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      showPopup(event);
   }

   private void showPopup(MouseEvent event) {
      if (event.isPopupTrigger()) {
         ActivityDetailPanel.doShowPopupMenu(event);
      }
   }
}
