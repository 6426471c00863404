/*
 * Assigns integer identifiers to Android dimension resources, using every value from 2131361792 to
 * 2131361804 with no gaps. Each number only selects a dimension; the size and its unit come from
 * the resource lookup, not from this value.
 */
package com.qo.android;

public final class R$dimen
{
  public static final int home_screen_footer = 2131361794;
  public static final int home_screen_label_height = 2131361793;
  public static final int home_screen_label_text_size = 2131361792;
  public static final int home_screen_table_padding = 2131361795;
  public static final int register_button_padding = 2131361801;
  public static final int register_land_padding = 2131361800;
  public static final int register_text_size_app_name = 2131361796;
  public static final int register_text_size_large = 2131361797;
  public static final int register_text_size_small = 2131361798;
  public static final int register_text_size_smaller = 2131361799;
  public static final int text_size_large = 2131361802;
  public static final int text_size_medium = 2131361803;
  public static final int text_size_small = 2131361804;
}
