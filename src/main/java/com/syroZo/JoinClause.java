/*
 * Collects ColumnPair entries in insertion order, together with an integer join type that defaults
 * to INNER_JOIN. getOwnedCols resolves each pair against a table and gathers the resulting
 * columns. The two check methods hand each pair to ColumnPair for validation against an info table
 * and a source table, and an exception from any pair ends the loop.
 */
package com.syroZo;

import java.util.Vector;

/**
a JoinClause object stores the column pairs of a join
together with the join type.
*/

class JoinClause
{
Vector joins = new Vector();

public static int INNER_JOIN = 0;
public static int FULL_OUTER_JOIN = 1;
public static int LEFT_OUTER_JOIN = 2;
public static int RIGHT_OUTER_JOIN = 3;

/**
 * Any int is stored here; nothing compares it with the four constants.
 */
int joinType = INNER_JOIN;

public JoinClause(int joinType)
{
   this.joinType = joinType;
}

public JoinClause()
{
}

public void add(Column left, Column right)
{
   joins.add(new ColumnPair(left,right));
}

public void add(ColumnPair joinPair)
{
   joins.add(joinPair);
}

ColumnPair getJoin(int k)
{
   return (ColumnPair) joins.get(k);
}

int getJoinType() {return joinType;}
void setJoinType(int joinType) {this.joinType = joinType;}

public int size() {return joins.size();}

public Columns getOwnedCols(SQLTable table) throws Exception
// return all the columns appearing in the join clause
{
   Columns cols = new Columns();
   for ( int i=0; i<joins.size(); ++i)
   {
      ColumnPair joinPair = (ColumnPair) joins.get(i);
      Column canonicalCol = joinPair.resolve(table);
      // Any exception from Columns.add is replaced by an SQLEngineException naming the resolved
      // column's full name and this clause's text. The original cause is not kept.
      try {cols.add(canonicalCol);}
      catch (Exception e)
      {
         throw new SQLEngineException(texts[1]+
             canonicalCol.getFullName()+texts[2]+toString());
      }
   }
   return cols;
}

public void checkForUnknownNames(SQLTable info, SQLTable source)
  throws Exception
{
    for ( int i=0; i<size(); ++i)
    {
       ColumnPair joinPair = (ColumnPair) joins.get(i);
       joinPair.checkColumnsExist(info,source);
    }
}

public void checkForAmbiguousNames(SQLTable info, SQLTable source)
  throws Exception
{
    for ( int i=0; i<size(); ++i)
    {
       ColumnPair joinPair = (ColumnPair) joins.get(i);
       joinPair.checkNoAmbiguity(info, source);
    }
}


public String toString()
{
   String result = "";
   // The separator from texts[0] goes only between neighbouring entries, so a clause with no
   // entries returns the initial result unchanged.
   for (int i=0; i<size(); ++i)
   {
      result += joins.get(i);
      if (i<size()-1)
         result += texts[0];
   }
   return result;
}


  public static void main(String[] args)
  {
    JoinClause j = new JoinClause();
  }

static private final String[] texts = new String[]
{ new String("".toCharArray())
, new String("".toCharArray())
, new String("".toCharArray())
};
}
