/*
 * Describes a drawn shape by its anchor cell, end cell, pixel edges, z-order and display flags.
 * The shared comparator orders anchors by position, and the default getters give the grid view
 * from and to names for these values.
 */
package unnamed;

import java.util.Comparator;

public interface ShapeAnchor
{
   /**
    * A single stateless instance shared by every caller; it orders anchors by row, then by column.
    */
   Comparator COMPARATOR = new ShapeAnchorComparator();

   int getAnchorColumn();

   String getName();

   short getShapeType();

   void setAnchorColumn(int anchorCol);

   boolean isVisible();

   int getAnchorRow();

   short getFillStyle();

   void setAnchorRow(int anchorRow);

   boolean isLocked();

   int getToColumn();

   short getBorderIndex();

   void setToColumn(int colSpan);

   int getToRow();

   void setToRow(int rowSpan);

   int getLeft();

   int getTop();

   int getRight();

   int getBottom();

   int getStartOffset();

   int getEndOffset();

   int getZOrder();

   // The anchor names the grid view calls these by: the from and to cells with their offsets.
   default int getFromColumn() { return getAnchorColumn(); }

   default int getFromRow() { return getAnchorRow(); }

   default int getFromColumnOffset() { return getLeft(); }

   default int getFromRowOffset() { return getTop(); }

   default int getToColumnOffset() { return getRight(); }

   default int getToRowOffset() { return getBottom(); }
}
