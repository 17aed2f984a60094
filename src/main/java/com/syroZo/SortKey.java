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
   SortKey (int index) 
   {
      this.position = index;
      byIndex = true;
   }
   SortKey (int index, boolean ascending) 
   {
      this.position = index;
      this.ascending = ascending;
      byIndex = true;
   }
   
}
