/*
 * Pairs an expression with a boolean flag, which stays true when the one-argument constructor is
 * used.
 */
package com.syroZo;

class ExpressionWithFlag
{
   boolean flag = true;
   Expression expression;
   ExpressionWithFlag(Expression expression, boolean flag)
   {
      this.expression = expression;
      this.flag = flag;
   }
   ExpressionWithFlag(Expression expression)
   {
      this.expression = expression;
   }
}
