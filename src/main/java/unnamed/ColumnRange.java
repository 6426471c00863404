/*
 * Describes a run of columns from startCol to endCol inclusive, tied to a worksheet, with a shared
 * width, an optional style index and an optional hidden flag. equals and hashCode compare the
 * numeric fields and colHidden but not the worksheet.
 */
package unnamed;

import java.io.Serializable;

public final class ColumnRange implements Serializable {
   final Worksheet worksheet;
   public int styleID;
   public int startCol;
   public int endCol;
   public int colRangeWidth;
   /**
    * Null means the hidden state is unset; equals treats two nulls as equal and a null against a
    * non-null as different.
    */
   public Boolean colHidden;

   public ColumnRange(Worksheet worksheet, int startCol, int endCol, int colRangeWidth) {
      this.worksheet = worksheet;
      // -1 marks the style index as unset, and getStyleID throws while it stays so; callers check
      // hasStyleID first.
      this.styleID = -1;
      this.startCol = startCol;
      this.endCol = endCol;
      this.colRangeWidth = colRangeWidth;
   }

   public final int getStyleID() {
      if(this.styleID == -1) {
         throw new RuntimeException("Use hasStyleID() first!");
      } else {
         return this.styleID;
      }
   }

   public final boolean hasStyleID() {
      return this.styleID != -1;
   }

   public final boolean containsColumn(int column) {
      // Both ends are inclusive: with startCol 2 and endCol 5, columns 2 and 5 match and 6 does
      // not.
      return column >= this.startCol && column <= this.endCol;
   }

   @Override
   public final boolean equals(Object o) {
      boolean result;
      if(this == o) {
         result = true;
      } else if(!(o instanceof ColumnRange)) {
         result = false;
      } else {
         ColumnRange other = (ColumnRange)o;
         if(this.colRangeWidth != other.colRangeWidth) {
            result = false;
         } else if(this.endCol != other.endCol) {
            result = false;
         } else if(this.startCol != other.startCol) {
            result = false;
         } else if(this.styleID != other.styleID) {
            result = false;
         } else if(this.colHidden != null) {
            result = this.colHidden.equals(other.colHidden);
         } else {
            if(other.colHidden != null) {
               result = false;
               return result;
            }

            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Folds startCol, endCol, width, styleID and then colHidden with factor 31, which covers the
      // fields equals compares, so equal ranges hash alike; a null colHidden adds 0.
      int hash = (this.startCol * 31 + this.endCol) * 31;
      int width = this.colRangeWidth;
      int withWidth = (hash + width) * 31;
      int style = this.styleID;
      int hiddenHash;
      if(this.colHidden != null) {
         hiddenHash = this.colHidden.hashCode();
      } else {
         hiddenHash = 0;
      }

      return (withWidth + style) * 31 + hiddenHash;
   }

   @Override
   public final String toString() {
      // colHidden and the worksheet are left out of the text.
      StringBuilder builder = (new StringBuilder()).append("ColumnRange{startCol=").append(this.startCol).append(", endCol=").append(this.endCol).append(", colRangeWidth=");
      int width = this.colRangeWidth;
      return builder.append(width).append(", styleID=").append(this.styleID).append("}").toString();
   }
}
