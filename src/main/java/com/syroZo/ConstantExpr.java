package com.syroZo;

import java.util.Date;
import java.util.Vector;

//===========================================================================
//CLASS:  ConstantExpr
//
/**
* Models some constant in queries. A constant may be part
* of a more complex expression.
*/
//===========================================================================
class ConstantExpr extends Expression
{
  //------
  // DATA
  //----------------------------------------------------------------
  String name = label;
  String alias = label; // default
  Value value = null;
  private static String label = decode("");

  //-------------
  // CONSTRUCTOR
  //---------------------------------------------
  ConstantExpr(int value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(float value) {
    this.value = new Value(value);
    setAlias(value + "");
  }

  ConstantExpr(long value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(double value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(Integer value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(Long value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(Float value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(Double value) {
    this.value = new Value(value);
    setAlias(value + "");
  }
  //---------------------------------------------
  ConstantExpr(String value) {
    this.value = new Value(value);
    setAlias(""+value+"");
  }
  //---------------------------------------------
  ConstantExpr(Date value) {
    this.value = new Value(value);
    setAlias(value.toString());
  }
  //---------------------------------------------
  ConstantExpr(Value value) {
    this.value = value;
    setAlias("" +value.getObject()+"");
  }
  //---------------------------------------------
  public String getName() {
    return (name);
  }
  //---------------------------------------------
  public String getAlias() {
    return (alias);
  }
  //---------------------------------------------
  public void setAlias(String alias) {
    this.alias = alias;
  }
  //---------------------------------------------
  /**
  * Executing the current constant in a tuple
  * expression.
  * @param table - considered table
  * @param record - data record
  */
  public Value exec(SQLTable table, Record record)
    throws Exception
    {
    Value dbValue = value;
    if (outsideExpr != null)
      {
      Value outsideValue = outsideExpr.exec(table, record);
      dbValue = Value.execInstr(value, outsideValue, outsideInstr);
      }
    return (dbValue);
    }
  //---------------------------------------------
  /**
  * Collect special AST nodes, listing constants as well as
  * column references. In this way, we can compute extra
  * columns in the context of group-by operations.
  * @param nodeType - type of nodes we look for
  * @return collected AST special nodes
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
      case 12:
        retVector.add(this);
        break;
      default:
        break;
      }
    // Return generated list
    return (retVector);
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
        case 0: key = 71; break;
        case 1: key = 89; break;
        case 2: key = 121; break;
        case 3: key = 45; break;
        default: key = 85; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
