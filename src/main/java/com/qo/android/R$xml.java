/*
 * Holds a single identifier, for the XML resource named searchable.
 */
package com.qo.android;

public final class R$xml
{
  public static final int searchable = 2131034112;
}
