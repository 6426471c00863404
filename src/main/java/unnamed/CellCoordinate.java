/*
 * Identifies one cell by row, column and sheet index, and is compared and hashed by all three; the
 * constructor checks the row and column limits and takes any sheet index as given.
 */
package unnamed;

public final class CellCoordinate
{
   public int row;
   public int column;
   public int sheetIndex;


   public CellCoordinate(int row, int column, int sheetIndex) {
      // Each limit is inclusive, so row 1048576 and column 16384 are accepted, while any negative
      // row or column throws.
      if (row < 0 || column < 0 || row > 1048576 || column > 16384)
         throw new IllegalArgumentException("Invalid cell coordinate ("
                                          + row + ", " + column + ")");

      this.row        = row;
      this.column     = column;
      this.sheetIndex = sheetIndex;
   }

   public final boolean equals(Object o)
   {
      if (this == o) return true;

      if (!(o instanceof CellCoordinate)) return false;

      CellCoordinate that = (CellCoordinate) o;

      if (column != that.column) return false;
      if (row != that.row) return false;
      if (sheetIndex != that.sheetIndex) return false;

      return true;
   }

   public final int hashCode() {
      // Equal coordinates always produce the same value, so instances can serve as hash keys
      // alongside equals.
      return (sheetIndex * 1048576 * 16384) + (row * 16384) + column;
   }

   /**
    * The sheet index is left out of the text, so coordinates on different sheets can print the
    * same.
    */
   public final String toString() {
      return "CellCoordinate{" +
             "row=" + row +
             ", col=" + column +
             "}";
   }
}
