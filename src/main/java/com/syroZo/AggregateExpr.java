/*
 * Accumulates one value over repeated exec calls, one per record, by evaluating the inner function
 * registered in the constructor and folding each non-null result into the stored value with
 * Value.execInstr code 2. reset clears that value so a new pass starts fresh. Any chained next
 * expression is combined with the running value using this node's operator.
 */
package com.syroZo;

import java.util.Vector;

/**
* a function that accumulates a value over the rows of a table
*/
class AggregateExpr extends Expression
{

String name = initialName;
String alias = initialName;

/**
 * null means no record has been seen since the last reset, which is not the same as a Value whose
 * isNull() is true.
 */
Value accumulated = null; // the result so far

public AggregateExpr(Expression left) throws Exception
{
   super();
   
   addInsideFunc(left);
}

public String getName() {return name;}
public String getAlias() {return alias;}
public void setAlias(String alias) {this.alias = alias;}

public void reset()
{
   accumulated = null;
   super.reset();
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
   // This node is appended after whatever the rest of the chain reported for kind 10.
   case 10:  {result.add(this); break; }
   }
   return result;
}
   
public Value exec(SQLTable table, Record record) throws Exception
{
   Value value = insideFunc.exec(table,record);
   // The first value is taken as is, even a null Value; a later non-null value replaces a null
   // one, so values NULL then 3 leave 3.
   if (accumulated == null)
      accumulated = value;
   else if (value.isNull())
      {} /* do nothing */
   else if (accumulated.isNull())
      accumulated = value;
   else
      accumulated =  Value.execInstr(accumulated,value,2);

   /* accumulated unchanged when value is Value.NULL */

   if (next == null)
      return accumulated;
   else
   {
      Value result = next.exec(table,record);
      return Value.execInstr(accumulated,result,operator);
   }
}

private static String initialName = "";

}
