/*
 * Executes a source statement, calls sort on its result table with the given sort items, and
 * returns that table. With null sort items the result passes through unsorted. Used table names
 * come only from the source.
 */
package com.syroZo;

import java.util.Set;

class SortedSQL extends SQL
{
   SortItems resultSortItems = null;
   SQL source = null;
   
   SortedSQL(SQL source, SortItems sort)
   {
      this.resultSortItems = sort;
      this.source = source;
   }

   SQLTable execute(Catalog context) throws Exception
   {
      SQLTable st = source.execute(context);
      if (resultSortItems != null)
      {
         st.sort(resultSortItems);
      }
      return st;
   }

   public Set getUsedTableNames()
   {
    return source.getUsedTableNames();
   }

}
