/*
 * Mouse listener for one of the detail panel's tables. It drops clicks outside any row and
 * forwards the rest to the ActivityDetailPanel handler for its table kind.
 */
package com.brabeza.spv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Hands a click on a row of one of the detail panel's tables to the panel.
 */
class TableMouseListener extends MouseAdapter {
   private final TableKind kind;

   TableMouseListener(TableKind kind) {
      this.kind = kind;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      JTable table = (JTable) event.getComponent();
      // rowAtPoint gives -1 below the last row, so clicks on empty table space are ignored.
      if (table.rowAtPoint(event.getPoint()) < 0) {
         return;
      }
      switch (kind) {
         case TABLE_RESOURCES:
            ActivityDetailPanel.doResourceRowClicked(event);
            break;
         case TABLE_CRITICAL_PREDECESSORS:
            ActivityDetailPanel.doCriticalRowClicked(event);
            break;
         case TABLE_SUCCESSORS:
            ActivityDetailPanel.doSuccessorRowClicked(event);
            break;
         // TABLE_PREDECESSORS is handled here.
         default:
            ActivityDetailPanel.doPredecessorRowClicked(event);
            break;
      }
   }
}
