/*
 * Lists RelativeLayoutExt's attribute identifiers in an array, and the index constants point back
 * into it; for example, index 2 selects 2130771970, which is R$attr.autoExpandTo.
 */
package com.qo.android;

public final class R$styleable
{
  public static final int[] RelativeLayoutExt = { 2130771968, 2130771969, 2130771970 };
  public static final int RelativeLayoutExt_autoExpandTo = 2;
  public static final int RelativeLayoutExt_expanderId = 0;
  public static final int RelativeLayoutExt_stopSize = 1;
}
