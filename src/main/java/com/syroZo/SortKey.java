/*
 * Describes one sort key, either by column or, when byIndex is true, by position. The column
 * constructors leave position at -1 and byIndex false, and the position constructors leave column
 * null. Ascending is the default.
 */
package com.syroZo;

class SortKey 
{
   Column column = null;
   int position  = -1; // only used if byIndex == true
   boolean ascending = true;
   boolean byIndex = false;
   SortKey (Column column, boolean ascending) 
   {
      this.column = column;
      this.ascending = ascending;
   }
   SortKey (Column column)
   {
      this.column = column;
   }
   SortKey (int position) 
   {
      this.position = position;
      byIndex = true;
   }
   SortKey (int position, boolean ascending) 
   {
      this.position = position;
      this.ascending = ascending;
      byIndex = true;
   }
   
}
