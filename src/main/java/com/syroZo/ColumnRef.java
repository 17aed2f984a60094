package com.syroZo;

import java.util.Vector;

//===========================================================================
//CLASS:  ColumnRef
//
/**
* Models a reference to some column.
*/
//===========================================================================
class ColumnRef extends Expression {
  //------
  // DATA
  //----------------------------------------------------------------
  private static String[] messages = { decode(""), decode(""), decode("") };
  String name = messages[0];
  String alias = messages[0]; // default
  Column column;
  //-------------
  // CONSTRUCTOR
  //---------------------------------------------
  /**
  * Constructor - Store column reference.
  * @param column - referenced column
  */
  public ColumnRef(Column column) {
    // Copy arguments
    this.column = column;
    this.alias = column.getName();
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
  String getColumnName() {
    return (column.getName());
  }
  //---------------------------------------------
  /**
  * Execute this tuple expression.
  * @param table - refer to this table
  * @param record - view of current table record
  */
  public Value exec(SQLTable table, Record record) throws Exception {
    // Retrieve corresponding value in table
    Value dbValue = record.getValue(column);
    if (dbValue == null)
      throw new SQLEngineException(
        messages[2] +
        column.getFullName() + messages[1]);
    // Execute potential operators on top of column
    if (outsideExpr != null)
      {
      Value outsideValue = outsideExpr.exec(table, record);
      dbValue = Value.execInstr(dbValue, outsideValue, outsideInstr);
      }
    return (dbValue);
  }

  /**
  * Collect AST nodes listing column references.
  * @param nodeType - type of nodes we look for
  * @return collected nodes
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
      case 11:
        retVector.add(this);
        break;
      case 12:
        retVector.add(this);
        break;
      default:
        break;
      }
    // Return generated list
    return (retVector);
  }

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
        case 0: key = 103; break;
        case 1: key = 48; break;
        case 2: key = 68; break;
        case 3: key = 110; break;
        default: key = 104; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
