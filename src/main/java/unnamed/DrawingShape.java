/*
 * Models a drawing shape anchored between two cell markers, with text paragraphs, arrow-end and
 * flip values, and a vertical alignment code. The anchor getters and setters read and write the
 * from and to markers' columns, rows and offsets, so both markers must be assigned before any of
 * them is called. getName flattens the paragraphs' text runs into one string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DrawingShape extends XmlElement implements ShapeAnchor {
   /**
    * Start and end anchors; the constructor leaves both null.
    */
   CellMarker from;
   CellMarker to;
   public List paragraphList;
   public int shapeType;
   public int headArrowEnd;
   public int tailArrowEnd;
   public boolean flipH;
   public boolean flipV;
   private short vAlign;

   public DrawingShape() {
      this.paragraphList = new ArrayList();
      this.shapeType = 0;
      this.headArrowEnd = 0;
      this.tailArrowEnd = 0;
      this.flipH = false;
      this.flipV = false;
   }

   @Override
   public final int getAnchorColumn() {
      return this.from.col;
   }

   @Override
   public final String getName() {
      StringBuilder builder = new StringBuilder();
      // An empty list gives an empty string. Otherwise each paragraph's runs are joined and
      // followed by a line break, so paragraphs "Ab" and "C" build "Ab\nC\n", and the last break
      // is then cut to give "Ab\nC".
      if(this.paragraphList.size() > 0) {
         Iterator paragraphs = this.paragraphList.iterator();

         while(paragraphs.hasNext()) {
            DrawingShapeParagraph paragraph = (DrawingShapeParagraph)paragraphs.next();
            Iterator runs = paragraph.textRunList.iterator();

            while(runs.hasNext()) {
               DrawingShapeTextRun run = (DrawingShapeTextRun)runs.next();
               builder.append(run.textString);
            }

            builder.append("\n");
         }

         // drop the trailing line break
         builder.delete(builder.length() - 1, builder.length());
      }

      return builder.toString();
   }

   @Override
   public final short getShapeType() {
      // Returns the first paragraph's paragraphAlign, or 1 when the list is null or empty.
      return this.paragraphList != null && this.paragraphList.size() > 0?((DrawingShapeParagraph)this.paragraphList.get(0)).paragraphAlign:(short)1;
   }

   @Override
   public final void setAnchorColumn(int col) {
      this.from.col = col;
   }

   /**
    * Maps "b" to 3, "t" to 1 and "ctr" to 2; any other value, null included, leaves the current
    * code unchanged, and that code starts at 0.
    */
   public final void setVerticalAlign(String anchor) {
      if("b".equals(anchor)) {
         this.vAlign = 3;
      } else if("t".equals(anchor)) {
         this.vAlign = 1;
      } else if("ctr".equals(anchor)) {
         this.vAlign = 2;
      }

   }

   @Override
   public final boolean isVisible() {
      return this.flipH;
   }

   @Override
   public final int getAnchorRow() {
      return this.from.row;
   }

   @Override
   public final short getFillStyle() {
      return this.vAlign;
   }

   @Override
   public final void setAnchorRow(int row) {
      this.from.row = row;
   }

   @Override
   public final boolean isLocked() {
      return this.flipV;
   }

   @Override
   public final int getToColumn() {
      return this.to.col;
   }

   @Override
   public final short getBorderIndex() {
      return 0;
   }

   @Override
   public final void setToColumn(int col) {
      this.to.col = col;
   }

   @Override
   public final int getToRow() {
      return this.to.row;
   }

   @Override
   public final void setToRow(int row) {
      this.to.row = row;
   }

   @Override
   public final int getLeft() {
      // Returns the start marker's column offset cast to int; getTop, getRight and getBottom do
      // the same with the start row offset and the end marker's offsets.
      return (int)this.from.colOff;
   }

   @Override
   public final int getTop() {
      return (int)this.from.rowOff;
   }

   @Override
   public final int getRight() {
      return (int)this.to.colOff;
   }

   @Override
   public final int getBottom() {
      return (int)this.to.rowOff;
   }

   @Override
   public final int getStartOffset() {
      return this.shapeType;
   }

   @Override
   public final int getEndOffset() {
      return this.headArrowEnd;
   }

   @Override
   public final int getZOrder() {
      return this.tailArrowEnd;
   }
}
