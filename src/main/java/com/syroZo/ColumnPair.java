package com.syroZo;

//===========================================================================
//CLASS:  ColumnPair
//
/**
* Models a pair of columns linked by equality in join condition.
*/
//===========================================================================
class ColumnPair
{
  //------
  // DATA
  //----------------------------------------------------------------
  Column left = null;
  Column right = null;
  private static String[] messages = { decode(""), decode(""), decode(""), decode("") };

  //-------------
  // CONSTRUCTOR
  //---------------------------------------------------------------
  ColumnPair(Column left, Column right)
    {
    // Copy arguments
    this.left = left;
    this.right = right;
    }
  public String toString()
    {
    return (left.getFullName() + "" + right.getFullName());
    }
  //---------------------------------------------------------------
  /**
  * Throw exception if either of the columns does not exist.
  * @param table1 - first table in relevant join
  * @param table2 - second table in relevant join
  * @throws Exception
  */
  void checkColumnsExist (SQLTable table1, SQLTable table2)
    throws Exception
    {
    // Throw exception if either column does not exist
    if (table1.getColumns().get(left) == null &&
      table2.getColumns().get(left) == null)
      throw new SQLEngineException(messages[0] +
        left.getFullName() + messages[1] + toString());
    if (table1.getColumns().get(right) == null &&
      table2.getColumns().get(right) == null)
      throw new SQLEngineException(messages[0] +
        right.getFullName() + messages[1] + toString());
    }
  //---------------------------------------------------------------
  /**
  * Makes sure that no columns are ambiguous.
  * @param table1 - first table in relevant join
  * @param table2 - second table in relevant join
  * @throws Exception
  */
  void checkNoAmbiguity (
    SQLTable table1, SQLTable table2) throws Exception
    {
    // Throw exception if either column exists in both tables
    if (table1.getColumns().get(left) != null &&
      table2.getColumns().get(left) != null)
      throw new SQLEngineException(messages[2] +
        left.getFullName() + messages[1] + toString());
    if (table1.getColumns().get(right) != null &&
      table2.getColumns().get(right) != null)
      throw new SQLEngineException(messages[2] +
        right.getFullName() + messages[1] + toString());
    // Also check that not both columns originate from same table
    if (table1.getColumns().get(left) != null &&
      table1.getColumns().get(right) != null)
      throw new SQLEngineException(messages[3] + toString());
    if (table2.getColumns().get(left) != null &&
      table2.getColumns().get(right) != null)
      throw new SQLEngineException(messages[3] + toString());
    }
  //---------------------------------------------------------------
  /**
  * Resolve join predicate, from which we know that one of the
  * columns originates in the first table, the other in the
  * second table. Return the column found in the given table.
  * @param table - table from which we extract column
  * @throws Exception
  */
  Column resolve (SQLTable table)
    throws Exception
    {
    Columns columns = table.getColumns();
    Column lc = columns.get(left);
    Column rc = columns.get(right);
    if (lc != null)
      return (lc);
    else
      return (rc);
    }
  //---------------------------------------------------------------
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
        case 0: key = 125; break;
        case 1: key = 50; break;
        case 2: key = 39; break;
        case 3: key = 33; break;
        default: key = 45; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
