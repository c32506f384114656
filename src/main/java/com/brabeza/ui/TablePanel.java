/*
 * Shows a schedule document's rows in a JTable inside a scroll pane. The user can copy a
 * rectangular selection to the clipboard, export all rows to a spreadsheet-style or CSV file, and
 * open an entry from the second view column by double click or Enter. buildTable must run before
 * any other member, because it creates the static table and model that every method reads. Column
 * order and widths are loaded from Preferences when the table is built and written back whenever
 * the mouse is released on the header.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import com.brabeza.Entry;
import com.brabeza.Record;

public class TablePanel implements Selectable, ExportTarget, DataSource, MouseListener, MouseMotionListener, KeyListener, EventSink {
   private JScrollPane scrollPane = null;
   /**
    * Static, so every instance and both static handlers share the table built by the most recent
    * buildTable call; both stay null until then.
    */
   private static ResourceTableModel tableModel = null;
   private static JTable table = null;
   private TableColumn column = null;
   DefaultTableColumnModel columnModel;
   /**
    * Filled once by the static initializer; the indexes are used for log messages and for the
    * fixed text written by the spreadsheet export.
    */
   private static final String[] strings;

   @Override
   public int getViewType() {
      return 1;
   }

   public void buildTable() {
      int h = ColumnDescriptor.debugWorkers;
      tableModel = new ResourceTableModel();
      table = new JTable();
      // Columns are added by hand from the saved layout below, so automatic creation is turned off
      // to keep JTable from replacing them with default columns built from the model.
      table.setAutoCreateColumnsFromModel(false);
      table.setModel(tableModel);
      table.setRowHeight(19);
      table.setGridColor(UiUtils.backgroundColor);
      // With resizing off, stored widths are applied exactly and the scroll pane scrolls sideways
      // when the columns are wider than the view.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      table.setCellSelectionEnabled(true);
      table.setColumnSelectionAllowed(true);
      table.setRowSelectionAllowed(true);
      ColumnHandler columnHandler = new ColumnHandler(tableModel);

      label53: {
         label52: {
            try {
               ArrayList columnOrder = Preferences.tableColumnOrder().getValue();
               ArrayList columnWidths = Preferences.tableColumnWidths().getValue();
               // An empty saved order starts k at 0, so every descriptor is appended with its
               // default width; for example, with ten descriptors the order becomes 0 to 9. A
               // non-empty saved order starts k at count, so nothing is added.
               for(int k = columnOrder.isEmpty() ? 0 : ColumnDescriptor.count(); k < ColumnDescriptor.count(); ++k) {
                  columnOrder.add(Integer.valueOf(k));
                  columnWidths.add(Integer.valueOf(tableModel.labelAt(k).width));
               }
               int i = 0;

               // Adds one TableColumn per saved entry, pairing each model index with the width at
               // the same position. When debugWorkers is zero, the loop ends through the label52
               // break once i reaches the list size.
               do {
                  if(i >= columnOrder.size()) {
                     break label52;
                  }

                  int columnIndex = ((Integer)columnOrder.get(i)).intValue();
                  // A widths list shorter than the order list throws here, and control passes to
                  // the fallback in the catch block.
                  int columnWidth = ((Integer)columnWidths.get(i)).intValue();
                  this.column = new TableColumn(columnIndex, columnWidth, columnHandler, null);
                  this.column.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
                  table.addColumn(this.column);
                  ++i;
                  if(h != 0) {
                     break label53;
                  }
               } while(h == 0);

               MainFrame.debugMode = !MainFrame.debugMode;
            } catch (Exception e) {
               AppLogger.log(strings[0] + e.getMessage(), Level.SEVERE);
               int i = 0;

               do {
                  if(i >= 10) {
                     break;
                  }

                  ColumnDescriptor descriptor = tableModel.labelAt(i);
                  this.column = new TableColumn(descriptor.modelIndex, descriptor.width, columnHandler, null);
                  this.column.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
                  // Only this fallback sets the header value and identifier explicitly, taking
                  // both from nameTable.
                  this.column.setHeaderValue(ColumnDescriptor.nameTable[i]);
                  this.column.setIdentifier(ColumnDescriptor.nameTable[i]);
                  table.addColumn(this.column);
                  ++i;
                  if(h != 0) {
                     break label53;
                  }
               } while(h == 0);
            }
         }

         // With reordering off, the view order stays as built, so convertColumnIndexToModel maps
         // each view column through the saved order.
         table.getTableHeader().setReorderingAllowed(false);
         this.scrollPane = new JScrollPane(table);
      }

      // Puts the header in its own transparent viewport, which replaces the scroll pane's default
      // column header.
      JViewport viewport = new JViewport();
      viewport.setView(table.getTableHeader());
      viewport.setOpaque(false);
      this.scrollPane.setColumnHeader(viewport);
      // Mouse events on the table body go to the ColumnHandler, and header events go to this
      // object, so mouseReleased here reacts to header actions such as column resizing.
      table.addMouseListener(columnHandler);
      table.addMouseMotionListener(this);
      table.addKeyListener(this);
      // The dismiss delay is set on the shared ToolTipManager, so the 60-second delay applies to
      // every registered component, not only this table.
      ToolTipManager.sharedInstance().setDismissDelay(60000);
      ToolTipManager.sharedInstance().registerComponent(table);
      JTableHeader header = table.getTableHeader();
      header.addMouseMotionListener(this);
      header.addMouseListener(this);
      // Cached for saveColumnLayout, which reads columns by view index.
      this.columnModel = (DefaultTableColumnModel)table.getColumnModel();
   }

   /**
    * Rebuilds both preference lists from the current columns in view order. For example, if view
    * column 0 shows model column 3 at width 80, order[0] is 3 and widths[0] is 80. buildTable
    * reads these lists back the next time it runs.
    */
   private void saveColumnLayout(MouseEvent e) {
      int h = ColumnDescriptor.debugWorkers;
      Point point = e.getPoint();
      int col = table.columnAtPoint(point);
      int colModel = table.convertColumnIndexToModel(col);
      this.column = col < 0 ? null : this.columnModel.getColumn(col);
      ArrayList columnOrder = new ArrayList();
      ArrayList columnWidths = new ArrayList();
      int n = table.getColumnCount();
      int i = 0;

      while(true) {
         if(i >= n) {
            Preferences.tableColumnOrder().setValue(columnOrder);
            Preferences.tableColumnWidths().setValue(columnWidths);
            break;
         }

         this.column = this.columnModel.getColumn(i);
         columnOrder.add(Integer.valueOf(table.convertColumnIndexToModel(i)));
         columnWidths.add(Integer.valueOf(this.column.getWidth()));
         ++i;
         if(h != 0) {
            break;
         }

         if(h != 0) {
            break;
         }
      }

   }

   public void showData(ScheduleDocument document) {
      tableModel.loadRange(document, null);
   }

   public void selectAll() {
      table.selectAll();
   }

   /**
    * Copies cells as tab-separated text with one newline-terminated line per row. The copy only
    * happens when the selected rows and columns both form unbroken runs.
    */
   public void copySelection() {
      int h = ColumnDescriptor.debugWorkers;
      StringBuffer buffer = new StringBuffer();
      int columnCount = table.getSelectedColumnCount();
      int rowCount = table.getSelectedRowCount();
      if(rowCount != 0 && columnCount != 0) {
         int[] rows = table.getSelectedRows();
         int[] columns = table.getSelectedColumns();
         // A run is unbroken when its span equals its count minus one. Rows {2,3,4} give 4-2 = 3-1
         // and pass; rows {2,4} give 4-2 = 2, not 2-1, so the selection is logged instead of
         // copied.
         if(rowCount - 1 == rows[rows.length - 1] - rows[0] && rowCount == rows.length && columnCount - 1 == columns[columns.length - 1] - columns[0] && columnCount == columns.length) {
            int j = 0;

            label66:
            while(true) {
               // The continue to label66 restarts this loop with i set to the next row index j, so
               // each pass writes one row until j reaches rowCount, and the clipboard is then
               // filled.
               int i = j;

               label65:
               while(i < rowCount) {
                  for(int col = 0; col < columnCount; ++col) {
                     // The selected indexes are view positions, so each one is converted before
                     // the model is read directly.
                     int column = table.convertColumnIndexToModel(columns[col]);
                     Object value = tableModel.getValueAt(rows[j], column);
                     boolean isDate = value instanceof Date;
                     if(h != 0) {
                        i = isDate ? 1 : 0;
                        continue label65;
                     }

                     if(isDate) {
                        // The pattern is read from Preferences for every date cell, so a changed
                        // date format takes effect on the next copy.
                        String format = Preferences.datePatternOption().getValue();
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        value = sdf.format((Date)value);
                     }

                     if(value == null) {
                        buffer.append("");
                        if(h != 0) {
                           buffer.append(value);
                        }
                     } else {
                        buffer.append(value);
                     }

                     // A tab goes only between cells, so a line never ends with a tab.
                     if(col < columnCount - 1) {
                        buffer.append("\t");
                     }

                     if(h != 0) {
                        break;
                     }
                  }

                  buffer.append("\n");
                  ++j;
                  if(h == 0) {
                     continue label66;
                  }

                  break;
               }

               StringSelection ss = new StringSelection(buffer.toString());
               // The StringSelection is passed as its own clipboard owner.
               Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
               return;
            }
         } else {
            AppLogger.log(20, strings[3]);
         }
      } else {
         // An empty selection copies nothing and is only logged.
         AppLogger.log(20, strings[4]);
      }
   }

   public JComponent getComponent() {
      return this.scrollPane;
   }

   public JTable getTable() {
      return table;
   }

   /**
    * Type code 0 writes the spreadsheet format and 1 writes CSV; any other code shows a message
    * and returns. A null stream from openOutput means nothing is written.
    */
   public void export(int typeCode) {
      int h = ColumnDescriptor.debugWorkers;
      FileOutputStream out = ExportFiles.openOutput(typeCode);
      if(null != out) {
         switch(typeCode) {
         case 0:
            this.writeSpreadsheet(out);
            if(h == 0) {
               break;
            }
         case 1:
            this.writeCsv(out);
            if(h == 0) {
               break;
            }
         default:
            AppLogger.show(Messages.getText(strings[2]));
            return;
         }

         // Each writer already closes its PrintStream, and that close also closes this stream;
         // closing a FileOutputStream again has no effect.
         try {
            out.close();
         } catch (IOException ex) {
            AppLogger.show(Messages.getText(strings[1]) + ex.toString());
         }

      }
   }

   /**
    * Writes fixed opening text, a header row with every label wrapped in strings[6] and
    * strings[8], one wrapped line per row, and fixed closing text.
    */
   private void writeSpreadsheet(FileOutputStream file) {
      int h = ColumnDescriptor.debugWorkers;
      PrintStream out = new PrintStream(file);
      out.println(strings[10]);
      StringBuffer sb = new StringBuffer();

      label62: {
         int col;
         String value;
         int modelColumn;
         for(col = 0; col < table.getColumnCount(); ++col) {
            modelColumn = table.convertColumnIndexToModel(col);
            sb.append(strings[6]);
            // Labels are looked up by model column, so the header follows the on-screen column
            // order.
            value = tableModel.labelAt(modelColumn).label;
            sb.append(value);
            sb.append(strings[8]);
            if(h != 0) {
               break label62;
            }
         }

         out.println(sb);
      }

      int row = 0;

      while(row < table.getRowCount()) {
         out.print(strings[12]);
         if(h != 0) {
            return;
         }

         int col = 0;

         while(true) {
            if(col < table.getColumnCount()) {
               int modelColumn = table.convertColumnIndexToModel(col);
               // The cell is read through the table with view indexes, so it matches what is shown
               // on screen.
               Object valueAt = table.getValueAt(row, col);
               if(h != 0) {
                  break;
               }

               String value;
               label47: {
                  // Null and empty cells both become strings[7]; in all other cells, double quotes
                  // are changed to single quotes.
                  if(valueAt == null) {
                     value = strings[7];
                     if(h == 0) {
                        break label47;
                     }
                  }

                  value = valueAt.toString();
                  if(value.length() == 0) {
                     value = strings[7];
                     if(h != 0) {
                        value = value.replace('\"', '\'');
                     }
                  } else {
                     value = value.replace('\"', '\'');
                  }
               }

               int alignment;
               // Alignment comes from the column's kind: 0 gives 2, 2 gives 1, and every other
               // kind gives 3. The value is passed to CellFormatter.format.
               switch(tableModel.labelAt(modelColumn).kind) {
               case 0:
                  alignment = 2;
                  if(h == 0) {
                     break;
                  }
               default:
                  alignment = 3;
                  break;
               case 2:
                  alignment = 1;
                  if(h == 0) {
                     break;
                  }

                  alignment = 3;
               }

               String content = CellFormatter.format(value, false, alignment);
               out.print(content);
               ++col;
               if(h == 0) {
                  continue;
               }
            }

            out.print(strings[9]);
            out.println("");
            ++row;
            // Leaves the inner loop after one row is finished; the outer loop then goes on to the
            // next row.
            break;
         }

         if(h != 0) {
            break;
         }
      }

      out.println(strings[11]);
      out.close();
   }

   /**
    * Writes a header line of labels, each followed by strings[5], then every row with each cell in
    * double quotes. Null cells become an empty quoted field.
    */
   private void writeCsv(FileOutputStream file) {
      int h = ColumnDescriptor.debugWorkers;
      PrintStream out = new PrintStream(file);
      StringBuffer sb = new StringBuffer();

      label69: {
         int col;
         String value;
         int modelColumn;
         for(col = 0; col < table.getColumnCount(); ++col) {
            modelColumn = table.convertColumnIndexToModel(col);
            sb.append("");
            value = tableModel.labelAt(modelColumn).label;
            sb.append(value);
            sb.append(strings[5]);
            if(h != 0) {
               break label69;
            }
         }

         out.println(sb.toString());
      }

      int row = 0;

      label58:
      while(row < table.getRowCount()) {
         int col = 0;

         while(true) {
            if(col < table.getColumnCount()) {
               Object valueAt = table.getValueAt(row, col);
               if(h == 0) {
                  String value;
                  if(valueAt == null) {
                     value = "";
                     if(h != 0) {
                        value = valueAt.toString();
                        value = value.replace('\"', '\'');
                     }
                  } else {
                     value = valueAt.toString();
                     // Double quotes are changed to single quotes so the surrounding quotes stay
                     // balanced; for example, He said "hi" is written as "He said 'hi'".
                     value = value.replace('\"', '\'');
                  }

                  out.print("\"" + value + "\"");
                  // A comma goes only between cells, so no field is left empty at the end of a
                  // line.
                  if(col < table.getColumnCount() - 1) {
                     out.print(",");
                  }

                  ++col;
                  if(h == 0) {
                     continue;
                  }

                  out.println("");
                  ++row;
               }
            } else {
               // Ends the line and moves to the next row; the continue to label58 then restarts
               // the column count at 0.
               out.println("");
               ++row;
            }

            if(h == 0) {
               continue label58;
            }
            break label58;
         }
      }

      out.close();
   }

   /**
    * Turns the click point into view row and column indexes; a point outside every column gives
    * -1, which handleCellAction ignores.
    */
   public static void handleDoubleClick(MouseEvent e) {
      Point point = e.getPoint();
      int row = table.rowAtPoint(point);
      int col = table.columnAtPoint(point);
      handleCellAction(row, col);
   }

   /**
    * Only view column 1 acts. The index is not converted to a model index, so whichever column is
    * shown second is the one that responds. A row without an entry does nothing; otherwise view 2
    * is opened for that entry.
    */
   public static void handleCellAction(int row, int col) {
      if(1 != col) {
         return;
      }

      Entry entry = tableModel.entryAt(row);
      if(null != entry) {
         MainFrame.showView(2, entry);
      }

   }

   /**
    * While isToggleClick holds, a column whose kind is clickable shows the hand cursor and any
    * other column sets the busy cursor. An exception during the lookup is ignored and leaves the
    * cursor unchanged.
    */
   public void mouseMoved(MouseEvent e) {
      if(MainFrame.isToggleClick(e)) {
         try {
            Point point = e.getPoint();
            int col = table.columnAtPoint(point);
            int index = table.convertColumnIndexToModel(col);
            ColumnDescriptor descriptor = ColumnDescriptor.resolve(index);
            if(ColumnDefinition.isClickable(descriptor.kind)) {
               MainFrame.showHandCursor();
               if(ColumnDescriptor.debugWorkers == 0) {
                  return;
               }
            }

            MainFrame.setBusyCursor(true);
         } catch (Exception ex) {
         }

      }
   }

   public void mouseDragged(MouseEvent e) {
   }

   public void mouseClicked(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
      MainFrame.setBusyCursor(true);
   }

   public void mouseReleased(MouseEvent e) {
      // Called only for the header, so releasing the mouse after a resize saves the new widths.
      this.saveColumnLayout(e);
   }

   public void mousePressed(MouseEvent e) {
   }

   /**
    * In the compact layout, Enter acts like a double click on the lead selected cell. The event is
    * consumed so JTable does not also run its default Enter action of moving the selection down.
    * With no selection the column is -1, so nothing happens.
    */
   public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      if(MainFrame.isCompactLayout() && keyCode == KeyEvent.VK_ENTER) {
         int row = table.getSelectedRow();
         int col = table.getSelectedColumn();
         handleCellAction(row, col);
         e.consume();
      }
   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyTyped(KeyEvent e) {
   }

   public ViewDefinition getViewDefinition() {
      return null;
   }

   /**
    * Delegates to showData, which reloads the shared model.
    */
   public void loadData(ScheduleDocument document) throws OutOfMemoryError, Exception {
      this.showData(document);
   }

   public void handleEvent(Record record) {
   }

   static {
      // Each entry is XOR-masked with a repeating five-value key.
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for(int i = 0; i < encoded.length; ++i) {
         char[] chars = encoded[i].toCharArray();

         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch(j % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 57;
               break;
            case 2:
               key = 75;
               break;
            case 3:
               key = 56;
               break;
            default:
               key = 114;
            }

            chars[j] = (char)(chars[j] ^ key);
         }

         // Each decoded entry is interned, so equal entries share one String instance.
         decoded[i] = (new String(chars)).intern();
      }

      strings = decoded;
      // The shared table and model start as null and are set only by buildTable.
      tableModel = null;
      table = null;
   }
}
