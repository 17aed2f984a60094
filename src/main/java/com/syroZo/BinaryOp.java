/*
 * Wraps a left operand and evaluates it per record, then combines that result with any chained
 * next expression using this node's operator. Name and alias are copied from the left operand at
 * construction. reset and collectByKind pass through to the left operand and then to the chain, so
 * the left operand's matches come first.
 */
package com.syroZo;

import java.util.Vector;

class BinaryOp extends Expression
{
String name = initialName;
String alias = name;

Expression left;

public BinaryOp(Expression left)
{
   this.left = left;
   alias = left.getAlias();
   name  = left.getName();
}

public String getName() {return name;}
public String getAlias() {return alias;}
public void setAlias(String alias) {this.alias = alias;}

public void reset()
{
   left.reset();
   if (next != null)
      next.reset();
}

Vector collectByKind(int kind)
{
   Vector v0 = left.collectByKind(kind);
   if (next != null)
   {
      Vector v = next.collectByKind(kind);
      for (int k=0; k< v.size(); ++k)
      {
         v0.add(v.get(k));
      }
   }
   return v0;
}
   
public Value exec(SQLTable table, Record record) throws Exception
{
    Value x1 = left.exec(table, record);
    // Without next, the left value is returned unchanged and the node acts as a pass-through.
    if (next == null)
      return x1;
    Value x2 = next.exec(table, record); 
    return Value.execInstr(x1,x2,operator);
}

static private String initialName = "";

}
