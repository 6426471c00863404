package unnamed;

/**
 * The format name and the format string each have their own setter.
 */
public interface CellStyle
{
   int getDataFormat();

   String getFormatString();

   int getAlignment();

   String getFormatName();

   void setFormatName(String fmtName);

   int getBorderStyle();

   void setFormatString(String fmtString);

   int getFillPattern();

   int getIndentation();
}
