/*
 * Holds two ints, each zero unless a constructor sets it; the one-argument form sets only first.
 */
package com.syroZo;

class IntPair
{int first=0;
int second=0;
IntPair()
{
}
IntPair(int n)
{
   first = n;
}
IntPair(int m, int n)
{
   first = m;
   second = n;
}
}
