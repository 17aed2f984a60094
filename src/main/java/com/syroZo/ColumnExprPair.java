/*
 * Holds a pairing of one column with one expression. Either part can be replaced later, because
 * the constructor and setters store whatever they are given.
 */
package com.syroZo;

/**
* pairs a column with an expression.
*/
class ColumnExprPair
{
   private Column column;
   private Expression expression;
   
   public ColumnExprPair(Column column, Expression expression)
   {
      this.column = column;
      this.expression = expression;
   }
   
   Column     getColumn()     {return column;}
   Expression getExpression() {return expression;}
   
   void setColumn(Column column) {this.column=column;}
   void setExpression(Expression expression) {this.expression=expression;}
}
