/*
 * Identifies raw resource files by integer constants that use every value from 2131099648 to
 * 2131099662 with no gaps. Each one is a compile-time constant, so classes that read it hold a
 * copy of the value.
 */
package com.qo.android;

public final class R$raw
{
  public static final int blank2003_doc = 2131099648;
  public static final int blank2003_ppt = 2131099649;
  public static final int blank2003_xls = 2131099650;
  public static final int blank2007_docx = 2131099651;
  public static final int blank2007_pptx = 2131099652;
  public static final int blank2007_xlsx = 2131099653;
  public static final int blank_txt = 2131099654;
  public static final int eula = 2131099655;
  public static final int excel_functions = 2131099656;
  public static final int font_table = 2131099657;
  public static final int function_metadata = 2131099658;
  public static final int list_autoshapes2007 = 2131099659;
  public static final int table_styles_default_xml = 2131099660;
  public static final int table_uni = 2131099661;
  public static final int worddocument = 2131099662;
}
