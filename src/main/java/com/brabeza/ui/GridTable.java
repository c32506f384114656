/*
 * Swing table that shows the outline model's rows in columns restored from saved preferences, and
 * turns clicks and key presses into row activation, view switches and clipboard copies. initTable
 * builds the model and columns. saveColumnLayout writes column order and widths back on every
 * mouse release over the header. Record navigation delegates to OutlineTableModel's selection,
 * then moves the table's cell selection to column 1. The table registers itself as mouse and
 * motion listener on both body and header and as key listener on the body, so every handler shares
 * one model and parent view.
 */
package com.brabeza.ui;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Assignment;
import com.brabeza.Record;

public class GridTable extends JTable implements MouseListener, MouseMotionListener, RecordNavigator, KeyListener {
   /**
    * Created anew by each initTable call; every handler reads rows, levels and selection from it.
    */
   OutlineTableModel model;
   SummaryView parent = null;
   private static final String[] TEXTS;
   /** Widths of the columns shown when no layout was saved: ID, name, start, finish, duration, percent, resources. */
   private static final int[] DEFAULT_WIDTHS = {40, 250, 80, 80, 70, 50, 150};

   static {
      TEXTS = new String[]{decode(""), decode(""), decode(""), decode("")};
   }

   // Reverses the XOR scrambling applied to the string table.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 125;
            break;
         case 1:
            key = 97;
            break;
         case 2:
            key = 63;
            break;
         case 3:
            key = 101;
            break;
         default:
            key = 10;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public GridTable(SummaryView parent) {
      this.parent = parent;
      initTable();
   }

   /**
    * Stores view order as model indexes, with each width at the same position, so initTable can
    * rebuild the columns left to right; for example, model columns 0, 1 and 4 shown in that order
    * store [0, 1, 4].
    */
   private void saveColumnLayout() {
      TableColumnModel columnModel = getColumnModel();
      ArrayList order = new ArrayList();
      ArrayList widths = new ArrayList();

      for(int i = 0; i < getColumnCount(); ++i) {
         TableColumn column = columnModel.getColumn(i);
         order.add(convertColumnIndexToModel(i));
         widths.add(column.getWidth());
      }

      Preferences.columnIds().setValue(order);
      Preferences.gridColumnWidths().setValue(widths);
   }

   public void initTable() {
      this.model = new OutlineTableModel(this);
      // Columns are added by hand below from the saved layout, so automatic creation from the
      // model is switched off.
      this.setAutoCreateColumnsFromModel(false);
      this.setModel(this.model);
      this.setRowHeight(19);
      this.setGridColor(UiUtils.backgroundColor);
      // AUTO_RESIZE_OFF keeps the saved pixel widths instead of stretching the columns to fill the
      // viewport.
      this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.setCellSelectionEnabled(true);
      this.setColumnSelectionAllowed(true);
      this.setRowSelectionAllowed(true);
      TreeTableCellRenderer renderer = new TreeTableCellRenderer(this.model);

      try {
         ArrayList ids = Preferences.columnIds().getValue();
         ArrayList widths = Preferences.gridColumnWidths().getValue();
         // With nothing saved, the loop starts at 0 and adds the seven defaults as ids 0 to 6;
         // with a saved layout it starts at the array length and adds nothing. Ids and widths are
         // read with the same index, so both lists must hold the same number of entries.
         for(int i = ids.isEmpty() ? 0 : DEFAULT_WIDTHS.length; i < DEFAULT_WIDTHS.length; ++i) {
            ids.add(i);
            widths.add(DEFAULT_WIDTHS[i]);
         }

         for(int i = 0; i < ids.size(); ++i) {
            int column = (Integer)ids.get(i);
            int width = (Integer)widths.get(i);
            // The saved model index selects the header name, which also becomes the identifier
            // that getColumn(name) looks up later.
            String name = LevelSetting.lookupKeys[column];
            TableColumn newColumn = new TableColumn(column, width, renderer, null);
            newColumn.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
            newColumn.setHeaderValue(name);
            newColumn.setIdentifier(name);
            this.addColumn(newColumn);
         }
      } catch (Exception ex) {
         AppLogger.log(TEXTS[1] + ex.getMessage(), Level.SEVERE);
      }

      JTableHeader tableHeader = this.getTableHeader();
      tableHeader.addMouseMotionListener(this);
      tableHeader.addMouseListener(this);
      this.getTableHeader().setReorderingAllowed(false);
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addKeyListener(this);
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      // A click in view column 1 on a record row is first tested against the icon area; any other
      // click falls through to the toggle-click action.
      Point point = e.getPoint();
      int column = this.columnAtPoint(point);
      int row = this.rowAtPoint(point);
      Object item = this.model.getRow(row);
      if (column == 1 && item instanceof Record) {
         String columnName = LevelSetting.lookupKeys[1];
         int columnXOffset = 0;

         // Sums the widths of the columns left of the name column, resolving each by model index
         // and then name, to find where that column starts on screen.
         for(int i = 0; i < this.getColumnCount(); ++i) {
            String name = this.model.getColumnDef(this.convertColumnIndexToModel(i)).name;
            if (columnName.compareTo(name) == 0) {
               break;
            }

            columnXOffset += this.getColumn(name).getWidth();
         }

         if (null == this.getColumn(LevelSetting.lookupKeys[1])) {
            return;
         }

         // The icon sits 4 pixels in plus 15 per outline level; for example, level 2 with the name
         // column at x=40 puts the icon at 74, and a click counts when x lies between 74 and 74
         // plus the icon width minus 3.
         columnXOffset += 4 + this.model.getLevel(row) * 15;

         int iconWidth = TreeTableCellRenderer.leafIcon.getIconWidth();
         if (point.x > columnXOffset && point.x < columnXOffset + iconWidth - 3) {
            try {
               this.activateRow(row);
            } catch (ClassCastException ex) {
               AppLogger.log(ex.getMessage());
            }

            return;
         }
      }

      // Only a toggle click with the left button runs the cell action, and the column is converted
      // to a model index first.
      boolean doubleClick = MainFrame.isToggleClick(e);
      if (doubleClick && e.getButton() == MouseEvent.BUTTON1) {
         this.handleCellAction(this.convertColumnIndexToModel(column), item, row);
      }

   }

