/*
 * Holds identifiers for three custom view attributes; R$styleable's RelativeLayoutExt array
 * repeats them in the same ascending order.
 */
package com.qo.android;

public final class R$attr
{
  public static final int autoExpandTo = 2130771970;
  public static final int expanderId = 2130771968;
  public static final int stopSize = 2130771969;
}
