/*
 * Records the position a column was given when it was added to its owning ColumnIndex.
 */
package com.syroZo;

class ColumnSlot
{
   private final ColumnIndex owner;
   ColumnSlot(ColumnIndex owner, Column column, int index)
   {
      this.owner = owner;
      this.column = column;
      this.index = index;
   }
   int index = -1;
   Column column = null;
   
}
