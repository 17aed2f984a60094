/*
 * Evaluates to the row count of the given table, ignoring the record, and combines it with any
 * chained next expression using this node's operator. It keeps no state, so reset does nothing.
 * Like AggregateExpr, it reports itself for kind 10.
 */
package com.syroZo;

import java.util.Vector;

/**
* a row count expressions for queries with aggregate functions
*/
class RowCountExpr extends Expression
{
String name = texts[0];
String alias = texts[1];

public RowCountExpr()
{
   super();
}

public String getName() {return name;}
public String getAlias() {return alias;}
public void setAlias(String alias) {this.alias = alias;}
public void reset()
{
}

Vector collectByKind(int kind)
{
   Vector result;
   if (next!=null)
      result = next.collectByKind(kind);
   else
      result = new Vector();
   
   switch (kind)
   {
   // This case has no break, but as the last case it simply ends the switch.
   case 10:
      result.add(this);
   }
   return result;
}
   
public Value exec(SQLTable table, Record record) throws Exception
{
   Value result = new Value(table.getRowCount());
   if (next != null)
      result = Value.execInstr(result,next.exec(table,record),operator);
   return result;
}

private static String[] texts = new String[] {"", ""};
}
