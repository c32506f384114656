package com.brabeza.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;

/**
 * The summary view (view 3): the outline of the schedule (GridTable) with the time grid of its work
 * (CopyableTable) beside it, row for row, at zoom levels 0-4.
 */
public class SummaryView implements Selectable, DataSource, EventSink {
   private GridTable table = null;
   private CopyableTable grid = null;
   private JSplitPane splitPane = null;
   private int level = 0;

   public void initialize() {
      table = new GridTable(this);
      grid = new CopyableTable(this);
      JScrollPane left = new JScrollPane(table);
      left.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      left.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      JScrollPane right = new JScrollPane(grid);
      right.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      right.setVerticalScrollBar(left.getVerticalScrollBar());
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
      splitPane.setResizeWeight(0.5);
      splitPane.setDividerLocation(500);
   }

   /** The outline's model, which the time grid follows. */
   public Object getData() {
      return table.model;
   }

   /** The time grid. */
   public CopyableTable getTable() {
      return grid;
   }

   /** The outline. */
   public JTable getLinkedTable() {
      return table;
   }

   /** Builds the time grid's columns again, with the first day of each period as its header. */
   public void refresh() {
      grid.reloadColumns(level);
      Period period = Period.forLevel(level);
      for (int i = 0; i < grid.getColumnCount(); i++) {
         TableColumn column = grid.getColumnModel().getColumn(i);
         column.setHeaderValue(period.label(grid.tableModel.getColumnDate(column.getModelIndex())));
         column.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
      }
      table.revalidate();
      table.repaint();
   }

   public void update() {
      refresh();
   }

   public void loadData(ScheduleDocument document) throws OutOfMemoryError, Exception {
      RangeHolder.setRange(document);
      table.model.load(document);
      refresh();
   }

   public int getViewType() {
      return 3;
   }

   public ViewDefinition getViewDefinition() {
      return null;
   }

   public JComponent getComponent() {
      return splitPane;
   }

   public int getLevel() {
      return level;
   }

   public void setLevel(int level) {
      this.level = Math.max(0, Math.min(4, level));
      refresh();
   }

   public void changeLevel(boolean zoomOut) {
      setLevel(zoomOut ? level - 1 : level + 1);
   }

   public void selectAll() {
      if (grid.getSelectedRowCount() > 0 && table.getSelectedRowCount() == 0) {
         grid.selectAll();
      } else {
         table.selectAll();
      }
   }

   /** Copies the selection of the table that has one. */
   public void copySelection() {
      if (table.getSelectedRowCount() > 0 && table.getSelectedColumnCount() > 0) {
         table.copySelectionToClipboard();
      } else if (grid.getSelectedRowCount() > 0 && grid.getSelectedColumnCount() > 0) {
         grid.copySelection();
      }
   }
}
