package unnamed;

import java.util.Iterator;
import java.util.List;

public interface Row
{
   int getRowNumber();

   Cell getCell(int index);

   Cell insertCell(Cell cell, int idx);

   CellFormatStyle getStyle();

   Iterator cellIterator();

   List getCells();

   /**
    * getLastCellNum returns a short, while getFirstCellNum returns an int.
    */
   short getLastCellNum();

   void setRowNumber(int rowNum);

   void addCell(Cell cell);

   void setStyle(CellFormatStyle style);

   void setHeight(short height);

   boolean isCustomHeight();

   int getFirstCellNum();

   /**
    * findCell returns the cell of a column, while removeCell and putCell take the cell itself.
    */
   Cell findCell(int idx);

   short getHeightTwips();

   void removeCell(Cell cell);

   void setHeightTwips(short height);

   short getLastCellIndex();

   void putCell(Cell cell);

   // The names the renderers and commands call these by.
   default Cell createCell(int column) { return getCell(column); }
   default int getCellCount() { return getFirstCellNum(); }
   default short getMinimumHeight() { return getLastCellIndex(); }
}
