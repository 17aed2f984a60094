/*
 * Matches a record's columns against a template. Each exec rebuilds two parallel lists of the
 * matching columns and their values for the caller to read, and returns null instead of a Value. A
 * record with no matching column raises an SQLEngineException, which includes the template when
 * one is set. The no-argument constructor leaves the template null; the other derives the alias
 * from it. The node reports itself for kinds 12 and 15.
 */
package com.syroZo;

import java.util.Vector;

class WildcardExpr extends Expression
{
String template = null;
String name = texts[2];
String alias = texts[2];

/**
 * matchedValues.get(i) holds the value of matchedColumns.get(i). Both lists are replaced, not
 * cleared, on every exec.
 */
Vector matchedValues = null; // used by caller
Vector matchedColumns = null;// computed in exec()

public WildcardExpr()
{
   super();
   alias = STR_EMPTY;
}

public WildcardExpr(String template)
{
   super();
   this.template = template;
   alias = template + texts[1];
}


public String getName() {return name;}

public String getAlias() {return alias;}
public void setAlias(String alias) {this.alias = alias;}


Vector collectByKind(int kind)
{
   Vector result;
   if (next!=null)
      result = next.collectByKind(kind);
   else
      result = new Vector();
   
   switch (kind)
   {
   case 12:
      result.add(this);
      break;
   case 15:
      result.add(this);
      break;
   }
   return result;
}
   

   
public Value exec(SQLTable table, Record record) throws Exception
{
   matchedValues = new Vector(); // will be read by caller
   matchedColumns = new Vector(); // will be read by caller
   
   // Columns are scanned in record order, so the matches keep that order.
   for (int k=0; k < record.getRecordColumns().size(); ++k)
   {
      Column c = record.getColumn(k);
      if (c.correspondsTemplate(this.template, ""))
      {
         Value value=record.getValue(k);
         matchedValues.add(value);
         matchedColumns.add(c);
      }
   }
   
   if (matchedColumns.size() == 0)
   {
      throw new SQLEngineException(
                      texts[0]
                       + ((template==null) ? "" : template+"")
                       +"");
   }
   else
      return null;
}

private static final String STR_EMPTY = "";

private static String[] texts = new String[]
{new String("".toCharArray())
,new String("".toCharArray())
,new String("".toCharArray())
};

}
