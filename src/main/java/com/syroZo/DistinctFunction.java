package com.syroZo;

import java.util.HashSet;
import java.util.Vector;

//===========================================================================
//CLASS:  DistinctFunction
//
/**
* Mark first occurrence of value.
*/
//===========================================================================
class DistinctFunction extends Expression
{
  //------
  // DATA
  //---------------------------------------------------------------
  String name = label;
  String alias = label; // default
  /** Set of values observed. */
  HashSet seen = null;
  private static String label = decode("");

  //-------------
  // CONSTRUCTOR
  //---------------------------------------------------------------
  /**
  * Constructor - record inner expression to aggregate.
  * @param innerExpr - sub-expression to aggregate
  */
  public DistinctFunction(Expression innerExpr)
    throws Exception
    {
    // Add inner expression
    this.addInsideFunc(innerExpr);
    }
  //---------------------------------------------------------------
  public String getName()
    {
    return (name);
    }
  //---------------------------------------------------------------
  public String getAlias()
    {
    return (alias);
    }
  //---------------------------------------------------------------
  public void setAlias(String alias)
    {
    this.alias = alias;
    }
  //---------------------------------------------------------------
  /**
  * Reset internal aggregation state.
  */
  public void reset()
    {
    seen = null;
    super.reset();
    }
  //---------------------------------------------------------------
  // Specification of abstract methods
  //---------------------------------------------------------------
  /**
  * Collect AST nodes of the given type.
  * @param nodeType - type of nodes we look for
  * @return collected nodes
  */
  Vector collect(int nodeType)
    {
    // Collect from content expression
    return (insideExpr.collect(nodeType));
    }
  //---------------------------------------------------------------
  /**
  * Evaluate the whole aggregate expression on the
  * given table and record.
  * @param table - refer to this tuple
  * @param record - view of current table record
  * @return result of evaluating expression on record
  */
  public Value exec(SQLTable table, Record record)
    throws Exception
    {
    Value nextValue = insideExpr.exec(table, record);
    Value retValue = nextValue;
    if (seen == null) {
      seen = new HashSet();
      seen.add(nextValue);
    } else {
      if (!seen.contains(nextValue)) {
        seen.add(nextValue);
      } else {
      // Repeated value: replace by NULL of the same type
      retValue = Value.createNullValue(nextValue.getType());
      }
    }
    return (retValue);
    }
  //---------------------------------------------------------------
  /**
  * Unmask an embedded string.
  */
  private static String decode(String masked)
    {
    char[] chars = masked.toCharArray();
    for (int i=0; i<chars.length; ++i)
      {
      int key;
      switch (i % 5)
        {
        case 0: key = 80; break;
        case 1: key = 71; break;
        case 2: key = 5; break;
        case 3: key = 51; break;
        default: key = 68; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
