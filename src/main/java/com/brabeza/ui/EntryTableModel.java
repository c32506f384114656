/*
 * Turns a list of schedule records into the rows and 230 fixed columns of a Swing table.
 * loadAndNotify fills rows from a document, builds a fresh TaskTree of expansion, visibility and
 * colour state, and maps unique ids to model indices. The visible rows come from the tree's
 * visible flags and are packed into viewToModel. Expand, colour and selection changes only set the
 * dirty flag, and readers such as getRowCount, getValueAt and toModelIndex rebuild the view
 * lazily. getValueAt maps a view cell to a model record and field id, and formatCell turns the raw
 * field value into display text. The class also moves a navigation target through the visible rows
 * and splices records found later into the list.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.PredecessorLink;
import com.brabeza.PredecessorList;
import com.brabeza.Column;
import com.brabeza.RecordField;
import com.brabeza.ScheduleDocument;
import com.brabeza.DurationValue;
import com.brabeza.Entry;
import com.brabeza.Kind;
import com.brabeza.Level;
import com.brabeza.Record;
import com.brabeza.Status;
import com.brabeza.ValueType;

@SuppressWarnings("serial")
public class EntryTableModel extends AbstractTableModel implements
		TableColumnModelListener, RecordNavigator, EntryListener {

	/**
	 * Display texts for boolean cells. They are set once in the static initializer through a
	 * Messages lookup.
	 */
	static final String TRUE_TEXT;
	static final String FALSE_TEXT;
	 
	/**
	 * Per-record expansion, visibility and colour state. It stays null until the first load;
	 * selectAll and clearSelection check for that, but most other methods dereference it directly,
	 * so a load must come first.
	 */
	private TaskTree selection = null;
	
	/**
	 * All loaded records in model order. Every "model index" in this class is a position in this
	 * vector.
	 */
	private Vector<Record> rows;
	
	/**
	 * Number of visible rows. After a refresh it equals viewToModel.length.
	 */
	private int rowCount = 0;
	/**
	 * Set by markDirty and cleared by refreshViewIndices and loadAndNotify. While it is set, the
	 * view arrays may not match the tree.
	 */
	private boolean dirty = false;
	
	/**
	 * Flags indexed by model index. After a load every flag is true; after a refresh they are the
	 * tree's visible flags.
	 */
	private boolean selected[];
	private Color rowColors[];	
	/**
	 * Maps each view row to its model index, in ascending model order.
	 */
	private int viewToModel[];

	/**
	 * Maps a record's unique id to its model index. rebuildIndex rebuilds it every time rows is
	 * replaced or grows.
	 */
	private HashMap<Integer,Integer> rowIndexMap;
	
	/**
	 * Holds one Column per index 0..229, created by buildColumns.
	 */
	private Vector<Column> columns = null;
	
	/**
	 * Model index of the navigation target, or -1 when there is none.
	 */
	private int selectedRow = -1;
	
	/**
	 * Largest field-8 value among the non-blank records seen by the last load or by the last
	 * recordsFound subtree walk.
	 */
	private int maxDepth = 0;
	
	/**
	 * Constructor.
	 */
    public EntryTableModel() 
    {
		// initialize the rows vector
		rows = new Vector<Record>();
		rowIndexMap = new HashMap<Integer, Integer>();
		
		// Columns must exist before the table asks for getColumnCount. Rows start empty until load
		// is called.
		buildColumns();
		
		// Registers this model with the shared UndoManager instance.
		UndoManager.getInstance().register(this);
	}
	
    /**
     * Creates the columns with their alignment and width.
     */
    public void buildColumns() 
    {
    	// The capacity matches columnCount, so adding all 230 columns needs no growth.
    	columns = new Vector<Column>(230);
    	
		int columnCount = 230;
		int i = 0;
				
		while(i < columnCount) 
		{
			Alignment alignment;
			int width;
			
			// Column 0 is right-aligned at width 25, column 1 is left-aligned at 280, and column 6
			// is left-aligned at 210. Columns 150 to 179 and column 184 are left-aligned at 150.
			// Every other column is right-aligned at 60.
			switch (i)  
			{
				case 0: 
				{
					alignment = Alignment.RIGHT;
					width = 25;
					break;
				}
				
				case 1: 
				{
					alignment = Alignment.LEFT;
					width = 280;
					break;
				}
				
				case 6: 
				{
					alignment = Alignment.LEFT;
					width = 210;					
					break;
				}
		    	
		    	case 150:
		    	case 151:
		    	case 152:
		    	case 153:
		    	case 154:
		    	case 155:
		    	case 156:
		    	case 157:
		    	case 158:
		    	case 159:
		    	case 160:
		    	case 161:
		    	case 162:
		    	case 163:
		    	case 164:
		    	case 165:
		    	case 166:
		    	case 167:
		    	case 168:
		    	case 169:
		    	case 170:
		    	case 171:
		    	case 172:
		    	case 173:
		    	case 174:
		    	case 175:
		    	case 176:
		    	case 177:
		    	case 178:
		    	case 179:
		    	case 184:
				{
		    		alignment = Alignment.LEFT;
					width = 150;
					break;
				}
				
				default: 
				{
					alignment = Alignment.RIGHT;
					width = 60;
				}
			}

			// When the look-and-feel state is 1, the width is scaled by the font scale and
			// truncated by the int cast. For example, a scale of 1.5 turns 60 into 90 and 25 into
			// 37.
			if( UiUtils.getLafState() == 1) 
			{
				width = (int) UiUtils.scaleByFontScale(width);
			}
			columns.add(new Column(i, alignment, width));
			
			i++;
		}
	}
    
	/**
	 * Refreshes row colors, selection / expansion state etc.
	 * Not needed if refresh() has been called first.
	 */
	public void refreshViewIndices() 
	{
		// Takes fresh visible flags and colours from the tree. Both arrays are indexed by model
		// index.
		selected = selection.getVisibleFlags();
		rowColors = selection.getColors();
		
		// Sized for all rows because the number of visible rows is not known until the scan ends.
		// Example: flags [T,F,T,T] give viewToModel [0,2,3] and rowCount 3.
		int viewRows[] = new int[selected.length];
		rowCount = 0;
		
		int i = 0;
        
        while (i < selected.length) 
        {
            if(selected[i]) 
            {
            	viewRows[rowCount++] = i;
            }		
			
			++i;
		}
        		
		viewToModel = new int[rowCount];
		System.arraycopy(viewRows, 0, viewToModel, 0, rowCount);
		
		// The view now matches the tree, so lazy readers skip the next refresh.
		dirty = false;
	}
	
	/**
	 * Number of rows in this model.
	 * @return the number of rows
	 */
	@Override
	public int getRowCount() 
	{
	    // Refreshes lazily so that a JTable asking for the row count sees expand and collapse
	    // changes.
	    if(dirty) 
	    {
			refreshViewIndices();
		}
		return rowCount;
	}

	/**
	 * Number of columns in this model.
	 * @return the number of columns
	 */
	@Override
    public int getColumnCount() 
    {	
        return columns.size();
    }

	/**
	 * Column names.
	 * @param col index of the column
	 * @return the name of the column
	 */
	@Override
    public String getColumnName(int col) 
    {
    	Column column = getColumn(col);
        return column.getName();
    }
    
    /**
     * @param index int
     * @return column Column
     */
    public Column getColumn(int index) 
    {
    	return columns.elementAt(index);
    }

	/**
	 * Ensure that the row selection column is uneditable.
	 * @param row index of the row
	 * @param col index of the column
	 * @return <code>true</code> if the cell is editable
	 */
	@Override
	public boolean isCellEditable(final int row, final int col) 
	{
        return false;
	}

	/**
     * Get the value of the specified record and field.
     * 
	 * @param atRow the row
	 * @param atCol the column
	 * @return an object containing the value
	 */
	@Override
    public Object getValueAt(final int atRow, final int atCol) 
    {
		Object result = null;

		try 
		{
			if(dirty) 
			{
				refreshViewIndices();
			}
			
			// Any out-of-range view row or column shows an empty string instead of failing.
			if (            atRow < 0 || 
					atRow >= viewToModel.length || 
					atCol < 0 || 
					atCol >= columns.size())
			{
				result = "";
			}
			else
			{
				// The view row goes through viewToModel, and the column goes through its field id
				// to the record field.
				result = getCellValue(viewToModel[atRow], getColumn(atCol).getFieldId());
			} 
		} 
		catch(Exception e)
        {
			e.getMessage();
        }

		return result;
	}

	/**
	 * @param row int
	 * @param fieldId field id
	 * @return Value
	 */
	public Object getCellValue(final int row, final int fieldId) 
	{
	    Object value = null;	
		
		// The row here is a model index, not a view index.
		if((row < 0) || (row >= rows.size())) 
		{
			return "";
		}
		else
		{
			Record currentRow = rows.elementAt(row);
		
			// Blank records show only fields 0 and 181. Their other fields stay null.
			if( !currentRow.isBlank() ) 
			{ 
				value = formatCell(fieldId, currentRow);
			}
			else
			{
				if ((fieldId == 0) || (fieldId == 181))
				{
					value = formatCell(fieldId, currentRow);	
				}
			}
		
            return value;
        }
	}

    /**
     * Converts the value of the given field of a record into what is displayed.
     *
     * @param fieldId field id
     * @param r Record
     * @return Object
     */
    private Object formatCell(final int fieldId, Record r)
    {
        String convertedCellValue = "";
        // Ids of 230 or more are logged and shown as an empty string. Negative ids are not checked
        // here.
        if (fieldId >= 230)
        {
        	AppLogger.error(
        			Messages.getText(strings[14])
        	);
        	return "";
        }
        
        // Any duration-typed field returns here, before the switch. The record's duration text
        // wins; otherwise the DurationValue is wrapped in a Duration.
        if( RecordField.forField(fieldId).getValueType() == ValueType.DURATION)
        {
			String s = r.getDurationText();
			if(s != null && !s.equals("")) 
			{
				return s;
			}
			else
			{
	            return new Duration((DurationValue) r.getValue(fieldId));
			}
        }
        switch (fieldId)
        {
            // Text fields 6 and 1. A null value becomes an empty string.
            case 6:
        	case 1: 
        	{
        		convertedCellValue = (String) r.getValue(fieldId);

        		if(convertedCellValue == null || convertedCellValue == "") 
        		{
        			convertedCellValue = "";
        		}
    			return convertedCellValue;
        	}
                    	
            // Start: the record's start text wins, else the raw field value.
            case 2:
            {
            	String s = r.getStartText();
    			if(s != null && !s.equals("")) 
    			{
    				return s;
    			}
    			else
    			{
    				return r.getValue(fieldId);
    			}
            }
        	
            // Finish: the finish text wins, else the raw field value.
            case 3:
            {
            	String s = r.getFinishText();
    			if(s != null && !s.equals("")) 
    			{
    				return s;
    			}
    			else
    			{
    				return r.getValue(fieldId);
    			}
            }
        	
        	// Expects a non-null Boolean and maps it to TRUE_TEXT or FALSE_TEXT.
        	case 7: 
            {
                Boolean boolObj = (Boolean) r.getValue(fieldId);
                convertedCellValue = boolObj.booleanValue() ? TRUE_TEXT : FALSE_TEXT;
                break;
            }
            case 9:
            {
                // Concatenates field 0 of each linked predecessor record in link order. A null
                // list gives an empty string.
                PredecessorList predecessors = (PredecessorList) r.getValue(9);
                convertedCellValue = "";
                
                if( null != predecessors ) 
                {
	                Iterator linkIter = predecessors.getLinks().iterator();
	                
	                while( linkIter.hasNext() ) 
	                {	                	
	                	Record predecessor = ((PredecessorLink) linkIter.next()).getRecord();
	                    convertedCellValue += predecessor.getValue(0) + "";
					}
	                
	                if(convertedCellValue.length() > 1) 
	                {
	                	convertedCellValue = convertedCellValue.substring(0, convertedCellValue.length() - "".length());
	                }
                }
            	break;	
            }
            
            case 188:
            {
            	// Successor ids are resolved through the document held by MainFrame. Ids with no
            	// record are skipped, and an empty list returns an empty string at once.
            	LinkedList<Integer> linkedIdents = r.getSuccessorIds();
            	convertedCellValue = "";
            	if( null != linkedIdents )
            	{
            		if(linkedIdents.size() == 0) 
            		{
            			return "";
            		}

	            	Iterator<Integer> idIter = linkedIdents.iterator();
	                	            	
	                while( idIter.hasNext() ) 
	                {	                	
	                	Integer id = idIter.next();
	                	Record aRecord = (MainFrame.getDocument()).getRecord(id);
	                	if (null != aRecord) 
	                	{ 
	                        convertedCellValue += aRecord.getValue(0) + "";
	                	}
					}
	                
	                if(convertedCellValue.length() > 1) 
	                {
	                	convertedCellValue = convertedCellValue.substring(0, convertedCellValue.length() - "".length());
	                }
            	}
            	break;	
            }
            
            case 182:
            {
                // Field 182 falls back to field 10 when it is null.
                convertedCellValue = (String)r.getValue(fieldId);
            	if(null == convertedCellValue) 
            	{
            	    convertedCellValue = (String)r.getValue(10);
            	}
            	break;
            }

            case 25:
            {
            	// Null status shows an empty string. Otherwise ordinal + 1 picks a message key;
            	// for example, ordinal 0 reaches case 1 and shows the text for strings[12].
            	// Ordinals past 7 show an empty string.
            	Status s = (Status) r.getValue(fieldId);
            	if( null == s) 
            	{
            		convertedCellValue = "";
            	}
            	else
            	{
            		switch (s.ordinal() + 1) 
                    {
        				case 1: 
        				{
        					convertedCellValue = Messages.getText(strings[12]); 
        					break;
        				}
        				case 2: 
        				{
        					convertedCellValue = Messages.getText(strings[18]); 
        					break;
        				}
        				case 3: 
        				{
        					convertedCellValue =  Messages.getText(strings[6]); 
        					break;
        				}
        				case 4: 
        				{
        					convertedCellValue =  Messages.getText(strings[16]); 
        					break;
        				}
        				case 5: 
        				{
        					convertedCellValue =  Messages.getText(strings[5]); 
        					break;
        				}
        				case 6: 
        				{
        					convertedCellValue =  Messages.getText(strings[13]); 
        					break;
        				}
        				case 7: 
        				{
        					convertedCellValue =  Messages.getText(strings[4]); 
        					break;
        				}
        				case 8: 
        				{
        					convertedCellValue =  Messages.getText(strings[9]); 
        					break;
        				}
        				default: 
        				{
        					convertedCellValue = "";
        				}
                    }
            	}
            	break;
            }
            case 185:
            {
            	// A null or empty value is returned as is. A value equal to strings[7] becomes
            	// null. Otherwise a leading strings[7] is removed once.
            	String value = (String) r.getValue(fieldId);
            	
            	if(null != value)
            	{
            		if(value == null || value.length() <= 0) 
            		{
            			return value;
            		}
            		
            		if(value.equals(strings[7]) ) 
            		{
            			return null;
            		}

            		StringBuffer b = new StringBuffer(value);
            		int index = b.indexOf(strings[7]);
            		if(index == 0 )
            		{
            			b.delete(index, strings[7].length());
            		}
            		if(!"".isEmpty() && value.endsWith("") ) 
            		{
            			b.deleteCharAt(b.length() - 1);
            		}
            		value = b.toString();
            	}
            	return value;
            }
            case 180:
            {
                // Expects a non-null Level. Ordinals 0 and 1 have their own texts, and all higher
                // ordinals share the text for strings[17].
                Level l = (Level) r.getValue(fieldId);
                switch (l.ordinal() + 1) 
                {
            		case 1: 
            		{
            			convertedCellValue = Messages.getText(strings[15]);
            			break;
            		}
            		case 2: 
            		{
            			convertedCellValue = Messages.getText(strings[11]);
            			break;
            		}
            		default: 
            		{
            			convertedCellValue = Messages.getText(strings[17]);
            		}
                }
                
            	break;
            }
            case 186:
            {
                // Returns field 186 when it is non-empty and differs from strings[7].
                convertedCellValue = (String) r.getValue(fieldId);
                if( null != convertedCellValue && convertedCellValue.length() >= 1 && !convertedCellValue.equals(strings[7])) 
                {
                	return convertedCellValue;
                }
                // fall back to field 185
                String fallbackValue = (String) getFieldValue(r, 185);
                if( null != fallbackValue && fallbackValue.length() >= 1 && !fallbackValue.equals(strings[7])) 
                {
                	return fallbackValue;
                }
                return null;
            }
            case 226:
            {
                // Expects a non-null Kind. Ordinal 0 gets one text, and every other ordinal gets
                // the text for strings[8].
                Kind k = (Kind) r.getValue(fieldId);
                switch (k.ordinal() + 1) 
                {
                	case 1: 
                	{
                		convertedCellValue = Messages.getText(strings[10]);
                		break;
                	}
                	default:
                	{
                		convertedCellValue = Messages.getText(strings[8]);
                		break;
                	}
                }
            	break;
            }
            
            // These fields hold Booleans and are shown as TRUE_TEXT or FALSE_TEXT, like field 7.
            case 11: 
            case 60: 
            case 61: 
            case 74: 
            case 75: 
            case 76: 
            case 77: 
            case 78: 
            case 79: 
            case 80: 
            case 81: 
            case 82: 
            case 83: 
            case 84: 
            case 85: 
            case 86: 
            case 87: 
            case 88: 
            case 89: 
            case 90: 
            case 91: 
            case 92: 
            case 93: 
            case 94: 
            case 95: 
            case 96: 
            case 139: 
            case 189: 
            case 191: 
            {
                Boolean boolObj = (Boolean) r.getValue(fieldId);
                convertedCellValue = boolObj.booleanValue() ? TRUE_TEXT : FALSE_TEXT;
                break;
            }
            
           	// Field 190 is always shown as null.
           	case 190: 
           	{
           		return null;
            }
            
            // Any other field is shown as its raw value. The table renderer formats it.
            default:
            {
            	return r.getValue(fieldId);
            }
        }
        return convertedCellValue;
    }

    /** The flag of the given field of a row, false when the row has none. */
    public boolean getBooleanValue(final int r, final int key)
    {
        // The row is a model index. Any value other than Boolean.TRUE, including null, counts as
        // false.
        return (r >= 0) && (r < rows.size()) && Boolean.TRUE.equals(rows.elementAt(r).getValue(key));
    }

    /**
     * @param r int
     * @param key field id
     * @return boolean
     */
    public boolean hasNonEmptyCell(final int r, final int key)
    {
        String actualValue = null;
		Object valueObj = null;
        
        try 
		{
            // Reads the formatted cell through getCellValue, not the raw field. Formatted booleans
            // are therefore TRUE_TEXT or FALSE_TEXT.
            valueObj = getCellValue(r, key);
            if(valueObj != null) 
            {
            	// A non-String cell, such as a Duration, throws here. It is logged and evaluates
            	// to false.
            	actualValue = (String)valueObj;
            }
        } 
		catch (ClassCastException e) 
		{
            //what kind of a cell are we trying to read?
            AppLogger.error(strings[20] + valueObj);
            //we can't evaluate to true/false
        }

        // Returns true only when Messages recognizes the text as its true text. Any other string,
        // and null, gives false.
        if((null == actualValue) || (!Messages.isTrueText(actualValue)))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Loads the entries of the given range.
     * @throws Exception
     */
    public void load(ScheduleDocument range) 
		throws OutOfMemoryError, Exception 
    {
    	// Loads without the refresh flag and without a listener, so no depth is reported.
    	loadAndNotify(range, false, null);
    }
    
	/**
	 * Load the entries of the given range and build the selection state.
	 * Unless refreshing, the listener is told the maximum depth.
	 *
	 * @throws Exception 
     */
    public void loadAndNotify(ScheduleDocument range, boolean refresh, FilterStateListener loadListener) 
		throws OutOfMemoryError, Exception 
    {
        int max = 0;

        maxDepth = 0;

        boolean inRefresh = refresh;
        
        try 
		{
            LinkedList<Record> segment = range.getRecords(); 

            // Records whose field 0 is 0 are dropped. Example: field-0 values 0, 1 and 2 keep only
            // the last two records.
            rows = new Vector<Record>(segment.size());

            for (Record record : segment) 
			{
                max = (Integer)record.getValue(0);
                if(max != 0) 
				{
                   rows.add(record);
                }			
			}
            
            // create selection state
            selection = new TaskTree();
            selected = new boolean[rows.size()];
            viewToModel = new int[rows.size()];
            rowColors = new Color[rows.size()];
            
    		rowCount = 0;
    		max = 0;
    		for (Record r : rows) 
    		{
    			// Non-blank records join the tree with their parent flag and raise maxDepth from
    			// field 8. Blank records join without either.
    			if (! r.isBlank()) 
    			{
                    selection.addTask(r, r.isParent());
    				max = Math.max(max, (Integer)r.getValue(0));
                    maxDepth = Math.max(maxDepth, (Integer)r.getValue(8));
    			} 
    			else
    			{
                    selection.addTask(r);    			
    			}
                
    			// After a load every row is visible, and the view maps identically onto the model
    			// until the first refresh.
    			selected[rowCount] = true;
                viewToModel[rowCount] = rowCount;
    			rowColors[rowCount] = null;
                
    			rowCount++;
    		}
    		
            dirty = false;
    		// Ids must be remapped because rows was replaced.
    		rebuildIndex();
            inRefresh = refresh;

        } 
		catch (Exception e) 
		{
			// Logs the failure and rethrows, so the listener below is not told.
			AppLogger.error((strings[0] + e.getMessage()));
            e.printStackTrace();
            throw e;
        }
        
        // The depth is reported only for a successful load that is not a refresh, and only to a
        // non-null listener.
        if(!inRefresh) 
        {
		    if(loadListener != null) 
			{
		    	loadListener.levelCountChanged(maxDepth);
		    }
		}
	}

    /**
     * Maps each record's unique id to its position. With duplicate ids, the last position wins.
     */
    private void rebuildIndex()
    {
		int r = 0;
		rowIndexMap.clear();
		for (Record record : rows) 
		{
			rowIndexMap.put(record.getUniqueId(), r++);
		}
	}

	/**
	 * Set expanded state.
	 * 
	 * @param id ID of the row
	 * @param expanded <code>true</code> for expanded,
	 * 		   <code>false</code> for collapsed state
     * @param withAncestors whether the row's ancestors follow it
	 */
	public void setRowState(final Integer id, final boolean expanded, final boolean withAncestors) 
	{
		// Only marks the view stale. The next lazy reader recomputes it.
		selection.setExpanded(id, expanded, withAncestors);		
		markDirty();
	}
	
    /**
     * @param id Integer
     * @param shade Color
     */
    public void setRowColor(final Integer id, final Color shade) 
	{
		// Stores the colour in the tree. rowColors picks it up at the next refresh.
		selection.setColor(id, shade);
		markDirty();
	}

	/**
	 * Get selected state.
	 * @param id ID of the row
	 */
	public boolean isRowSelected(final Integer id) 
	{
		// Reads the per-model-row flag from the last load or refresh, so it can lag behind the
		// tree until a refresh runs. Unknown ids give false.
		final int row = indexOfRow(id);
		return row > -1 && row < selected.length && selected[row];
	}

	/**
	 * @param taskName String
	 * @return r Record
	 */
	public Record findRow(final String taskName) 
	{
		// Linear scan that skips blank records and returns the first name match, or null when
		// there is none.
		for (Iterator<Record> i = rows.iterator(); i.hasNext();) 
		{
			final Record r = i.next();
			if(r.isBlank()) 
			{
				continue;
			}
			if(taskName.equals(r.getName())) 
			{
				return r;
			}
		}

		return null;
	}

	/**
	 * Find given ID in row list.
	 * @param id ID to match
	 * @return index of the row
	 */
	public int indexOfRow(final Integer id) 
	{
		// A missing id gives -1, which callers treat as "not found".
		Integer index = rowIndexMap.get(id);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * @param viewIndex int
	 * @return model index of specified view index
	 */
	public int toModelIndex(int viewIndex)
	{
	    // Negative indices clamp to 0. An index past the end forces a refresh in case the view has
	    // grown.
	    if(viewIndex < 0)
	        viewIndex = 0;

		if( viewIndex >= viewToModel.length ) 
		{
			dirty = true;
		}
	    // lazy refresh
		if( dirty ) 
	    {
			refreshViewIndices();			
		}
		
		// An index still out of range after the refresh gives model index 0. Example: viewToModel
		// [0,2,5] and viewIndex 5 return 0.
		try
		{
			return viewToModel[viewIndex];
		}
        catch (Exception exceptionObj)
        {
            return 0;
        }
	}

	/**
	 * Get color for row.
	 * @param modelIndex the row's model index
	 * @return the color
	 */
	public Color getRowColor(final int modelIndex) 
	{
        Color result = null;

        try
        {
            // rowColors is indexed by model index. Out of range, or before any load, gives null.
            result = rowColors[modelIndex];
        }
        catch (Exception e)
        {
        }
        return result;
	}
	
	/**
	 * @param modelIndex int
	 * @return Record
	 */
	public Record getRow(final int modelIndex)
	{
        Record result = null;

        try
        {
            // An out-of-range index, including -1, is logged with the row count and gives null.
            result = rows.elementAt(modelIndex);
        }
		catch(IndexOutOfBoundsException exceptionObj)
		{
            AppLogger.error(strings[2]
					+ modelIndex
					+ strings[1]
					+ rows.size());
			exceptionObj.printStackTrace();
            result = null;
		}
        return result;
	}
	
	/**
	 * @param viewIndex int
	 * @return Record
	 */
	public Record getRowAt(final int viewIndex)
	{
		int index = toModelIndex(viewIndex);

		Record r = null;

		// toModelIndex can fall back to 0, so this size check covers an empty model and returns
		// null.
		if(rows.size() > index)
		{
			r = rows.elementAt(index);
		}

		return r;
	}

	private void markDirty() 
	{
		// Defers the rebuild to the next getRowCount, getValueAt or toModelIndex call.
		dirty = true;
	}

	/**
	 * Select all entries.
	 */
	public void selectAll() 
	{
		if(selection != null) 
		{
			// Expands every node, then marks the view for a rebuild.
			selection.expandAll();
	    	markDirty();
		}
	}
	
	/**
	 * Clear whole selection.
	 */
	public void clearSelection() 
	{
		if(selection  != null) 
		{
			// Collapses every node, then marks the view for a rebuild.
			selection.collapseAll();
			markDirty();
		}
	}
	
	/**
	 * @param id Integer
	 */
	public void toggleSelection(final Integer id) 
	{
		if(id != null) 
		{
			// A null id leaves the tree alone, but the view is still marked dirty.
			selection.toggleSelected(id);
		}
		markDirty();
	}
		
	/**
	 * @param id Integer
	 * @param show boolean
	 */
	public void setSelected(final Integer id, 
			final boolean show) 
	{
		if(id != null) 
		{
			// Unlike the other mutators, this one rebuilds the view immediately, so the arrays are
			// current when it returns.
			selection.setSelected(id, show);				
		}
		markDirty();
		refreshViewIndices();
	}

	/**
	 * @return boolean
	 */
	public boolean isRowEnabled(final int modelIndex)
	{
		Record r = getRow(modelIndex);
		if( null == r ) 
		{
			return false;
		}
		// A row counts as enabled when the tree does not report it as selected. An index with no
		// record gives false.
		return !selection.isSelected(r.getUniqueId());
	}

	/**
	 * @return boolean
	 */
	public boolean isEntryEnabled(final Record r)
	{
		// An unknown id maps to -1. getRow logs it and returns null, so the result is false.
		return isRowEnabled(indexOfRow( r.getUniqueId()));
	}
	
    /**
     * @return boolean
     */
    public boolean isRowHidden(final int i)
    {
        Record r = getRow(i);
        
		// Reports whether the tree holds descendants for this row's id. It expects a valid model
		// index.
		return selection.hasDescendants(r.getUniqueId());
    }

 	/**
 	 * Gets number of entries in the Entry list.
     * @return - Size of entries list.
     */
 	public int getEntryCount()
 	{
        // Counts every loaded record, whether visible or not.
        return rows.size();
    }
	
    /**
     * Retrieves the predecessors of a specific entry
     * @param index Entry's position in entries vector.
     * @return predecessors of a specific entry
     */
    public PredecessorList getPredecessors(final int index)
    {
    	// The index is a model index. It is not range-checked here, so an out-of-range value
    	// throws.
    	Record r = rows.elementAt(index);
    	if( null != r) 
    	{
    		return (PredecessorList) r.getValue(9);
    	} 
    	else
    	{
    		return null;
    	}
    }
    
	/**
	 * @param e TableColumnModelEvent
	 */
	@Override
	public void columnMoved(final TableColumnModelEvent e)
	{
	}
	
	/**
	 * @param e TableColumnModelEvent
	 */
	@Override
	public void columnAdded(final TableColumnModelEvent e)
	{
	}
	
	/**
	 * @param e TableColumnModelEvent
	 */
	@Override
	public void columnRemoved(final TableColumnModelEvent e)
	{
	}
	
	/**
	 * @param e ChangeEvent
	 */
	@Override
	public void columnMarginChanged(final ChangeEvent e)
	{
	}
	/**
	 * @param event ListSelectionEvent
	 */
	@Override
	public void columnSelectionChanged(final ListSelectionEvent event)
	{
	}
	
	/**
	 * Makes the given record the selected row if it is in the list.
	 */
	@Override
	public void selectRecord(final Record item)
	{
		// Because the parameter is a Record, the check fails only for null.
		if( !(item instanceof Record) ) 
		{
			return;
		}
		else
		{
			Record rec = (Record) item;
			// Matching uses Record.equals. A record that is not in the list is logged, and the
			// previous target is kept.
			int index = rows.indexOf(rec);
			if(index > -1) 
			{
				selectedRow = index;
			}
			else
			{
				AppLogger.info(strings[3]);
			}
		}
	}
	
	/**
	 * Negative rows are ignored, so the target cannot be cleared through this method.
	 */
	@Override
	public void setTarget(final int row) 
	{
		if(row > -1) 
		{
			selectedRow = row;
		}
	}
	
	/**
	 * Returns a model index, or -1 before any target is set.
	 */
	@Override
	public int getTarget() 
	{
		return selectedRow;
	}
	
	/**
	 * Returns the record at the target model index, or null when no target is set.
	 */
	@Override
	public Record getSelectedRecord() 
	{
		if(selectedRow > -1) 
		{
			return rows.elementAt(selectedRow);			
		}
		return null;
	}
	
	/**
	 * Steps to the next visible row. With viewToModel [0,2,5] and target 2, view row 1 becomes 2,
	 * the target becomes 5, and rows[5] is returned. On the last visible row the target stays and
	 * that row is returned. A hidden or unset target moves to the next model index, capped at the
	 * last row; -1 becomes 0.
	 */
	@Override
	public Record selectNextRecord() 
	{
		Record item = null;
		
		int visibleRow = indexOfView(selectedRow);
		
		if(visibleRow != -1) 
		{
			++visibleRow;
			if(visibleRow < viewToModel.length) 
			{
				int selRow = toModelIndex(visibleRow);
				setTarget(selRow);
			} 
			else
			{
				--visibleRow;
			}
			item = rows.elementAt(viewToModel[visibleRow]);
		}
		else
		{
			setTarget(Math.min(selectedRow + 1, rows.size() - 1));
			item = rows.elementAt(selectedRow);					
		}
		
		return item;
	}
	
	/**
	 * Mirror of selectNextRecord. On the first visible row the target stays. A hidden target moves
	 * back one model index, floored at 0, and -1 becomes 0.
	 */
	@Override
	public Record selectPreviousRecord() 
	{
		Record item = null;
		
		int visibleRow = indexOfView(selectedRow);
		
		if(visibleRow != -1) 
		{
			--visibleRow;
			if(visibleRow > -1) 
			{
				int selRow = toModelIndex(visibleRow);
				setTarget(selRow);
			} 
			else
			{
				++visibleRow;
			}
			item = rows.elementAt(viewToModel[visibleRow]);
		}
		else
		{
			setTarget(Math.max(selectedRow - 1, 0));
			item = rows.elementAt(selectedRow);					
		}
		
		return item;
	}
	
	/**
	 * Navigation is always offered for this model.
	 */
	@Override
	public boolean isNavigationEnabled() 
	{
		return true;
	}
	
	/**
	 * @param row model index
	 * @return view index of the row, or -1
	 */
	public int indexOfView(final int row) 
	{
		// Linear search for the first view row that shows the given model index. It returns -1 for
		// a hidden row.
		int result = -1;
		int i = 0;
		while(i < viewToModel.length) 
		{
			if(row == viewToModel[i]) 
			{
				result = i;
				break;
			}
			++i;
		}
		
		return result;
	}
	
	/**
	 * @return view index of the selected row, or -1
	 */
	public int currentViewIndex() 
	{
		// The same search as indexOfView, applied to the navigation target.
		int result = -1;
		int i = 0;
		while(i < viewToModel.length) 
		{
			if(selectedRow == viewToModel[i]) 
			{
				result = i;
				break;
			}
			++i;
		}
		
		return result;
	}

	/**
	 * @param entry Record
	 * @param fieldId int
	 * @return Object
	 */
	public Object getFieldValue(final Record entry, final int fieldId)
	{
		// Returns the raw stored value, without the display formatting of formatCell.
		return entry.getValue(fieldId);
	}

    /**
     * @param row int
     * @return boolean
     */
    public boolean isRowExpandable(final int row)
    {
		// A row is expandable when it is flagged as a parent or when its children list is
		// non-null, even if that list is empty. An unknown index gives false.
		Record r = getRow(row);
		if( r != null) 
		{
			if( r.isParent() ) 
			{
				return true;
			}
			else
			{
				if( r.getChildren() != null) 
				{
					return true;
				}
				else
				{
					return false;
				}
			}				
		}
		else
		{
			return false;
		}		
    }

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException 
	{	
		// Delegates to Object.clone. The cast yields null only when the copy is not an
		// EntryTableModel.
		Object copy = super.clone();
		EntryTableModel clone = null;
		if(copy instanceof EntryTableModel) 
		{
			clone = (EntryTableModel) copy;
		}
		return clone;
	}

	/**
	 * Load start needs no action in this model.
	 */
	@Override
	public void onStart() 
	{
	}

	/**
	 * Load finish needs no action in this model.
	 */
	@Override
	public void onFinish() 
	{
	}

	/**
	 * @param record Record
	 */
	private void markSubtree(Record record) 
	{
		// The record joins the tree before the blank check, so blank records are registered too.
		// Children are walked depth-first, and each non-blank one raises maxDepth from field 8.
		selection.addTask(record);

		if(record.isBlank()) 
		{
			return;
		}
		
        maxDepth = Math.max(maxDepth, (Integer)record.getValue(8));

		if(record.getChildren() == null) 
		{
			return;
		}
		
		Iterator children = record.getChildren().iterator();
		while(children.hasNext())
		{
        	markSubtree((Record) children.next());
		}
	}

	/**
	 * Inserts the list of records after the specified record.
	 * 
	 * @param afterLastChild record after which the new rows are inserted
	 * @param newRows records to insert
	 */
	@Override
	public void recordsFound(Record afterLastChild, List<Record> newRows) 
	{
		// maxDepth is rebuilt only from afterLastChild's subtree, so it then describes that
		// subtree rather than the whole list.
		maxDepth = 0;
		
		if(selection != null) 
		{
			// fix maxDepth
			markSubtree(afterLastChild);
			if(newRows != null && newRows.size() > 0) 
			{
				Record child = newRows.get(0);		
				if( child != null) 
				{
					// Only the first new record is checked. If it is already present, the whole
					// batch is skipped, so repeating a call does not insert twice.
					if( !rows.contains(child)) 
					{
						// Inserts right after afterLastChild. If afterLastChild is not in the
						// list, indexOf gives -1 and the batch goes to the front.
						rows.addAll(rows.indexOf(afterLastChild) + 1, newRows);
					}
				}
			}
			// The insertion shifts positions, so the id map and the view arrays are rebuilt at
			// once.
			rebuildIndex();
			refreshViewIndices();
		}
	}

	/**
	 * Entry-level loads need no action in this model.
	 */
	@Override
	public void entriesLoaded(List<Entry> entries) 
	{			
	}
	
	/** Undoes the last change of the document's records, when there is one. */
	public void undo()
	{
		// Undo runs only when the shared manager reports it can undo, so an empty history is never
		// popped.
		if (UndoManager.getInstance().canUndo())
		{
			UndoManager.getInstance().undo();
		}
	}

	/** Redoes the change undone last, when there is one. */
	public void redo()
	{
		// The same guard as undo, for the redo history.
		if (UndoManager.getInstance().canRedo())
		{
			UndoManager.getInstance().redo();
		}
	}

	/**
	 * @return Returns the maxDepth.
	 */
	public int getMaxDepth() 
	{
		// Returns the value from the last load or the last recordsFound walk.
		return maxDepth;
	}

	/**
	 * @return String
	 */
	public String getSelectionText()
	{
		// Delegates to the tree's text form. It expects a load to have run.
		return selection.toString();
	}
	
	/**
	 * @return TaskTree
	 */
	public TaskTree getSelection()
	{
		// Returns the live tree, so changes made through it take effect only after markDirty or a
		// refresh.
		return selection;
	}
	
	/**
	 * @return String for debugging
	 */
	public String toDebugString()
	{
		StringBuilder buffer = new StringBuilder();
		// strings[19] is a fixed prefix written ahead of the tree's text form.
		buffer.append(strings[19]);
		buffer.append(getSelectionText());
		return buffer.toString();
	}

	/**
	 * strings must be filled first, because formatCell and the other methods index into it at
	 * runtime.
	 */
	static 
	{
		String decrypted[] = new String[21];
			
		$initStrings(decrypted);
		strings = decrypted;

		String encoded = "";
		// Each boolean label is decoded from its source and then looked up in Messages.
		TRUE_TEXT = Messages.getText(decodeString(toXorChars(encoded)));
		encoded = "";
		FALSE_TEXT = Messages.getText(decodeString(toXorChars(encoded)));
	}
	
	/**
	 * Twenty-one shared texts. Message keys and log prefixes are addressed by fixed index in this
	 * class.
	 */
	private static final String[] strings;
    	
	/**
	 * Each slot is decoded independently from its own source string, in index order 0 to 20.
	 */
	private static void $initStrings(String decrypted[]) 
	{		
		String src = "";
		String decryptionResult = decodeString(toXorChars(src));
	    	decrypted[0] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[1] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[2] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[3] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[4] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[5] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[6] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[7] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[8] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[9] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[10] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[11] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[12] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[13] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[14] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[15] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[16] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[17] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[18] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[19] = decryptionResult;
	    		  src = "";
	    	decryptionResult = decodeString(toXorChars(src));
	    	decrypted[20] = decryptionResult;
	}
	
	/**
	 * Only a one-character input is changed, by XOR-ing its single character with a constant.
	 * Empty and longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String src) 
	{
		char[] chars = src.toCharArray();

		if(chars.length < 2) 
		{
			if(chars.length == 0) 
			{
				return chars;
			}
			chars[0] ^= 119;

			return chars;
		}

		return chars;
	}
	
	// XORs every char with a key that repeats every five positions
	private static String decodeString(char[] chars) 
	{
		// key is a state flag. While it is 1, the loop checks whether the end is reached; at 0, it
		// runs the inner XOR pass.
		int key = 1;
		char[] str = chars;
		int len = str.length;

		int i = 0;

		for (;;) 
		{
			int mask = 0;

			if(key != 0) 
			{
				// Returns the interned result once every character is processed. An empty input
				// returns here on the first pass.
				if(len <= i) 
				{
					return new String(str).intern();
				}

				key = 0;
				continue;
			}
			int pos = i;
			// The array is changed in place, so the caller's array is altered. Each character's
			// constant is picked by its index modulo 5.
			while( true ) {
				switch (mask)
				{
					case 0: 
					{
						str[pos] ^= 32;
						break;
					}
					case 1: 
					{
						str[pos] ^= 119;
						break;
					}
					case 2: 
					{
						str[pos] ^= 57;
						break;
					}
					case 3: 
					{
						str[pos] ^= 48;
						break;
					}
					default: 
					{
						str[pos] ^= 119;
					}
				}

				++i;
				if(i == len) 
				{
					// Once the last character is done, the flag switches back so the outer loop
					// returns on its next pass.
					key = 1;
					break;
				}
				mask = i % 5;
				pos = i;
			}
		}
	}
}
