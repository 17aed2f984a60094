package com.syroZo;

import java.util.ArrayList;
import java.util.Comparator;

//===========================================================================
//CLASS:  OrderComparator
//
/**
* Records are ordered according to the values of various
* columns, considered in order. For each column we can
* order the values either in ascending or descending
* order.
*/
//============================================================================
class OrderComparator implements Comparator
{
  private Columns columns = null;
  private int[] colIndexes = null;
  private boolean[] ascending = null;
  String errorMessage = null;
  private static String[] messages = { decode(""), decode("") };

  //-------------
  // CONSTRUCTOR
  //-------------------------------------------------------
  /**
  * Based on list of sort items previously constructed.
  * @param table - table providing the available columns
  * @param sortItems - parsed sort items
  */
  OrderComparator(SQLTable table, SortItems sortItems)
    throws Exception
    {
    // Copy data
    columns = table.getColumns();
    colIndexes = new int[sortItems.getCount()];
    ascending = new boolean[sortItems.getCount()];

    // For each sort item: record sort direction, and position of
    // associated column.
    for (int i=0; i<colIndexes.length; ++i)
      {
      // Sort direction
      ascending[i] = sortItems.getItem(i).ascending;

      // Resolve corresponding column position
      if (sortItems.isPositional()) {
        colIndexes[i] = sortItems.getItem(i).position - 1;
        if (colIndexes[i] < 0 || colIndexes[i] >= columns.size())
          throw new SQLEngineException(
            messages[0]+sortItems.getItem(i).position+messages[1]);
      } else {
        colIndexes[i] = columns.getColumnPos(sortItems.getItem(i).column);
      }
    }
    }

  //--------------------------------------------------------
  /**
  * Compare two records with respect to ordering criteria.
  * @param object1 - first record (list of values)
  * @param object2 - second record (list of values)
  */
  public int compare(Object object1, Object object2)
    {
    // Generate records for comparison
    ArrayList row1 = (ArrayList)object1;
    ArrayList row2 = (ArrayList)object2;
    Record record1 = new Record(columns, row1);
    Record record2 = new Record(columns, row2);
    int compareResult = 0;
    try
      {
      // Iterate over order criteria
      for (int i=0; i<colIndexes.length; ++i)
        {
        // Invert comparison results unless ascending
        boolean isAscending = ascending[i];

        // Compare the two records in terms of current column
        Value value1 = record1.getValueAt(colIndexes[i]);
        Value value2 = record2.getValueAt(colIndexes[i]);
        if (value1.isNull() && value2.isNull()) {
          continue;
        } else if (value2.isNull()) {
          return -1;
        } else if (value1.isNull()) {
          return 1;
        }
        compareResult = value1.compareTo(value2);
        if (compareResult != 0)
          {
          return isAscending?compareResult:-compareResult;
          }
        }
      }
    catch (Exception e)
      {
      errorMessage = e.getMessage();
      return 0;
      }
    // Result already recorded
    return compareResult;
    }
  //--------------------------------------------------------
  /**
  * Check for equality of two comparators.
  * @param object other comparator
  */
  public boolean equals(Object object)
    {
    return (this == object);
    }
  //--------------------------------------------------------
  /**
  * Unmask an embedded string.
  */
  private static String decode(String masked)
    {
    char[] chars = masked.toCharArray();
    for (int i=0; i<chars.length; ++i)
      {
      int key;
      switch (i % 5)
        {
        case 0: key = 67; break;
        case 1: key = 103; break;
        case 2: key = 45; break;
        case 3: key = 78; break;
        default: key = 112; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
