package com.syroZo;

import java.util.Vector;

//===========================================================================
//CLASS:  AverageFunction
//
/**
* Models operator computing average of arbitrary expression
*/
//===========================================================================
class AverageFunction extends Expression
{
  //------
  // DATA
  //---------------------------------------------------------------
  private static String[] messages = { decode(""), decode("") };
  String name = messages[0];
  String alias = messages[0]; // Default alias
  /** Number of expression values computed so far. */
  int count = 0;
  /** Current sum of expression values. */
  Value current = null;

  //-------------
  // CONSTRUCTOR
  //---------------------------------------------------------------
  /**
  * Constructor - record inner expression to aggregate.
  * @param innerExpr - sub-expression to aggregate
  */
  public AverageFunction(Expression innerExpr)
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
    current = null;
    count = 0;
    super.reset();
    }
  //---------------------------------------------------------------
  // Specification of abstract methods
  //---------------------------------------------------------------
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
  //---------------------------------------------------------------
  /**
  * Evaluate the whole aggregate expression on the
  * given table and record (inside-function without
  * aggregate functions).
  * @param table - refer to this tuple
  * @param record - view of current table record
  * @return result of evaluating expression on record
  */
  public Value exec(SQLTable table, Record record)
    throws Exception
    {
    // Get new expression value
    Value nextValue = insideExpr.exec(table, record);
    // Reject value types that cannot be averaged
    if (nextValue.getType() == 0 ||
      nextValue.getType() == 11)
      throw new SQLEngineException(messages[1]);
    // Update internal counter
    if (current == null)
      {
      current = nextValue;
      if (!current.isNull()) {
        ++count;
        }
      }
    else
      {
      // Skip NULL values
      if (!nextValue.isNull())
        {
        ++count;
        if (current.isNull()) {
          current = nextValue;
        } else {
          current = Value.execInstr(current, nextValue, 2);
        }
        }
      }
    Value countValue = new Value(count);
    Value ratioValue = Value.execInstr(current, countValue, 5);
    if (outsideExpr != null) {
      Value outsideValue = outsideExpr.exec(table, record);
      return Value.execInstr(ratioValue, outsideValue, outsideInstr);
    } else {
      return (ratioValue);
    }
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
        case 0: key = 83; break;
        case 1: key = 74; break;
        case 2: key = 2; break;
        case 3: key = 18; break;
        default: key = 79; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
