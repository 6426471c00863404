package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public interface SheetData
{
   int getFirstRowIndex();

   int getStoredColumnWidth(int column);

   CellFormatStyle getColumnFormat(int column);

   Row createRow(int index);

   WorkbookModel getDocument();

   /**
    * Returns a raw HashMap, as deleteRows does.
    */
   HashMap deleteColumns(int column, int count);

   Iterator sheetIterator();

   List getMergedRegions();

   /**
    * getDefaultRowHeightTwips returns a short, while getDefaultColumnWidth returns an int.
    */
   short getDefaultRowHeightTwips();

   void setActiveCellRow(int row);

   void setColumnWidth(int column, int width);

   /**
    * Takes the same arguments as insertRows: the first index, the count and the copy-format flag.
    */
   void insertColumns(int column, int count, boolean copyFormat);

   void setColumnStyle(int column, CellFormatStyle style);

   void setActiveCellColumn(short column);

   boolean isIterative();

   boolean hasRow(int row);

   int getLastRowIndex();

   int getColumnStyleIndex(int column);

   Row getRow(int index);

   HashMap deleteRows(int row, int count);

   List getPictures();

   short getActiveCellColumn();

   void expandLastColumn(int column);

   void insertRows(int row, int count, boolean copyFormat);

   boolean hasCustomColumnStyle(int column);

   int getDefaultColumnWidth();

   List getShapes();

   /**
    * getDefaultCellStyleIndex returns a short, while getLastColumnIndex returns an int.
    */
   short getDefaultCellStyleIndex();

   void expandLastRow(int row);

   int getActiveCellRow();

   List getCharts();

   int getLastColumnIndex();

   boolean isGridlinesShown();

   boolean isLoaded();
}
