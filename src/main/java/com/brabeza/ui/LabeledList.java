package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;


/** A class that associates a list with a label and some properties.
  *
*/

public class LabeledList
{
/** Construct a new LabeledList object with the given name and a single value.
  * @param name the required descriptive name of the list.
  * @param value the required value.
  */
  public LabeledList( String name, String value)
  {
    this.name  = name;
    this.value = value;
    strings = null;
    numbers = null;
    indexes = null;
    ascending = false;
    unique = true;
  }

/** Construct a new LabeledList object with the given name and a list of values.
  * @param name the required descriptive name of the list.
  * @param strings the required list of strings.
  * @param numbers the list of numbers.
  * @param ascending whether the list is ascending.
  * @param unique whether the list elements are unique.
  */
  public LabeledList( String name, ArrayList<String> strings,
    ArrayList<Integer> numbers, boolean ascending, boolean unique)
  {
    this.name  = name;
    this.strings = new ArrayList<String>( strings);
    this.numbers = new ArrayList<Integer>( numbers);
    this.value   = "";
    indexes = null;
    this.ascending = ascending;
    this.unique = unique;
  }

/** Construct a new LabeledList object with the given name and a list of indexes.
  * @param name the required descriptive name of the list.
  * @param indexes the list of indexes.
  */
  public LabeledList( String name, LinkedList<Integer> indexes)
  {
    this.name  = name;
    strings = null;
    numbers = null;
    this.value   = "";
    this.indexes = indexes;
    ascending = false;
    unique = true;
  }
  

// ***** Methods ************************************************************

  public boolean isAscending()
  { return ascending;
  }

  /** The filter set's "preset" flag: highlight the matches instead of hiding the rest. */
  public boolean isPreset()
  { return ascending;
  }

  /** Whether the filter set hides or highlights any row. */
  public boolean isFiltered()
  { return unique;
  }

  public String getTitle()
  { return name;
  }

  public String getName()
  { return name;
  }

  public String getValue()
  { return value;
  }

  public void setValue( String value)
  {
    this.value = value;
    strings     = null;
    numbers     = null;
    indexes     = null;
  }

  public ArrayList<String> getStrings()
  {
    return strings;
  }

  public ArrayList<Integer> getNumbers()
  { return numbers;
  }

  public void setLists( ArrayList<String> strings, ArrayList<Integer> numbers)
  {
    this.strings = new ArrayList<String>( strings);
    this.numbers = new ArrayList<Integer>( numbers);
    this.value   = "";
    indexes = null;
  }

  public LinkedList<Integer> getIndexes()
  { return indexes;
  }

  public boolean hasNoStrings()
  { return strings == null;
  }

  /** Whether the list names the records to show; an empty list of a view names none and shows all. */
  public boolean hasIndexes()
  { return indexes != null && !indexes.isEmpty();
  }

/** Return a string version of the list.
  *
  @return a string display of the list contents
*/
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    String aName;
    Iterator iter;
    buffer.append( name).append( strings2[1]);
    if (strings != null)
    {
      iter = strings.iterator();
      while (iter.hasNext())
      {
        aName = (String) iter.next();
        buffer.append( aName).append( strings2[0]);
      }
    }
    buffer.append( "\n");
    return buffer.toString();
  } // end toString()
  

// ***** Properties *********************************************************

  private String  name;
  private String  value;
  private ArrayList<String> strings;
  private ArrayList<Integer> numbers;
  private LinkedList<Integer> indexes;
  private boolean ascending;
  private boolean unique;

// ***** Private Data *******************************************************

  private static final String strings2[] = { /* 0 */ "", /* 1 */ "" };


} // end class LabeledList
