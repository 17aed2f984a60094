package com.syroZo;

import java.util.Vector;

import velvinex.utils.StringUtils;

//===========================================================================
//CLASS:  LikeCondition
//
/**
* Models SQL like conditions.
*/
//===========================================================================
class LikeCondition extends Condition
{
  //------
  // DATA
  //----------------------------------------------------------------
  private Expression operand = null;
  private String pattern = null;
  private boolean positive = false;

  //-------------
  // CONSTRUCTOR
  //---------------------------------------------
  /**
  * Constructor - Record arguments.
  */
  LikeCondition(Expression operand, String pattern, boolean positive)
    {
    // Copy arguments
    this.operand = operand;
    this.pattern = pattern.toUpperCase();
    this.positive = positive;
    }
  //---------------------------------------------
  /**
  * Prepare AST node for execution by preprocessing.
  */
  void prepare()
    {
    // No changes required at this point
    }

  //---------------------------------------------
  /**
  * Collect AST nodes with given node type within this
  * sub-tree of the AST.
  * @param nodeType - type of nodes we look for
  * @return vector containing collected AST nodes
  */
  Vector collectNodes(int nodeType)
    {
    return (operand.collect(nodeType));
    }
  //---------------------------------------------
  /**
  * Evaluate condition on the given record.
  * @param table - table containing the record
  * @param record - view of current table record
  * @return null if operand is NULL, else result of the condition
  */
  Boolean evaluate(SQLTable table, Record record)
    throws Exception
    {
    // Evaluate condition operand
    Value operandValue = operand.exec(table, record);
    // Handle operand = NULL
    if (operandValue.isNull()) {
      return null;
    } else if (operandValue.getType() != 0) {
      throw new SQLEngineException(typeErrorMessage);
    }
    // Evaluate like condition
    boolean result = StringUtils.isLike(
      operandValue.getString().toUpperCase(),
      pattern, '%', '-');
    // Invert the match result in case of "NOT"
    if (positive) {
      return (result);
    } else {
      return (!result);
    }
    }
    /** Error message if operand is not a string. */
    private static String typeErrorMessage = decode("");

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
        case 0: key = 4; break;
        case 1: key = 16; break;
        case 2: key = 43; break;
        case 3: key = 118; break;
        default: key = 90; break;
        }
      chars[i] = (char) (chars[i] ^ key);
      }
    return new String(chars).intern();
    }
}
