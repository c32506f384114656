/*
 * Shows schedule records in an editable table and, when the view definition allows a timeline (or
 * there is no definition), places the table in a split pane beside a Gantt chart with a time
 * ruler. The constructor builds the whole layout. After that, loadData restores the saved column
 * layout and loadRows fills the model, sets the timeline range and marks the view as loaded.
 * Filter changes, zoom steps, undo and redo all end in refreshView, which does nothing until that
 * load has finished. The same object also handles keyboard shortcuts, the context menu, clipboard
 * copy and export to two text formats, and both export formats share formatCell for indenting and
 * date formatting.
 */
package com.brabeza.spv;

import com.brabeza.ViewDefinition;
import com.brabeza.Column;
import com.brabeza.RecordField;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.ui.*;
import com.brabeza.ui.TableMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ProjectView
  implements Selectable, ComponentListener, FilterListener, ExportTarget, DataSource, FilterOwner, RecordNavigator, Copyable, KeyListener, EventSink, MouseHandler
{
  public static boolean traceEnabled;
  // ID, name, duration, start, finish, percent complete, predecessors, resource names
  private static final int[] DEFAULT_COLUMNS = { 0, 1, 4, 2, 3, 5, 9, 6 };
  /**
   * Filled once by the static block below, and every other use reads it by position, so the order
   * of the encoded entries decides which text each call site gets.
   */
  private static final String[] strings;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", ""
    };
    // There is one decoded slot for each encoded entry, at the same position.
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  // Reverses the XOR masking of the embedded text constants.
  private static String decode(String text) {
    // Each character is XORed with a key that cycles through five values by position, so positions
    // 0, 5 and 10 share a key. XOR is its own inverse, so running the same cycle again gives back
    // the masked text. intern() makes equal results share one instance.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 88;
        break;
      case 1:
        key = 68;
        break;
      case 2:
        key = 80;
        break;
      case 3:
        key = 115;
        break;
      default:
        key = 57;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public int getViewType() {
    return 0;
  }
  /**
   * This stays null when the timeline is disabled, and getComponent then returns the bare
   * scrollPane instead.
   */
  protected JSplitPane splitPane = null;
  protected JScrollPane scrollPane;
  protected EntryTableModel tableModel = null;
  protected EntryTable dataTable;
  protected TaskCellRenderer cellRenderer = null;
  protected TimelineRulerPanel rulerPanel = null;
  private GanttChart ganttChart = null;
  protected TimelineBar timeline = null;
  protected Action freezeAction = null;
  protected Action hideAction = null;
  protected JMenuItem freezeItem = null;
  protected JMenuItem hideItem = null;
  protected JMenuItem copyItem = null;
  protected JMenuItem pasteItem = null;
  protected JMenuItem valueFilterItem = null;
  protected JMenuItem resetFilterItem = null;
  protected JMenuItem clearFiltersItem = null;
  protected JMenuItem exportItem = null;
  protected JPopupMenu contextMenu = null;
  protected JMenu pluginMenu = null;
  /**
   * showContextMenu updates this on every popup request and then uses it to find the row under the
   * click.
   */
  protected Point lastClickPoint = new Point(0, 0);
  protected GregorianCalendar calendar = null;
  protected FilterToolBar filterState = null;
  /**
   * This is the date span that refreshView pushes to the timeline. loadRows sets it,
   * updateVisibleRange replaces it, and refreshView falls back to the Clock range if it is still
   * null.
   */
  protected TimeSpan visibleRange = null;
  /**
   * This stays false until loadRows completes, so refreshView does nothing before the first load.
   */
  protected boolean loaded = false;
  private ViewDefinition parent = null;
  /**
   * Decided once in buildLayout. The timeline, ruler and chart fields are only created when this
   * is true, so every use of them is guarded by it.
   */
  private boolean splitEnabled = false;
  /**
   * Forwarded to the mouse listener and, on Enter in compact layout, to TableActions.
   */
  private String currentFilter;
  private TableMouseListener mouseHandler;
  /**
   * Makes addColumns run at most once. restoreColumnLayout clears it when no saved layout exists.
   */
  private boolean populated = false;
  public ProjectView(ViewDefinition bootstrap)
  {
    this(new GregorianCalendar(), bootstrap);
  }

  public ProjectView(GregorianCalendar calendar, ViewDefinition parent) {
    this.calendar = calendar;
    this.parent = parent;
    // The layout is built during construction, so the table, model, filter bar and mouse listener
    // exist before any other method is called.
    buildLayout();
  }

  public void setCurrentFilter(String currentFilter) {
    this.currentFilter = currentFilter;
    // mouseHandler is created by initTable during construction, so it is set by the time this can
    // be called.
    this.mouseHandler.setFilter(currentFilter);
  }

  public void buildLayout() {
    // This must run first, because the scroll pane, the header viewport and the Gantt chart all
    // wrap the dataTable it creates.
    initTable();

    scrollPane = new JScrollPane(dataTable);
    scrollPane.addComponentListener(this);
    // The table pane hides its own vertical bar. In split mode that same bar is installed in the
    // chart pane below, so one bar scrolls both the table and the chart.
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    if (MainFrame.isRibbon())
    {
      scrollPane.getViewport().setBackground(Color.WHITE);
      scrollPane.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
    }

    JViewport headerViewport = new HeaderViewport(this);
    headerViewport.setView(dataTable.getTableHeader());
    scrollPane.setColumnHeader(headerViewport);

    // The timeline is shown when there is no view definition, or when the definition enables it.
    splitEnabled = (this.parent == null) || (this.parent.isTimelineEnabled());
    if (splitEnabled)
    {
      timeline = new TimelineBar(0);
      rulerPanel = new TimelineRulerPanel(this);
      ganttChart = new GanttChart(this);
      ganttChart.initialize();
      // Assigned directly, so the chart works against this view's own table instance.
      ganttChart.table = dataTable;
      if (MainFrame.isRibbon())
      {
        ganttChart.setBackground(Color.WHITE);
      }
      JViewport rulerViewport = new JViewport();
      rulerViewport.setView(rulerPanel);
      JScrollPane chartScrollPane = new JScrollPane(getGanttChart());
      scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentSync(this));
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      chartScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      chartScrollPane.setColumnHeader(rulerViewport);

      // With the table's vertical scroll bar moved into the chart pane, together with the
      // AdjustmentSync listener added above, chart rows move in step with table rows.
      chartScrollPane.setVerticalScrollBar(scrollPane.getVerticalScrollBar());
      chartScrollPane.getHorizontalScrollBar().setUnitIncrement(20);
      // Resizing the ruler also reaches componentResized, which saves the window size and the
      // column layout.
      rulerViewport.addComponentListener(this);

      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, chartScrollPane);
      if (MainFrame.isRibbon())
      {
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        chartScrollPane.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
      }
      else
      {
        splitPane.setBorder(BorderFactory.createEtchedBorder());
      }
      // A weight of 0.5 gives extra width to the table and the chart equally when the split pane
      // grows.
      splitPane.setResizeWeight(0.5D);
      int width = Preferences.dividerLocation().getValue();
      splitPane.setDividerLocation(width);
    }
    else {
      // Without a chart, the table pane shows both scroll bars at all times, overriding the NEVER
      // policy set above.
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      splitPane = null;
    }
  }

  private void initTable() {
    dataTable = new EntryTable();
    tableModel = ((EntryTableModel)dataTable.getModel());
    filterState = new FilterToolBar(Messages.getText(strings[0]), this, tableModel);
    // The model listens to the column model, so column additions and moves reach it.
    dataTable.getColumnModel().addColumnModelListener(tableModel);
    // Cell, row and column selection are all on. copyToClipboard accepts only a rectangular block
    // of cells.
    dataTable.setCellSelectionEnabled(true);
    dataTable.setColumnSelectionAllowed(true);
    dataTable.setRowSelectionAllowed(true);
    JTableHeader hdr = dataTable.getTableHeader();
    hdr.setReorderingAllowed(true);

    // One listener handles mouse motion, clicks on table cells and clicks on the header.
    mouseHandler = new TableMouseListener(this);
    dataTable.addMouseMotionListener(mouseHandler);
    dataTable.addMouseListener(mouseHandler);
    hdr.addMouseListener(mouseHandler);
    dataTable.addComponentListener(this);
    dataTable.addKeyListener(this);
  }

  public void loadRows(ScheduleDocument interval) throws OutOfMemoryError, Exception {
    // The model loads the document through the current filter state before the timeline range is
    // set.
    tableModel.loadAndNotify(interval, false, filterState);
    if (splitEnabled)
    {
      Date start = interval.getStart();
      Date end = interval.getEnd();
      timeline.setRange(start, end);
      // The view range starts as the document's full span, and refreshView later re-applies it to
      // the timeline.
      visibleRange = new TimeSpan(interval.getStart(), interval.getEnd());
    }
    filterState.refreshState();

    // This is set last, so if loading throws, the view stays unloaded and refreshView stays inert.
    loaded = true;
  }

  public void addColumns() {
    // Returns when there is no definition or the columns are already built, so repeated calls do
    // not add the same columns twice.
    if ((null == this.parent) || (populated)) {
      return;
    }

    populated = true;
    dataTable.removeAllColumns();
    LinkedList<Column> sourceColumnList = (LinkedList<Column>) this.parent.getColumnSet().getColumns();
    if (sourceColumnList.isEmpty()) {
      // a view without columns of its own shows the table's main fields
      sourceColumnList = new LinkedList<Column>();
      // Columns come from the model in DEFAULT_COLUMNS order, so the third column shown is model
      // column 4 and the fourth is model column 2.
      for (int id : DEFAULT_COLUMNS) {
        sourceColumnList.add(tableModel.getColumn(id));
      }
    }

    for (Column column : sourceColumnList)
    {
      int id = column.getId();
      // Columns with id -1, or ones UiUtils reports as not visible, are logged by name and left
      // out.
      if ((id != -1) && (UiUtils.isColumnVisible(id)))
        dataTable.addTableColumn(column);
      else {
        AppLogger.log(strings[15] + column.getName());
      }
    }
  }

  @Override
  public int getLevel()
  {
    return timeline.getZoom();
  }

  public void saveColumnLayout(boolean force) {
    // A forced save turns off the default-layout preference unless warnings are suppressed. From
    // then on componentResized keeps saving the layout.
    if ((!MainFrame.isNoWarnings()) && (force)) {
      Preferences.defaultColumnLayout().setValue(false);
    }

    int colCount = dataTable.getColumnCount();
    // With no columns, nothing is written and the previously saved order and widths remain.
    if (!(colCount > 0))
      return;
    ArrayList indexValues = new ArrayList();
    ArrayList widthValues = new ArrayList();
    TableColumnModel model = dataTable.getColumnModel();
    for (int index = 0; index < colCount; index++)
    {
      // Model indexes are stored in view order. If model column 4 was dragged to the front, the
      // saved order begins with 4, and restoreColumnLayout re-adds the columns in that order.
      int modelIndex = dataTable.convertColumnIndexToModel(index);
      int width = model.getColumn(index).getWidth();
      indexValues.add(Integer.valueOf(modelIndex));
      widthValues.add(Integer.valueOf(width));
    }
    Preferences.columnOrder().setValue(indexValues);
    Preferences.columnWidths().setValue(widthValues);
  }

  public JTable getTable()
  {
    return dataTable;
  }

  @Override
  public JComponent getComponent()
  {
    return splitPane != null ? splitPane : scrollPane;
  }

  public TimelineRulerPanel getRulerPanel() {
    return rulerPanel;
  }

  public GanttChart getGanttChart() {
    return ganttChart;
  }

  public TimelineBar getTimeline() {
    return timeline;
  }

  public void refreshView(boolean alignTable) {
    if (loaded)
    {
      MainFrame.showWaitCursor();

      // If no range was ever set, the Clock range is used so the timeline always has bounds.
      if (null == visibleRange)
      {
        visibleRange = new TimeSpan(Clock.rangeStart(), Clock.rangeEnd());
      }
      dataTable.revalidate();

      if (splitEnabled)
      {
        rulerPanel.refresh();
        timeline.setRange(this.visibleRange.getStart(), this.visibleRange.getEnd());

        if (this.ganttChart != null)
        {
          // The chart is aligned with the table only when the caller asks for it, and it is
          // refreshed either way.
          if (alignTable) {
            this.ganttChart.alignWithTable(true);
          }
          this.ganttChart.refresh();
        }
      }
      MainFrame.setBusyCursor(true);
    }
  }

  protected void zoomIn() {
    timeline.zoomIn();
  }

  protected void zoomOut() {
    timeline.zoomOut();
  }

  @Override
  public void setLevel(int zoom)
  {
    timeline.setZoom(zoom);
  }

  @Override
  public void changeLevel(boolean zoomOut) {
    // Zoom is bounded to levels 0 through 4. A zoom-out at 0, or a zoom-in at 4, returns without
    // refreshing.
    int zoom = getLevel();
    if (zoomOut)
    {
      if (zoom == 0) {
        return;
      }
      zoomOut();
    }
    else
    {
      if (zoom == 4) {
        return;
      }
      zoomIn();
    }

    refreshView(true);
  }

  @Override
  public void onFilterChanged(boolean filt, FilterToolBar state) {
    // The selection's date range is cleared first, so updateVisibleRange works from the newly
    // filtered rows rather than from the stale range.
    if (dataTable.getEntryModel().getSelection() != null)
      dataTable.getEntryModel().getSelection().clearDateRange();
    dataTable.refresh(filt, state);
    // A whole-table change event makes the table rebuild rows and columns after the filter was
    // applied.
    dataTable.tableChanged(new TableModelEvent(tableModel));
    updateVisibleRange();
    refreshView(true);
  }

  private void updateVisibleRange() {
    // The range is replaced only when a selection with an earliest start exists. Otherwise the
    // previous visibleRange stays. A missing finish falls back to the current time.
    if ((dataTable != null) && (dataTable.getEntryModel() != null) && (dataTable.getEntryModel().getSelection() != null) && (dataTable.getEntryModel().getSelection().getEarliestStart() != null) && (dataTable.getEntryModel().getSelection().getEarliestStart() != null))
    {
      Date start = dataTable.getEntryModel().getSelection().getEarliestStart();
      Date end = dataTable.getEntryModel().getSelection().getLatestFinish();
      if (start == null) {
        start = new Date();
      }
      if (end == null) {
        end = new Date();
      }
      visibleRange = new TimeSpan(start, end);
    }
  }

  @Override
  public void selectAll()
  {
    dataTable.selectAll();
  }

  @Override
  public void copySelection()
  {
    copyToClipboard(dataTable);
  }

  public static void copyToClipboard(EntryTable table)
  {
    EntryTableModel model = table.getEntryModel();
    StringBuffer sbuf = new StringBuffer();
    int numcols = table.getSelectedColumnCount();
    int numrows = table.getSelectedRowCount();
    // An empty selection is logged and nothing is placed on the clipboard.
    if ((numrows == 0) || (numcols == 0))
    {
      AppLogger.log(20, strings[1]);
      return;
    }
    int[] rowsselected = table.getSelectedRows();
    int[] colsselected = table.getSelectedColumns();
    // The selection must be one contiguous block. For example, selected rows 2, 3 and 5 give a
    // count of 3 but a span of 5 − 2 = 3 instead of 2, so the copy is refused.
    if ((numrows - 1 != rowsselected[(rowsselected.length - 1)] - rowsselected[0]) || (numrows != rowsselected.length) || (numcols - 1 != colsselected[(colsselected.length - 1)] - colsselected[0]) || (numcols != colsselected.length))
    {
      AppLogger.log(20, strings[3]);
      return;
    }

    for (int i = 0; i < numrows; i++) {
      for (int col = 0; col < numcols; col++) {
        int colIndex = table.convertColumnIndexToModel(colsselected[col]);
        Object cellValue = model.getValueAt(rowsselected[i], colIndex);

        // view column 1 is prefixed as many times as model column 8 says, less one
        if (colsselected[col] == 1) {
          // Model column 8 is read at the model row, so the count follows the record even when the
          // table is sorted or filtered. A value of 3 adds the prefix twice before the cell text.
          Integer value = (Integer)model.getCellValue(model.toModelIndex(rowsselected[i]), 8);

          int iterations = 0;
          if (value != null) {
            iterations = value.intValue();
          }
          for (int iter = 1; iter < iterations; iter++) {
            sbuf.append(strings[2]);
          }
        }
        else if (cellValue instanceof Date) {
          String dateFormat = Preferences.datePatternOption().getValue();
          cellValue = new SimpleDateFormat(dateFormat).format((Date)cellValue);
        }
        // A null cell contributes nothing, but its tab separator is still written, so the columns
        // of later cells keep their positions.
        if (cellValue == null) {
          sbuf.append("");
        }
        else {
          sbuf.append(cellValue);
        }

        // Cells are separated by tabs and each row ends with a newline.
        if (col < numcols - 1)
        {
          sbuf.append("\t");
        }
      }
      sbuf.append("\n");
    }
    StringSelection stsel = new StringSelection(sbuf.toString());
    // The selection object itself is passed as the clipboard owner.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
  }

  @Override
  public void componentResized(ComponentEvent componentEvent)
  {
    // Window size and column layout are saved only once a file is ready. The column layout is
    // skipped while the default-layout preference is set.
    if (MainFrame.instance.isFileReady())
    {
      MainFrame.instance.saveWindowSize();

      if (!Preferences.defaultColumnLayout().getValue()) {
        saveColumnLayout(false);
      }
    }
  }

  @Override
  public void componentHidden(ComponentEvent componentEvent)
  {
  }

  @Override
  public void componentMoved(ComponentEvent componentEvent) {
    if (MainFrame.instance.isFileReady())
      MainFrame.instance.saveWindowPosition();
  }

  @Override
  public void componentShown(ComponentEvent componentEvent)
  {
  }

  @Override
  public void export(int fileType) {
    FileOutputStream output = ExportFiles.openOutput(fileType);

    // A null stream means no output was opened, so the export ends without writing.
    if (null == output) {
      return;
    }

    // Type 0 writes the formatted layout, type 1 writes quoted comma-separated text, and any other
    // type only logs an error.
    switch (fileType) {
    case 0:
      writeFormattedTable(output, dataTable);
      break;
    case 1:
      writePlainTable(output, dataTable);
      break;
    default:
      AppLogger.error(Messages.getText(strings[14]));
      return;
    }

    try {
      output.close();
    } catch (IOException e) {
      AppLogger.error(Messages.getText(strings[13]) + e.toString());
    }
  }

  private void writeFormattedTable(FileOutputStream output, EntryTable table) {
    EntryTableModel model = table.getEntryModel();

    PrintStream theFile = new PrintStream(output);

    // Fixed fragments from strings frame the output: one before the header, one around each column
    // name, one opening and one closing each row, and one after the last row.
    theFile.println(strings[7]);

    StringBuffer line = new StringBuffer();
    for (int index = 0; index < table.getColumnCount(); index++) {
      int modelIndex = table.convertColumnIndexToModel(index);
      Column column = resolveColumn(modelIndex);

      line.append(strings[10]).append(column.getName()).append(strings[8]);
    }
    theFile.println(line);

    int viewRow = 0;
    while (viewRow < table.getRowCount())
    {
      int modelRow = model.toModelIndex(viewRow);

      Object valueSrc = model.getCellValue(modelRow, 8);
      // The indent count is model column 8 minus one, or 0 when that value is not an Integer. For
      // example, 3 gives 2 indent units in numeric columns.
      int numIterations = valueSrc instanceof Integer ? ((Integer)valueSrc).intValue() - 1 : 0;
      // Model column 7 of the row is passed to CellFormatter for every cell in that row.
      boolean hasAnnotation = model.getBooleanValue(modelRow, 7);
      theFile.print(strings[9]);
      for (int col = 0; col < table.getColumnCount(); col++) {
        int modelCol = table.convertColumnIndexToModel(col);
        Object value = table.getValueAt(viewRow, col);
        String spacing;
        // Null and empty values are replaced by the same placeholder, and double quotes are turned
        // into single quotes before formatting.
        if (value == null) {
          spacing = strings[5];
        }
        else {
          spacing = value.toString();
          if (spacing.length() == 0) {
            spacing = strings[5];
          }
          else {
            spacing = spacing.replace('"', '\'');
          }
        }

        spacing = formatCell(modelCol, numIterations, value, spacing, 0);
        Column column = resolveColumn(modelCol);

        int alignment;
        // The alignment code passed to CellFormatter is 1 for strings, 2 for numbers and 3 for
        // every other column type.
        switch (column.getType())
        {
        case STRING:
          alignment = 1;
          break;
        case NUMERIC:
          alignment = 2;
          break;
        default:
          alignment = 3;
        }

        String cellStr = CellFormatter.format(spacing, hasAnnotation, alignment);

        theFile.print(cellStr);
      }
      theFile.print(strings[12]);
      theFile.println("");
      viewRow++;
    }
    theFile.println(strings[11]);

    theFile.close();
  }

  private void writePlainTable(FileOutputStream output, EntryTable table) {
    EntryTableModel model = table.getEntryModel();

    PrintStream theFile = new PrintStream(output);

    // Header names and cell values are each wrapped in double quotes with commas between them.
    // Quotes inside values become apostrophes, so no field contains a bare double quote.
    StringBuffer line = new StringBuffer();
    for (int index = 0; index < table.getColumnCount(); index++) {
      int modelIndex = table.convertColumnIndexToModel(index);
      line.append("\"");
      line.append(resolveColumn(modelIndex).getName());
      line.append("\"");
      line.append(index < table.getColumnCount() - 1 ? "," : "");
    }
    theFile.println(line.toString());

    int i = 0;
    while (i < table.getRowCount()) {
      int modelRow = model.toModelIndex(i);
      Object valueSrc = model.getCellValue(modelRow, 8);
      int numIterations = valueSrc instanceof Integer ? ((Integer)valueSrc).intValue() - 1 : 0;
      for (int j = 0; j < table.getColumnCount(); j++) {
        int modelCol = table.convertColumnIndexToModel(j);

        Object value = table.getValueAt(i, j);
        String spacing;
        if (value == null) {
          spacing = "";
        } else {
          spacing = value.toString().replace('"', '\'');
        }

        // Mode 1 selects the plain-text spacing unit and a single space as the placeholder for a
        // null date.
        spacing = formatCell(modelCol, numIterations, value, spacing, 1);

        theFile.print("\"" + spacing + "\"");

        if (j < table.getColumnCount() - 1)
        {
          theFile.print(",");
        }
      }
      theFile.println("");
      i++;
    }
    theFile.close();
  }

  /**
   * The column type is taken from RecordField.forIndex on the model column, not from the Column
   * used for headers. Numeric cells get the spacing unit repeated numIterations times in front, so
   * 2 gives two units and zero or a negative count gives none. Date cells are rebuilt from the raw
   * value using the preferred pattern, which discards cellStr. All other types pass through
   * unchanged.
   */
  private static String formatCell(int colIndex, int numIterations, Object value, String cellStr, int orientation)
  {
    String spacing;
    String nullValue;
    switch (orientation) {
    case 0:
      spacing = strings[6];
      nullValue = strings[5];
      break;
    default:
      spacing = strings[4];
      nullValue = " ";
    }

    RecordField group = RecordField.forIndex(colIndex);
    switch (group.getType()) {
    case NUMERIC:
      StringBuffer numTabs = new StringBuffer();
      for (int i = 0; i < numIterations; i++) {
        numTabs.append(spacing);
      }
      cellStr = numTabs.toString() + cellStr;
      break;
    case DATE:
      String dateFormat = Preferences.datePatternOption().getValue();
      SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
      cellStr = value == null ? nullValue : dateFormatter.format(value);
      break;
    default:
      break;
    }

    return cellStr;
  }

  @Override
  public FilterToolBar getFilterState() {
    return filterState;
  }

  @Override
  public void setTarget(int srcRow)
  {
    // The model moves its target first, and the scroll is then scheduled to the model's current
    // view index.
    tableModel.setTarget(srcRow);
    updateScroll();
  }

  public void addItem(Record item)
  {
    tableModel.selectRecord(item);
    updateScroll();
  }

  @Override
  public int getTarget()
  {
    return tableModel.getTarget();
  }

  @Override
  public Record getSelectedRecord()
  {
    return tableModel.getSelectedRecord();
  }

  @Override
  public Record selectPreviousRecord()
  {
    Record data = tableModel.selectPreviousRecord();
    updateScroll();
    return data;
  }

  @Override
  public Record selectNextRecord()
  {
    Record data = tableModel.selectNextRecord();
    updateScroll();
    return data;
  }

  @Override
  public boolean isNavigationEnabled()
  {
    return true;
  }

  private void updateScroll()
  {
    int index = tableModel.currentViewIndex();
    // Each call starts its own daemon Timer, so a pending scroll never keeps the JVM alive.
    // ScrollTask runs 100 ms later.
    Timer timer = new Timer(true);
    timer.schedule(new ScrollTask(this, index), 100L);
  }

  @Override
  public void selectRecord(Record item)
  {
    // The row is looked up before the filter refresh. After the refresh it is mapped to its view
    // index, so the selection lands on the row's new position.
    int view = tableModel.indexOfRow(item.getId());
    onFilterChanged(false, filterState);
    int selectIndex = tableModel.indexOfView(view);
    // Model column 1 is converted to its current view position, so the selection hits that column
    // wherever it has been dragged.
    int colIndex = dataTable.convertColumnIndexToView(1);
    dataTable.changeSelection(selectIndex, colIndex, false, false);
    tableModel.selectRecord(item);
    MainFrame.notifyListeners(this);
  }

  public EntryTableModel getTableModel()
  {
    return tableModel;
  }

  public EntryTable getDataTable() {
    return dataTable;
  }

  public void insertItem(Record item)
  {
    addItem(item);
    // The record is selected first, so getTarget reports it when view 5 opens on a DetailTarget.
    MainFrame.showView(5, new DetailTarget(this, getTarget()));
  }

  @Override
  public boolean showContextMenu(MouseEvent e) {
    lastClickPoint = e.getPoint();

    int col = dataTable.columnAtPoint(lastClickPoint);

    // A click outside any column ends here, and the event is still reported as handled.
    if ((col < 0) || (col > dataTable.getColumnCount())) {
      return true;
    }
    int modelCol = dataTable.convertColumnIndexToModel(col);
    if (contextMenu == null) {
      contextMenu = new JPopupMenu();
    }
    // A popup that is already showing is left as it is rather than rebuilt.
    if (contextMenu.isVisible()) {
      return true;
    }
    // The menu is rebuilt on each request so its actions refer to the clicked column. Freeze
    // receives the view index and hide receives the model index.
    contextMenu.removeAll();

    freezeAction = new FreezeColumnAction(this, Messages.getText(strings[22]), col);
    contextMenu.add(freezeAction);

    hideAction = new HideColumnAction(this, Messages.getText(strings[19]), modelCol);
    contextMenu.add(hideAction);

    contextMenu.add(new AbstractAction(RecordChooserDialog.getLabel()) {
      public void actionPerformed(ActionEvent event) {
        RecordChooserDialog.choose(ProjectView.this);
      }
    });

    // Filter entries appear only for column types FilterValueDialog recognizes. Reset is added
    // only when this column has a filter, and clear only when any filter exists.
    if (FilterValueDialog.isRecognizedType(modelCol)) {
      contextMenu.addSeparator();
      ColumnFilters helper = FilterValueDialog.getColumnFilters();
      FilterByValueAction valueFilterAction = new FilterByValueAction(this, Messages.getText(strings[18]), modelCol, helper);

      valueFilterItem = new JMenuItem(valueFilterAction);
      contextMenu.add(valueFilterItem);

      if (helper.getFilter(modelCol) != null) {
        ResetFilterAction resetAction = new ResetFilterAction(this, Messages.getText(strings[21]), helper, modelCol);

        resetFilterItem = new JMenuItem(resetAction);
        contextMenu.add(resetFilterItem);
      }

      if (helper.size() > 0) {
        ClearFiltersAction clearAction = new ClearFiltersAction(this, Messages.getText(strings[20]), helper);

        clearFiltersItem = new JMenuItem(clearAction);
        contextMenu.add(clearFiltersItem);
      }
    }

    if (MainFrame.hasBottomPanel())
    {
      contextMenu.addSeparator();
      try {
        pluginMenu = MainFrame.getMenus().getPluginMenu();
      } catch (NullPointerException ex) {
        AppLogger.error(ex.getMessage());
        ex.printStackTrace();
      }
      if (pluginMenu != null)
        contextMenu.add(pluginMenu);
    }

    // The row under the click is mapped to its model record. Its first stored annotation, if any,
    // decides which of the two labels the action gets and is passed to the action itself.
    Record data = tableModel.getRow(tableModel.toModelIndex(getDataTable().rowAtPoint(lastClickPoint)));
    Vector annotations = null;

    if (data != null)
      annotations = AnnotationsUtils.loadAnnotations(data.getTask().getUniqueID().intValue());
    Annotation annotation = (annotations != null) && (annotations.size() > 0) ? (Annotation)annotations.get(0) : null;

    String label = annotation == null ? Messages.getText(strings[17]) : Messages.getText(strings[16]);

    AnnotationAction annotationAction = new AnnotationAction(this, label, data, annotation);

    contextMenu.addSeparator();
    contextMenu.add(annotationAction);

    // The popup is placed at the click point within the component that raised the event.
    contextMenu.show((Component)e.getSource(), lastClickPoint.x, lastClickPoint.y);

    return true; }

  @Override
  public boolean onMousePressed(MouseEvent e)
  {
    // Returning false leaves press and release events to the caller.
    return false;
  }

  @Override
  public boolean onMouseReleased(MouseEvent e)
  {
    return false;
  }

  private void refreshTable()
  {
    dataTable.tableChanged(new TableModelEvent(tableModel));
    // The chart is refreshed only when it exists in split mode.
    if ((splitEnabled) && (ganttChart != null))
      refreshView(true);
  }

  public void undo()
  {
    tableModel.undo();
    dataTable.revalidate();
    refreshView(true);
  }

  public void redo() {
    tableModel.redo();
    dataTable.revalidate();
    refreshView(true);
  }

  @Override
  public void keyPressed(KeyEvent e) {
    // Shortcuts act only when exactly one row is selected.
    if (getTable().getSelectedRowCount() != 1)
      return;
    int row = tableModel.toModelIndex(getTable().getSelectedRow());
    // Enter is always consumed, but it triggers a cell action only in compact layout.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      if (MainFrame.isCompactLayout())
      {
        int col = dataTable.convertColumnIndexToModel(getTable().getSelectedColumn());
        TableActions.handleCellAction(tableModel, row, col, this, currentFilter);
      }
      e.consume();
      return;
    }
    char keyChar = e.getKeyChar();
    if (keyChar == '+') {
      handleKeyShortcut(row, true, e);
      return;
    }
    if (keyChar == '-')
      handleKeyShortcut(row, false, e);
  }

  private void handleKeyShortcut(int row, boolean toCollapse, KeyEvent e)
  {
    // The key acts only on an expandable row whose enabled state matches the key: '+' passes true,
    // so it needs isRowEnabled to return true, and '-' needs false.
    if ((!tableModel.isRowExpandable(row)) || (tableModel.isRowEnabled(row) != toCollapse)) {
      return;
    }
    // Only when the click handler reports success is the record reselected (which also re-runs the
    // filter refresh) and the key consumed.
    if (TableActions.handleCellClick(tableModel, dataTable, getTable().getSelectedRow(), getTable().getSelectedColumn()))
    {
      Record item = tableModel.getRow(row);
      selectRecord(item);
      e.consume();
    }
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  public void select(Integer targetIndex, boolean preserveColumns) {
    // Does nothing unless the chart exists.
    if (splitEnabled)
    {
      ganttChart.select(targetIndex, false);
      if (preserveColumns)
      {
        Rectangle viewRect = dataTable.getVisibleRect();
        double viewHeight = viewRect.getHeight();
        double rowHeight = dataTable.getRowHeight();
        // Centers the target row. With a visible height of 400 and a row height of 20, 20 rows
        // fit, so a target at view index 50 scrolls the top to row 40. Indexes below 0 are clamped
        // to 0.
        double numVisibleRows = viewHeight / rowHeight;

        int modelIndex = tableModel.indexOfRow(targetIndex);
        int viewIndex = tableModel.indexOfView(modelIndex);
        int rowIndex = (int)(viewIndex - numVisibleRows / 2.0D);
        rowIndex = Math.max(rowIndex, 0);
        Rectangle view = dataTable.getCellRect(rowIndex, 0, true);
        // Zero width means only the vertical scroll position changes.
        view.setSize(0, (int)viewHeight);
        dataTable.scrollRectToVisible(view);

        Timer timer = new Timer(true);
        // A second scroll to the exact row follows 99 ms later on its own daemon timer.
        timer.schedule(new ScrollToRowTask(this, viewIndex), 99L);
      }
    }
  }

  public String getTitle()
  {
    return parent.getTitle();
  }


  @Override
  public ViewDefinition getViewDefinition() {
    return parent;
  }

  public boolean isSplitEnabled() {
    return splitEnabled;
  }

  private void restoreColumnLayout() {
    ArrayList indexValues = Preferences.columnOrder().getValue();
    ArrayList widthValues = Preferences.columnWidths().getValue();

    // With no saved order, the flag is cleared so addColumns runs again and uses the view's own
    // columns or the defaults.
    if (indexValues.isEmpty()) {
      populated = false;
      addColumns();
      return;
    }
    int index = 0;

    // Saved indexes and widths are paired by position until either list runs out. For example, 5
    // indexes with 4 widths restore 4 columns.
    while (index < indexValues.size() && index < widthValues.size())
    {
      int srcIndex = ((Integer)indexValues.get(index)).intValue();
      int width = ((Integer)widthValues.get(index)).intValue();

      Column column = tableModel.getColumn(srcIndex);

      column.setWidth(width);

      dataTable.addTableColumn(column);

      index++;
    }
  }

  @Override
  public void loadData(ScheduleDocument interval) throws OutOfMemoryError, Exception {
    // Columns are cleared and restored before rows load, so the model sees the final column set.
    dataTable.removeAllColumns();
    restoreColumnLayout();
    loadRows(interval);
  }

  private Column resolveColumn(int colIndex) {
    // The view definition's column wins, and the model's column is used when there is no
    // definition or the definition has no column at that index.
    Column column = this.parent == null ? null : this.parent.getColumn(colIndex);
    if (column == null) {
      column = this.tableModel.getColumn(colIndex);
    }
    return column;
  }

  // accessors used by the helper classes of this view
  static ViewDefinition parentOf(ProjectView view) {
    return view.parent;
  }

  static Column columnOf(ProjectView view, int colIndex) {
    return view.resolveColumn(colIndex);
  }

  public static void refreshTableOf(ProjectView view) {
    view.refreshTable();
  }
}
