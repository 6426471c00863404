/*
 * Builds a callout whose leader is a two-segment polyline through three points, given by six
 * adjustments, plus a rectangular frame. The 21600-unit space is scaled separately on x and y onto
 * bounds. Path 0 is the open leader, path 1 is the closed frame, and outBounds is set to bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class Callout2Shape extends ShapeBase {
   @Override
   public final int getAdjustmentCount() {
      return 6;
   }

   @Override
   protected final int getDefaultAdjustment(int index) {
      int value;
      if(index == 0) {
         // The defaults run the leader from (-10080, 24300) to (-3600, 4050) and then to (-1800,
         // 4050). Every point lies left of or below the frame, so the last, horizontal segment
         // ends outside it.
         value = -10080;
      } else if(index == 1) {
         value = 24300;
      } else if(index == 2) {
         value = -3600;
      } else if(index == 3) {
         value = 4050;
      } else if(index == 4) {
         value = -1800;
      } else {
         if(index != 5) {
            throw new IndexOutOfBoundsException(Integer.toString(index));
         }

         value = 4050;
      }

      return value;
   }

   @Override
   protected final void computePaths() {
      PointF point = new PointF();
      // The array has four slots so that one lineToPoints call can pass both remaining leader
      // points with a count of 4. The frame calls use only the first two slots with a count of 2.
      float[] coords = new float[4];
      Matrix matrix = new Matrix();
      float scaleX = this.bounds.width() / 21600.0F;
      float scaleY = this.bounds.height() / 21600.0F;
      float left = this.bounds.left;
      float top = this.bounds.top;
      matrix.preScale(scaleX, scaleY);
      matrix.postTranslate(left, top);
      float adjust1 = this.adjusts[0];
      float adjust2 = this.adjusts[1];
      float adjust3 = this.adjusts[2];
      float adjust4 = this.adjusts[3];
      float adjust5 = this.adjusts[4];
      float adjust6 = this.adjusts[5];
      Path calloutLine = new Path();
      point.set(0.0F, 0.0F);
      this.pathFillFlags[0] = true;
      coords[0] = adjust1;
      coords[1] = adjust2;
      PathPointsBuilder.moveToPoints(calloutLine, point, coords);
      coords[0] = adjust3;
      coords[1] = adjust4;
      coords[2] = adjust5;
      coords[3] = adjust6;
      PathPointsBuilder.lineToPoints(calloutLine, point, coords, 4);
      this.pathStrokeFlags[0] = -1;
      calloutLine.transform(matrix);
      this.paths[0] = calloutLine;
      Path frame = new Path();
      point.set(0.0F, 0.0F);
      this.pathFillFlags[1] = true;
      coords[0] = 0.0F;
      coords[1] = 0.0F;
      PathPointsBuilder.moveToPoints(frame, point, coords);
      coords[0] = 21600.0F;
      coords[1] = 0.0F;
      PathPointsBuilder.lineToPoints(frame, point, coords, 2);
      coords[0] = 0.0F;
      coords[1] = 21600.0F;
      // This is a relative step of (0, 21600) from the top-right corner. An absolute line to (0,
      // 21600) follows, and close() goes back to the origin.
      PathPointsBuilder.relLineToPoints(frame, point, coords);
      coords[0] = 0.0F;
      coords[1] = 21600.0F;
      PathPointsBuilder.lineToPoints(frame, point, coords, 2);
      // The fill flag is cleared after tracing, so path 1 ends false while path 0 keeps true.
      this.pathFillFlags[1] = false;
      frame.close();
      frame.transform(matrix);
      this.paths[1] = frame;
      this.outBounds.set(this.bounds);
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
