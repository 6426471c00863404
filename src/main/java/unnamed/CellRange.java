/*
 * Holds a rectangle of cells given by first and last row and column plus a sheet index, with
 * queries for containment, overlap and listing the cells inside it. Each bound is checked on its
 * own against 0..1048576 for rows and 0..16384 for columns, but first is not required to be at
 * most last. Most queries call normalize first, which swaps reversed corners in the range's own
 * fields and returns the same object, so asking a question can reorder the fields. Two ranges
 * count as equal only when their raw fields and sheet indexes match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CellRange
{
   public int firstRow;
   public int firstCol;
   public int lastRow;
   public int lastCol;

   /**
    * The two-argument constructor sets -1 here; the four-argument one leaves the default of 0.
    */
   public int sheetIndex;

   /**
    * Builds a one-cell range that is not tied to a sheet, with a sheet index of -1.
    */
   public CellRange(int row, int col)
   {
      setSingleCell(row, col);
      this.sheetIndex = -1;
   }

   public CellRange(int row, int col, int sheetIndex)
   {
      setSingleCell(row, col);
      this.sheetIndex = sheetIndex;
   }

   /**
    * No sheet index is set, so it stays 0.
    */
   public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
      setBounds(firstRow, firstCol, lastRow, lastCol);
   }


   public CellRange(int firstRow, int firstCol, int lastRow, int lastCol, int sheetIndex)
   {
      setBounds(firstRow, firstCol, lastRow, lastCol);
      this.sheetIndex = sheetIndex;
   }

   public CellRange(CellRange range) {
      this(range.firstRow, range.firstCol, range.lastRow, range.lastCol, range.sheetIndex);
   }

   private void setSingleCell(int row, int col) {
      setBounds(row, col, row, col);
   }

   /**
    * The check runs before any assignment, so a bad argument throws and leaves every field
    * unchanged.
    */
   private void setBounds(int firstRow, int firstCol, int lastRow, int lastCol)
   {
      if (!isValidBounds(firstRow, firstCol, lastRow, lastCol))
         throw new IllegalArgumentException("Invalid cell range (" + firstRow
                                          + ", " + firstCol + ", " + lastRow
                                          + ", " + lastCol + ")");

      this.firstRow = firstRow;
      this.firstCol = firstCol;
      this.lastRow  = lastRow;
      this.lastCol  = lastCol;
   }

   /**
    * Rows 0..1048576 and columns 0..16384 pass, both ends inclusive; a range with first row 9 and
    * last row 3 is still valid.
    */
   private static boolean isValidBounds(int firstRow, int firstCol, int lastRow, int lastCol) {
      return firstRow >= 0 && firstRow <= 1048576
          && firstCol >= 0 && firstCol <= 16384
          && lastRow >= 0 && lastRow <= 1048576
          && lastCol >= 0 && lastCol <= 16384;
   }

   public final CellCoordinate getTopLeftCoordinate() {
      return new CellCoordinate(firstRow, firstCol, sheetIndex);
   }


   /**
    * Rewrites this object instead of making a copy. For example, first row 5 and last row 2 become
    * 2 and 5, and columns are swapped the same way.
    */
   public final CellRange normalize()
   {
      int newFirstRow = (firstRow <= lastRow) ? firstRow : lastRow;
      int newFirstCol = (firstCol <= lastCol) ? firstCol : lastCol;
      int newLastRow  = (firstRow <= lastRow) ? lastRow  : firstRow;
      int newLastCol  = (firstCol <= lastCol) ? lastCol  : firstCol;

      firstRow = newFirstRow;
      firstCol = newFirstCol;
      lastRow  = newLastRow;
      lastCol  = newLastCol;
      return this;
   }

   /**
    * Lists coordinates row by row, then column by column, after normalizing this range in place.
    * maxRow and maxCol are inclusive caps: rows 0..10 with maxRow 3 yields rows 0..3 only. The
    * list is empty when a cap is below the first row or column.
    */
   public final List enumerateCells(int maxRow, int maxCol)
   {
      List      list = new ArrayList();
      CellRange cr   = normalize();

      for (int r = cr.firstRow, m = Math.min(cr.lastRow, maxRow); r <= m; ++r)
         for (int c = cr.firstCol, n = Math.min(cr.lastCol, maxCol); c <= n; ++c)
            list.add(new CellCoordinate(r, c, sheetIndex));

      return list;
   }

   /**
    * Does the same swap as normalize, but without returning the range.
    */
   public final void normalizeInPlace()
   {
      int newFirstRow = (firstRow <= lastRow) ? firstRow : lastRow;
      int newFirstCol = (firstCol <= lastCol) ? firstCol : lastCol;
      int newLastRow  = (firstRow <= lastRow) ? lastRow  : firstRow;
      int newLastCol  = (firstCol <= lastCol) ? lastCol  : firstCol;

      this.firstRow = newFirstRow;
      this.firstCol = newFirstCol;
      this.lastRow  = newLastRow;
      this.lastCol  = newLastCol;
   }

   /**
    * The parameter hides the field, so the check tests the new first row together with the three
    * current bounds.
    */
   public final void setFirstRow(int firstRow)
   {
      if (!isValidBounds(firstRow, firstCol, lastRow, lastCol))
         throw new IllegalArgumentException("Invalid cell range (" + firstRow
                                          + ", " + firstCol + ", " + lastRow
                                          + ", " + lastCol + ")");
      this.firstRow = firstRow;
   }

   public final void setFirstCol(int firstCol)
   {
      if (!isValidBounds(firstRow, firstCol, lastRow, lastCol))
         throw new IllegalArgumentException("Invalid cell range (" + firstRow
                                          + ", " + firstCol + ", " + lastRow
                                          + ", " + lastCol + ")");
      this.firstCol = firstCol;
   }

   public final boolean isSingleCell() {
      return firstCol == lastCol && firstRow == lastRow;
   }

   public final boolean containsRow(int row)
   {
      CellRange cr = normalize();
      return row >= cr.firstRow && row <= cr.lastRow;
   }

   /**
    * Values above 1048576 are lowered to that limit instead of throwing, but a negative value
    * still throws.
    */
   public final void setLastRow(int lastRow)
   {
      if (lastRow > 1048576) lastRow = 1048576;

      if (!isValidBounds(firstRow, firstCol, lastRow, lastCol))
         throw new IllegalArgumentException("Invalid cell range (" + firstRow
                                          + ", " + firstCol + ", " + lastRow
                                          + ", " + lastCol + ")");
      this.lastRow = lastRow;
   }

   /**
    * Only the raw rows are tested, so a range from row 1048576 down to row 0 is not counted until
    * it has been normalized.
    */
   public final boolean isFullColumn() {
      return !isSingleCell() && (firstRow == 0 && lastRow == 1048576);
   }




   /**
    * Both halves normalize this range, so a reversed range is fixed in place by this call.
    */
   public final boolean containsCell(int row, int col) {
      return containsRow(row) && containsColumn(col);
   }

   public final boolean containsColumn(int col)
   {
      CellRange cr = normalize();
      return col >= cr.firstCol && col <= cr.lastCol;
   }

   /**
    * Requires columns 0 through 16384 in that raw order, whatever the rows are.
    */
   public final boolean isFullRow() {
      return !isSingleCell() && (firstCol == 0 && lastCol == 16384);
   }


   /**
    * The sheet indexes must match exactly, so a range with index -1 only includes coordinates that
    * also carry -1.
    */
   public final boolean includesCoordinate(CellCoordinate coord)
   {
      CellRange cr = normalize();

      int firstRow  = cr.firstRow;
      int firstCol  = cr.firstCol;
      int lastRow   = cr.lastRow;
      int lastCol   = cr.lastCol;
      int coordRow  = coord.row;
      int coordCol  = coord.column;
      int coordRow2 = coord.row;
      int coordCol2 = coord.column;

      return coord.sheetIndex == sheetIndex && firstRow <= coordRow
                                            && lastRow >= coordRow2
                                            && firstCol <= coordCol
                                            && lastCol >= coordCol2;
   }


   /**
    * Normalizes the argument as well, which changes its fields. The first branch runs when one of
    * this range's row edges falls inside the other's rows, and it then tests all four column
    * edges. The second branch covers the other range's row edges falling inside this one's rows,
    * for example when rows 0..10 enclose rows 3..5. Rows 2..4 and columns 1..3 against rows 3..8
    * and columns 0..1 match in the first branch, because last row 4 is in 3..8 and first column 1
    * is in 0..1.
    */
   public final boolean intersects(CellRange andange)
   {
      CellRange cr           = this.normalize();
      CellRange thatNormal   = andange.normalize();
      int       firstRow     = cr.firstRow;
      int       firstColumn  = cr.firstCol;
      int       lastRow      = cr.lastRow;
      int       lastCol      = cr.lastCol;
      int       otherFirstRow = thatNormal.firstRow;
      int       otherFirstCol = thatNormal.firstCol;
      int       otherLastRow  = thatNormal.lastRow;
      int       otherLastCol  = thatNormal.lastCol;

      boolean areEquivalent = false;

      if (andange.sheetIndex != sheetIndex) return false;

      else if (firstRow >= otherFirstRow && firstRow <= otherLastRow
            || lastRow >= otherFirstRow && lastRow <= otherLastRow)
      {
         if (firstColumn >= otherFirstCol && firstColumn <= otherLastCol
          || lastCol >= otherFirstCol && lastCol <= otherLastCol
          || otherFirstCol >= firstColumn && otherFirstCol <= lastCol
          || otherLastCol >= firstColumn && otherLastCol <= lastCol)
            areEquivalent = true;
      }

      else if ((firstColumn >= otherFirstCol && firstColumn <= otherLastCol
              || lastCol >= otherFirstCol && lastCol <= otherLastCol
              || otherFirstCol >= firstColumn && otherFirstCol <= lastCol)
            && (otherFirstRow >= firstRow && otherFirstRow <= lastRow
              || otherLastRow >= firstRow && otherLastRow <= lastRow))
      {
         areEquivalent = true;
      }
      return areEquivalent;
   }

   /**
    * Both ranges are normalized in place and then cut to a last row of at most 65535 and a last
    * column of at most 255; for example, last row 100000 becomes 65535. CellRangeAddress takes
    * rows first and columns second. A result of 1 from RectOps.compareRects is the one case
    * treated as no overlap.
    */
   public final boolean overlapsSafely(CellRange range)
   {
      CellRange cr1 = normalize();
      CellRange cr2 = range.normalize();

      // bounds are clamped to the binary format's limits before comparing
      CellRangeAddress rect1 = new CellRangeAddress(cr1.firstRow,
                                                    cr1.lastRow > 65535 ? 65535
                                                                        : cr1.lastRow,
                                                    cr1.firstCol,
                                                    cr1.lastCol > 255 ? 255
                                                                      : cr1.lastCol);

      CellRangeAddress rect2 = new CellRangeAddress(cr2.firstRow,
                                                    cr2.lastRow > 65535 ? 65535
                                                                        : cr2.lastRow,
                                                    cr2.firstCol,
                                                    cr2.lastCol > 255 ? 255
                                                                      : cr2.lastCol);

      return range.sheetIndex == sheetIndex
             && RectOps.compareRects(rect1, rect2) != 1;
   }

   /**
    * Values above 16384 are lowered to that limit, while negatives still throw.
    */
   public final void setLastCol(int lastCol)
   {
      lastCol = (lastCol > 16384) ? 16384 : lastCol;

      if (!isValidBounds(firstRow, firstCol, lastRow, lastCol))
         throw new IllegalArgumentException("Invalid cell range ("
                                          + firstRow + ", " + firstCol
                                          + ", " + lastRow + ", " + lastCol
                                          + ")");

      this.lastCol = lastCol;
   }

   /**
    * Fields are compared without normalizing, so rows 2..5 and rows 5..2 are different ranges
    * until both have been normalized.
    */
   public final boolean equals(Object o)
   {
      if (this == o) return true;

      if (!(o instanceof CellRange)) return false;

      CellRange that = (CellRange) o;

      if (firstCol != that.firstCol) return false;
      else if (firstRow != that.firstRow) return false;

      if (lastCol != that.lastCol) return false;
      else if (lastRow != that.lastRow) return false;
      return sheetIndex == that.sheetIndex;
   }

   /**
    * Uses the same five fields as equals, so equal ranges always hash the same.
    */
   public final int hashCode()
   {
      int result = firstRow;

      result = 31 * result + firstCol;
      result = 31 * result + lastRow;
      result = 31 * result + lastCol;
      result = 31 * result + sheetIndex;
      return result;
   }

   public final String toString() {
      return "CellRange{" +
             "sheetIndex = " + sheetIndex +
             "firstRow=" + firstRow +
             ", firstCol=" + firstCol +
             ", lastRow=" + lastRow +
             ", lastCol=" + lastCol +
             "}";
   }

   // The names the commands and grid call these by.
   public final CellRange getRange() {
      // Returns this object rather than a copy, so changes made through the result change this
      // range.
      return this;
   }

   public final CellCoordinate getActiveCell() {
      // Uses the raw first row and column, which is the top-left cell only once the range has been
      // normalized.
      return getTopLeftCoordinate();
   }

   public final boolean contains(int row, int col) {
      return containsCell(row, col);
   }

   public final CellRange duplicate() {
      // The copy keeps the sheet index, and the new object goes through the same bounds check.
      return new CellRange(this);
   }
}
