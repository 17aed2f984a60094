package com.syroZo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
* keeps track of columns, their indices, and names
   Note that whenever the ColumnIndex is associated with a table
   (be it persistent or temporary)
   the columns of the ColumnIndex inherit the table name from the
   corresponding table.
 */

class ColumnIndex
{

private final Columns allColumns; // this variable is only used for cloneColumnsHash();
private Hashtable columnsByName;
private List columns;  /* column k is stored in columns.get(k) */

ColumnIndex(Columns all)
{
   allColumns = all;
   
   columnsByName = new Hashtable();
   columns = new Vector ();
}

private String lowerName;
void setTableName(String tableName)
{
   lowerName = tableName.toLowerCase();
   int size = columnCount();
   for (int k=0; k<size; ++k)
   {
      Column c = (Column) columns.get(k);
      c.setTableName(tableName);
   }
}


Column getColumn(int k)
{
   return (Column) columns.get(k);
}

Column findColumn(Column column)  throws SQLEngineException
// returns null if not present;
{
   int k = indexOfColumn(column);
   if (k == -1)
      return null;
   return getColumn(k);
}

/**
* @param candidates columns to be added
* @param checkForDuplicates if true: throws Exception if column was
* already present
*/
void addColumns(Columns candidates, boolean checkForDuplicates)  throws SQLEngineException
{
   for ( int i=0; i < candidates.size(); i++ )
   {
      addColumn ( candidates.get(i), checkForDuplicates );
   }
}

void addColumn(Column column, boolean checkForDuplicates) throws SQLEngineException
{
   if (checkForDuplicates)
   {
      if (indexOfColumn(column) != -1)
         throw new SQLEngineException( texts[2]+column.getFullName());
   }

   int newIndex = columns.size();
   columns.add(column);
   
   if (! columnsByName.containsKey(column.getName()) )
   {
      Vector v = new Vector();
      v.add ( new ColumnSlot(this,column,newIndex) );
      columnsByName.put(column.getName(), v);
   }
   else
   {
      Vector v = (Vector) columnsByName.get(column.getName());
      v.add ( new ColumnSlot(this,column,newIndex) );
   }
}


int indexOfQualified(String qualifiedName) throws SQLEngineException
{
   int dotPos = qualifiedName.indexOf("");
   int result = -1;
   if (dotPos > 0)
   {
      String simpleName = qualifiedName.substring(dotPos+1);
      String tablePart  = qualifiedName.substring(0,dotPos);
      result = indexOfColumn(new Column(simpleName,tablePart));
   } else
   {
      result = indexOfColumn(new Column(qualifiedName));
   }
   return result;
}

int indexOfColumn(Column column) throws SQLEngineException
{
   String name = column.getName();
   Vector v = (Vector) columnsByName.get(name);
   if (v == null)
      return -1; // name not found
   else
   {
      int size = v.size();
      for (int k=0; k < size; k++)
      {
         ColumnSlot cs = (ColumnSlot) v.get(k);
         if (cs.column.equals(column))
            return cs.index;
      }
   }
   return -1;
}


public ColumnIndex cloneColumnsHash() 
{
   ColumnIndex columnsHash = new ColumnIndex(allColumns);
   for ( int i=0; i < this.columnCount(); i++)
   {
      Column column = (Column) columns.get(i); 
      try   
      {columnsHash.addColumn( 
      (Column) (column.clone()), false);
      }
      catch ( SQLEngineException e ) {} // cannot happen
   }
   return columnsHash;   
}




public String toString()
{
  int size = columns.size();
  String result = texts[1];
  for (int i=0; i<size; ++i)
  {
     Column col = (Column) columns.get(i);
     result += (i + "\t"
        + col.getName() + "\t"
        + col.getTableName() + "\t"
        + col.getKind() + "\t"
        + texts[0] + "\t"
        + 0
        + "\n");
  }
  return result;
}


/**
* Returns the columns included in the column hash.
*/
List getColumns()
{
   return columns;
}


void clear()
{
   columns.clear();
   columnsByName.clear();
}

int columnCount()
{
   return columns.size();
}

private static final String[] texts = new String[] {"", "", ""};

}