   private void handleCellAction(int column, Object item, int row) {
      // The kind of the model column chooses the action: kind 1 opens view 5 for a record or view
      // 2 for an assignment's value, and kind 2 opens view 6 filtered to the clicked date's day.
      switch(LevelSetting.lookupIndex(column)) {
      case 1:
         if (item instanceof Record) {
            this.selectRecord((Record) item);
            MainFrame.showView(5, new DetailTarget(this, this.getTarget()));
            return;
         }

         if (item instanceof Assignment) {
            MainFrame.showView(2, ((Assignment)item).getValue());
         }
         break;
      case 2:
         // The cell value is cast to Date, so this branch expects a date-valued column.
         Date date = (Date)this.model.getValueAt(row, column);
         MainFrame.showView(6, new DateFilter(date, Period.DAY));
      }

   }

   /**
    * Selects the record by key, moves the table selection to column 1 of the row, selects the
    * row's item again, then notifies MainFrame listeners and repaints; rows that hold no Record
    * are ignored.
    */
   private void activateRow(int row) {
      try {
         Object item = this.model.getRow(row);
         if (item instanceof Record) {
            Record record = (Record)item;
            this.model.selectItem(record.getKey());
            this.changeSelection(row, 1, false, false);
            this.model.selectItem(this.model.getRow(row));
            MainFrame.notifyListeners(this);
            this.revalidate();
            this.repaint();
         }

      } catch (ClassCastException ex) {
         throw ex;
      }
   }

   @Override
   public void mouseEntered(MouseEvent e) {
   }

   @Override
   public void mouseExited(MouseEvent e) {
      MainFrame.setBusyCursor(true);
   }

   @Override
   public void mousePressed(MouseEvent e) {
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      // A release on the header saves the current column order and widths; a release in the body
      // clears the parent's table selection.
      if (e.getSource() instanceof JTableHeader) {
         this.saveColumnLayout();
         return;
      }

      this.parent.getTable().clearSelection();
   }

   @Override
   public void mouseMoved(MouseEvent e) {
      // The cursor only changes while MainFrame reports a toggle click: link columns get the hand
      // cursor, other columns the busy cursor, and lookup failures are swallowed.
      if (MainFrame.isToggleClick(e)) {
         try {
            int modelIndex = this.convertColumnIndexToModel(this.columnAtPoint(e.getPoint()));
            if (ColumnBase.isLinkColumn(LevelSetting.lookupIndex(modelIndex))) {
               MainFrame.showHandCursor();
               return;
            }

            MainFrame.setBusyCursor(true);
         } catch (Exception ex) {
         }
      }

   }

