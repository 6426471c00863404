/*
 * Holds the row and column limits for the chosen file format: 256 columns and 65536 rows for XLS,
 * and 16384 columns and 1048576 rows for XLSX. The public fields stay zero or null until
 * setVersion is called, and each index field is its count minus one.
 */
package unnamed;

public final class VersionLimits
{
   /**
    * The columns of an .xls sheet.
    */
   public static final int MAX_2003_COLUMN_NUM = 256;

   public FileFormat version;
   private int       maxColumns;
   public String     lastColumnName;
   public int        maxColumnIndex;
   public int        maxRows;
   public int        maxRowIndex;

   VersionLimits()
   {
      this((byte) 0);
   }

   /**
    * Sets nothing, so every limit field keeps its default until setVersion runs.
    */
   private VersionLimits(byte flag)
   {
   }

   public final void setVersion(FileFormat v)
   {
      version = v;

      // Any FileFormat other than XLS and XLSX records the version but leaves the earlier limits
      // in place.
      if (v == FileFormat.XLS)
      {
         maxColumns     = MAX_2003_COLUMN_NUM;
         lastColumnName = "IV";
         maxColumnIndex = maxColumns - 1;
         maxRows        = 65536;
         maxRowIndex    = maxRows - 1;
      }
      else if (v == FileFormat.XLSX)
      {
         maxColumns     = 16384;
         lastColumnName = "XFD";
         maxColumnIndex = maxColumns - 1;
         maxRows        = 1048576;
         maxRowIndex    = maxRows - 1;
      }
   }
}
