/*
 * Builds a callout made of one straight leader line and a rectangular frame. The four adjustments
 * are the leader's start and end points in a 21600 x 21600 space. computePaths stretches that
 * space onto bounds with separate x and y factors. It stores the open leader as path 0 and the
 * closed frame as path 1, then copies bounds into pathBounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class Callout1Shape extends ShapeBase {
   @Override
   public final int getAdjustmentCount() {
      return 4;
   }

   @Override
   protected final int getDefaultAdjustment(int index) {
      int value;
      if (index == 0) {
         // The defaults run the leader from (8280, 24300), below the frame, to (-1800, 4050), left
         // of it. So the line lies partly outside bounds and is not clipped here.
         value = 8280;
      } else if (index == 1) {
         value = 24300;
      } else if (index == 2) {
         value = -1800;
      } else {
         if (index != 3) {
            throw new IndexOutOfBoundsException(Integer.toString(index));
         }

         value = 4050;
      }

      return value;
   }

   // shape coordinates are in a 21600 x 21600 space scaled onto the bounds
   @Override
   protected final void computePaths() {
      PointF point = new PointF();
      float[] coords = new float[2];
      Matrix matrix = new Matrix();
      float scaleX = this.bounds.width() / 21600.0F;
      float scaleY = this.bounds.height() / 21600.0F;
      float left = this.bounds.left;
      float top = this.bounds.top;
      float startX = this.adjustments[0];
      float startY = this.adjustments[1];
      float endX = this.adjustments[2];
      float endY = this.adjustments[3];
      matrix.preScale(scaleX, scaleY);
      matrix.postTranslate(left, top);
      Path linePath = new Path();
      point.set(0.0F, 0.0F);
      this.pathFillFlags[0] = true;
      coords[0] = startX;
      coords[1] = startY;
      PathPointsBuilder.moveToPoints(linePath, point, coords);
      coords[0] = endX;
      coords[1] = endY;
      PathPointsBuilder.lineToPoints(linePath, point, coords, 2);
      this.pathFillModes[0] = -1;
      linePath.transform(matrix);
      this.pathOutlines[0] = linePath;
      Path framePath = new Path();
      point.set(0.0F, 0.0F);
      this.pathFillFlags[1] = true;
      coords[0] = 0.0F;
      coords[1] = 0.0F;
      PathPointsBuilder.moveToPoints(framePath, point, coords);
      coords[0] = 21600.0F;
      coords[1] = 0.0F;
      PathPointsBuilder.lineToPoints(framePath, point, coords, 2);
      coords[0] = 0.0F;
      coords[1] = 21600.0F;
      // This is a relative step of (0, 21600) from the top-right corner. An absolute line to (0,
      // 21600) follows, and close() then returns to the origin.
      PathPointsBuilder.relLineToPoints(framePath, point, coords);
      coords[0] = 0.0F;
      coords[1] = 21600.0F;
      PathPointsBuilder.lineToPoints(framePath, point, coords, 2);
      // The fill flag is set before tracing and cleared afterwards. Path 1 ends with its flag
      // false, while path 0 keeps true.
      this.pathFillFlags[1] = false;
      framePath.close();
      framePath.transform(matrix);
      this.pathOutlines[1] = framePath;
      this.pathBounds.set(this.bounds);
   }

   @Override
   public final int getPathCount() {
      return 2;
   }

   @Override
   protected final boolean hasCenterPoints() {
      return false;
   }
}
