package com.brabeza.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The list of resources on the left of the usage view (view 2): ID and name of each resource whose
 * usage the time grid beside it shows, row for row. When linked (the view on its own), selecting
 * resources here selects their rows in the grid too.
 */
@SuppressWarnings("serial")
public class ResourceListTable extends JTable {
   private final SplitTablePanel owner;
   private boolean linked = true;

   public ResourceListTable(SplitTablePanel owner) {
      super(new ResourceTableModel());
      this.owner = owner;
      setAutoCreateColumnsFromModel(false);
      for (int i = getColumnCount() - 1; i >= 0; i--) {
         removeColumn(getColumnModel().getColumn(i));
      }
      for (int i = 0; i < 2; i++) {
         ColumnDescriptor d = ColumnDescriptor.resolve(i);
         TableColumn column = new TableColumn(d.modelIndex, d.width);
         column.setHeaderValue(d.label);
         // the header is as high as the time grid's header beside it
         column.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
         addColumn(column);
      }
      setRowHeight(19);
      setGridColor(UiUtils.backgroundColor);
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      setCellSelectionEnabled(true);
      setColumnSelectionAllowed(true);
      setRowSelectionAllowed(true);
      getSelectionModel().addListSelectionListener(e -> {
         if (!e.getValueIsAdjusting()) {
            selectGridRows();
         }
      });
   }

   @Override
   public ResourceTableModel getModel() {
      return (ResourceTableModel) super.getModel();
   }

   public void setLinked(boolean linked) {
      this.linked = linked;
   }

   private void selectGridRows() {
      UsageGridTable grid = owner.getDateTable();
      int[] selected = getSelectedRows();
      if (!linked || grid == null || selected.length == 0 || grid.getColumnCount() == 0) {
         return;
      }
      ListSelectionModel rows = grid.getSelectionModel();
      rows.setValueIsAdjusting(true);
      grid.clearSelection();
      for (int row : selected) {
         rows.addSelectionInterval(row, row);
      }
      grid.getColumnModel().getSelectionModel().setSelectionInterval(0, grid.getColumnCount() - 1);
      rows.setValueIsAdjusting(false);
   }

   /** Copies the selected cells, tab-separated, to the clipboard. */
   public void copySelection() {
      int[] rows = getSelectedRows();
      int[] cols = getSelectedColumns();
      StringBuilder sb = new StringBuilder();
      for (int r : rows) {
         for (int j = 0; j < cols.length; j++) {
            Object value = getValueAt(r, cols[j]);
            sb.append(value == null ? "" : value);
            if (j < cols.length - 1) {
               sb.append('\t');
            }
         }
         sb.append('\n');
      }
      StringSelection ss = new StringSelection(sb.toString());
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
   }
}
