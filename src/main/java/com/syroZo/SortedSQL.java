package com.syroZo;

import java.util.Set;

class SortedSQL extends SQL
{
   SortItems sortItems2 = null;
   SQL source = null;
   
   SortedSQL(SQL source, SortItems sort)
   {
      this.sortItems2 = sort;
      this.source = source;
   }

   SQLTable execute(Catalog context) throws Exception
   {
      SQLTable st = source.execute(context);
      if (sortItems2 != null)
      {
         st.sort(sortItems2);
      }
      return st;
   }

   public Set getUsedTableNames()
   {
    return source.getUsedTableNames();
   }

}
