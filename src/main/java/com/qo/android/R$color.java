/*
 * Names each Android color resource by an integer identifier. These numbers are lookup keys, not
 * ARGB color values, so a resource lookup must turn one into a color before anything is drawn with
 * it.
 */
package com.qo.android;

public final class R$color
{
  /**
   * All 35 values form one unbroken run from 2131296256 (solid_red) to 2131296290
   * (QPDF_static_actionbar_dd_triangle). The fields are listed by name, so the order of the lines
   * differs from the order of the values.
   */
  public static final int FM_static_actionbar_dd_triangle = 2131296286;
  public static final int FM_toolbox_background = 2131296285;
  public static final int QO_linksSelection = 2131296275;
  public static final int QO_vtoolbox_text_disabled = 2131296282;
  public static final int QPDF_static_actionbar_dd_triangle = 2131296290;
  public static final int QPDF_toolbox_background = 2131296289;
  public static final int QP_background = 2131296270;
  public static final int QP_disabled_slide_background = 2131296272;
  public static final int QP_list_background = 2131296271;
  public static final int QP_static_actionbar_dd_triangle = 2131296288;
  public static final int QP_toolbox_background = 2131296277;
  public static final int QS_background = 2131296269;
  public static final int QS_static_actionbar_dd_triangle = 2131296287;
  public static final int QS_toolbox_background = 2131296280;
  public static final int QS_vtoolbox_background = 2131296281;
  public static final int QW_background = 2131296268;
  /**
   * QW_highlightAll and QW_highlightCurrent hold the neighbouring values 2131296273 and
   * 2131296274, and QO_linksSelection follows at 2131296275.
   */
  public static final int QW_highlightAll = 2131296273;
  public static final int QW_highlightCurrent = 2131296274;
  public static final int QW_static_actionbar_dd_triangle = 2131296284;
  public static final int QW_toolbox_background = 2131296283;
  public static final int black = 2131296261;
  public static final int bright_foreground_dark = 2131296279;
  public static final int home_screen_header_footer = 2131296278;
  public static final int light_gray = 2131296262;
  public static final int registration_blue = 2131296264;
  public static final int registration_gray = 2131296267;
  public static final int registration_green = 2131296265;
  public static final int registration_green_dark = 2131296266;
  public static final int registration_view_background = 2131296263;
  public static final int solid_blue = 2131296257;
  public static final int solid_green = 2131296258;
  public static final int solid_red = 2131296256;
  public static final int solid_yellow = 2131296259;
  public static final int transparent = 2131296276;
  public static final int white = 2131296260;
}
