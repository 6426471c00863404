package unnamed;

public interface FontInfo
{
   byte getCharset();

   /**
    * Unlike the other getters, index lookup needs the owning WorkbookModel.
    */
   int lookupIndex(WorkbookModel doc);

   String getFontName();

   short getHeight();

   boolean isBold();

   short[] getRawStyles();

   short getColorIndex();

   boolean isItalic();

   short getWeight();

   boolean isStrikeout();

   short getUnderline();

   boolean isOutline();
}
