package unnamed;

import java.util.Date;

/**
 * FormulaRefUtil treats a null getCellStyle() as having no style, but it calls
 * getFormulaText().toLowerCase() without checking, so formula text must be present there.
 */
public interface Cell
{
   int getCellType();

   CellFormatStyle getCellStyle();

   Hyperlink getHyperlink();

   SheetData getSheet();

   String getFormattedValue(FormatContext ctx);

   Date getDateValue();

   short getStyleIndex();

   void setErrorValue(byte value);

   void setNumericValue(double value);

   void setXfIndex(int styleIndex);

   void copyValueFrom(Cell sourceCell, boolean includeFormatting);

   void assignStyle(CellFormatStyle style);

   void setStringValue(String value);

   void setHyperlink(String name, String address);

   byte getErrorValue();

   double getNumericValue();

   int getRowIndex();

   String getFormulaText();

   void setFormulaText(String formulaText);

   void renameSheetInFormula(String oldName, String newName);

   void removeHyperlink(boolean restyle);

   boolean getBooleanValue();

   int getColumnNumber();

   String getText();

   /**
    * FormulaRefUtil stores a resolved date format string here.
    */
   void setNumberFormat(String format);

   boolean isBlank();

   int getColumnIndex();

   int getValueType();

   int getResultType();

   int getXfIndex();

   // The names the renderers, editors and commands call these by.
   default String getFormula() { return getFormulaText(); }
   default void setInput(String input) { setFormulaText(input); }
   default void setHasHyperlink(boolean hasLink) { removeHyperlink(hasLink); }
   default boolean usesDefaultColors() { return getStyleIndex() == 0; }
}
