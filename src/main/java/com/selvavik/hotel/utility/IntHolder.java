/*
 * Mutable box for one int, so a callee can change a value the caller still sees.
 */
package com.selvavik.hotel.utility;

public final class IntHolder
{
  public int value;

  public IntHolder(int paramInt)
  {
    this.value = paramInt;
  }
}
