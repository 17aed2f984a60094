/*
 * Runs two SQL statements and appends the right result's rows to a table built from the left
 * result. MODE_COPY appends to the table returned by copy() on the left result. MODE_INPLACE
 * appends into the left table and returns it. Both sides run before the mode is checked, and an
 * unrecognised mode returns null.
 */
package com.syroZo;

import java.util.Set;

class SQLCombine extends SQL
{
   static final int MODE_COPY = 0;
   static final int MODE_INPLACE = 1; 
   
   SQL left,right;
   int mode;
   SQLCombine( SQL left, SQL right, int mode)
   {
      this.left = left;
      this.right = right;
      this.mode = mode;
   }
   

   SQLTable execute(Catalog context) throws Exception
   {
      SQLTable tableLeft = left.execute(context);
      SQLTable tableRight = right.execute(context);

      SQLTable result = null;
      
      switch (mode)
      {
      case MODE_COPY:
         result = tableLeft.copy();
         result.append(tableRight);
         break;
      case MODE_INPLACE:
         tableLeft.append(tableRight);
         result = tableLeft;
         break;
      default:
      }
      return result;
   }


   public Set getUsedTableNames()
   {
      // The set returned by the left side is extended with the right side's names and then
      // returned.
      Set s = left.getUsedTableNames();
      s.addAll(right.getUsedTableNames());
      return s;
   }
   
   
}