   @Override
   public void mouseDragged(MouseEvent e) {
   }

   public void copySelectionToClipboard() {
      StringBuffer s = new StringBuffer();
      int colCount = this.getSelectedColumnCount();
      int rowCount = this.getSelectedRowCount();
      int[] rows = this.getSelectedRows();
      int[] cols = this.getSelectedColumns();
      // Copies only a rectangular block: each check requires the selected indexes to be
      // consecutive, so rows 3, 4, 5 pass but rows 3 and 5 fail, since 2 - 1 is not 5 - 3. Cells
      // are tab-separated and every row ends with a newline.
      if (rowCount - 1 == rows[rows.length - 1] - rows[0] && rowCount == rows.length && colCount - 1 == cols[cols.length - 1] - cols[0] && colCount == cols.length) {
         for(int i = 0; i < rowCount; ++i) {
            for(int j = 0; j < colCount; ++j) {
               int column = this.convertColumnIndexToModel(cols[j]);
               Object value = this.model.getValueAt(rows[i], column);
               // Name cells get one indent string per outline level above 1, read from model
               // column 7; level 3 gives two indents, and a null level counts as 0, giving none.
               if (1 == column) {
                  Integer outlineLevel = (Integer)this.model.getValueAt(rows[i], 7);
                  if (outlineLevel == null) {
                     outlineLevel = 0;
                  }

                  for(int k = 1; k < outlineLevel; ++k) {
                     s.append(TEXTS[2]);
                  }
               }

               if (null == value) {
                  s.append("");
               } else if (!(value instanceof Date)) {
                  s.append(value);
               } else {
                  // Dates are formatted with the date pattern from preferences, and a new
                  // formatter is built for each cell.
                  s.append(new SimpleDateFormat(Preferences.datePatternOption().getValue()).format((Date)value));
               }

               if (j < colCount - 1) {
                  s.append("\t");
               }
            }

            s.append("\n");
         }

         StringSelection stsel = new StringSelection(s.toString());
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
      } else {
         // A selection that is not contiguous is only logged at level 20, and nothing is copied.
         AppLogger.log(20, TEXTS[3]);
      }

   }

   public void refreshParent() {
      this.parent.refresh();
   }

   @Override
   public void setTarget(int row) {
      this.model.selectRow(row);
   }

   @Override
   public void selectRecord(Record item) {
      this.model.selectItem(item);
   }

   @Override
   public int getTarget() {
      return this.model.getSelectedIndex();
   }

   @Override
   public Record getSelectedRecord() {
      return this.model.getSelectedItem();
   }

   @Override
   public Record selectPreviousRecord() {
      // The model moves its selection first; the table then follows the model's current item, and
      // when that item has no visible row (index -1) the table selection stays as it was.
      Record item = this.model.selectPrevious();
      int index = this.model.indexOfItem(this.model.getCurrentItem());
      if (index > -1) {
         this.changeSelection(index, 1, false, false);
      }

      return item;
   }

   @Override
   public Record selectNextRecord() {
      Record item = this.model.selectNext();
      int index = this.model.indexOfItem(this.model.getCurrentItem());
      if (index > -1) {
         this.changeSelection(index, 1, false, false);
      }

      return item;
   }

   @Override
   public boolean isNavigationEnabled() {
      return true;
   }

   @Override
   public void keyPressed(KeyEvent e) {
      int key = e.getKeyCode();
      char ch = e.getKeyChar();
      boolean zooming = ch == '+' || ch == '-';
      // Keys act only in compact layout: Enter runs the same cell action as a toggle click, and +
      // or - on a record in view column 1 activates the row like an icon click. Consuming the
      // event keeps JTable's own key bindings, such as Enter moving down a row, from running as
      // well.
      if (MainFrame.isCompactLayout() && (key == KeyEvent.VK_ENTER || zooming)) {
         int row = this.getSelectedRow();
         int column = this.getSelectedColumn();
         int modelColumn = this.convertColumnIndexToModel(column);
         Object item = this.model.getRow(row);
         if (zooming) {
            if (column == 1 && item instanceof Record) {
               this.activateRow(row);
            }
         } else {
            this.handleCellAction(modelColumn, item, row);
         }

         e.consume();
      }

   }

   @Override
   public void keyReleased(KeyEvent e) {
   }

   @Override
   public void keyTyped(KeyEvent e) {
   }
}
