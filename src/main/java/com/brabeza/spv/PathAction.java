package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.UiUtils;

/**
 * Opens a file attached to the notes of an activity with the desktop.
 */
@SuppressWarnings("serial")
class PathAction extends AbstractAction {
   private final String path;

   PathAction(String name, String absolutePath, String description) {
      super(name);
      this.path = absolutePath;
      putValue(SHORT_DESCRIPTION, description);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      UiUtils.validateDefault(path);
   }
}
