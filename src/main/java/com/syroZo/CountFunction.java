package com.syroZo;

import java.util.Vector;

//===========================================================================
//CLASS:  CountFunction
//
/**
* Models operator counting non-NULL expression values.
*/
//===========================================================================
class CountFunction extends Expression
{
  //------
  // DATA
  //------------------------------------------------------------------
  String name = label;
  String alias = label; // Default alias
  /** Number of (not null) sub-expression values counted so far. */
  int count = 0;
  private static String label = decode("");

  //-------------
  // CONSTRUCTOR
  //------------------------------------------------------------------
  /**
  * Constructor - record inner expression to aggregate.
  * @param innerExpr - sub-expression to aggregate
  */
  public CountFunction(Expression innerExpr)
    throws Exception
    {
    // Add inner expression
    this.addInsideFunc(innerExpr);
    }
  //------------------------------------------------------------------
  public String getName()
    {
    return (name);
    }
  //------------------------------------------------------------------
  public String getAlias()
    {
    return (alias);
    }
  //------------------------------------------------------------------
  public void setAlias(String alias)
    {
    this.alias = alias;
    }
  //------------------------------------------------------------------
  /**
  * Reset internal aggregation state.
  */
  public void reset()
    {
    count = 0;
    super.reset();
    }
  //---------------------------------------------
  // Specification of abstract methods
  //---------------------------------------------
  /**
  * Collect AST nodes listing aggregate functions. Do not
  * collect aggregate functions occuring as sub-functions
  * of other aggregate functions, since this is illegal in SQL.
  * @param nodeType - type of nodes we look for
  * @return collected aggregate functions
  */
  Vector collect(int nodeType)
    {
    // Collect from children
    Vector retVector = null;
    if (outsideExpr != null) {
      retVector = outsideExpr.collect(nodeType);
    } else {
      retVector = new Vector();
    }
    // Add to this object if type fits
    switch(nodeType)
      {
      case 10:
        retVector.add(this);
        break;
      default:
        break;
      }
    // Return generated list
    return (retVector);
    }
  //------------------------------------------------------------------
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
    if (!nextValue.isNull()) {
      ++count;
    }
    if (outsideExpr != null) {
      Value outsideValue = outsideExpr.exec(table, record);
      return Value.execInstr(new Value(count), outsideValue, outsideInstr);
    } else {
      return (new Value(count));
    }
    }
  //---------------------------------------------
  /**
  * Returns initial value for the aggregate result,
  * by applying the function to the empty input.
  * @return initial value
  */
  Value execInitial(SQLTable table, Record record)
    throws Exception
    {
    // Compute initial value
    if (outsideExpr != null) {
      Value outsideValue = outsideExpr.exec(table, record);
      return (Value.execInstr(new Value(0), outsideValue, outsideInstr));
    } else {
      return (new Value(0));
    }
    }
  //---------------------------------------------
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
        case 0: key = 69; break;
        case 1: key = 85; break;
        case 2: key = 12; break;
        case 3: key = 39; break;
        default: key = 19; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
