package com.brabeza.ui;

import java.awt.event.MouseEvent;

/** A view that handles the mouse events of its table: true when the event was handled. */
public interface MouseHandler {
   boolean showContextMenu(MouseEvent e);

   boolean onMousePressed(MouseEvent e);

   boolean onMouseReleased(MouseEvent e);
}
