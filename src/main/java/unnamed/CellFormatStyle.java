package unnamed;

public interface CellFormatStyle
{
   int getPhysicalRowCount();

   /**
    * Argument order differs from resolvePaletteColor: here the colour index comes after the
    * workbook, while there it comes first.
    */
   int resolveAutoColor(WorkbookModel doc, short colorIndex, int currentColor, boolean autoColor);

   int resolvePaletteColor(short colorIndex, int currentColor, WorkbookModel workbook);

   StyleSet getPatternColor();

   FontInfo resolveFont(WorkbookModel doc);

   /**
    * FormulaRefUtil compares this name with "General", ignoring case.
    */
   String getDataFormatString();

   void resetIndent();

   void setLeftBorderArgb(int alpha, int red, int green, int blue);

   void copyFrom(CellFormatStyle sourceStyle);

   void setFont(FontInfo font);

   /**
    * The colour comes as alpha, red, green, blue, in the same order as the border colour
    * setters.
    */
   void setFillArgb(WorkbookModel parent, int alpha, int red, int green, int blue);

   void setDataFormatString(String name);

   boolean isWrapped();

   short[] getBackgroundRgb();

   short getDataFormat();

   void setRightBorderArgb(int alpha, int red, int green, int blue);

   void setAlignment(short alignment);

   boolean isLeftBorderSet();

   short[] getLeftBorderRgb();

   short getAlignment();

   void setTopBorderArgb(int alpha, int red, int green, int blue);

   void setVerticalAlignment(short alignment);

   boolean isRightBorderSet();

   short[] getRightBorderRgb();

   short getVerticalAlignment();

   void setBottomBorderArgb(int alpha, int red, int green, int blue);

   void setLeftBorderStyle(short style);

   boolean isTopBorderSet();

   short[] getTopBorderRgb();

   short getIndention();

   void setRightBorderStyle(short style);

   boolean isBottomBorderSet();

   short[] getBottomBorderRgb();

   short getLeftBorderStyle();

   void setTopBorderStyle(short style);

   short[] getLeftBorderArgb();

   short getRightBorderStyle();

   void setBottomBorderStyle(short style);

   short[] getRightBorderArgb();

   short getTopBorderStyle();

   short[] getTopBorderArgb();

   short getBottomBorderStyle();

   short[] getPageBreaks();

   short getLeftBorderColorIndex();

   short getRightBorderColorIndex();

   short getTopBorderColorIndex();

   short getBottomBorderColorIndex();

   short getFillPatternType();

   short getFillForegroundColorIndex();


   // The names the renderers and commands call these by.
   default StyleSet getFillColor() { return getPatternColor(); }
   default int getIndex() { return getPhysicalRowCount(); }

   default boolean isWrapText() { return isWrapped(); }
   // The style's index among the workbook's styles (XfCellStyle has its own).
   default int getStyleIndex() { return getIndex(); }
   // The pair the dash commands save before they write a new one.
   default short getDashStart() { return getDataFormat(); }
   default short getDashEnd() { return getAlignment(); }
}
