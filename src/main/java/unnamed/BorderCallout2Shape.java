/*
 * Builds a two-path border callout in 21600 units: paths[0] is an open polyline from (adj0, adj1)
 * through (adj2, adj3) to (adj4, adj5), and paths[1] is a closed outline built from fixed values.
 * One matrix maps both to bounds, and textRect takes the full bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class BorderCallout2Shape extends ShapeBase {
   @Override
   public final int getAdjustmentCount() {
      return 6;
   }

   @Override
   protected final int getDefaultAdjustment(int index) {
      // Six defaults, read as three coordinate pairs for the leader; several lie outside 0..21600,
      // so by default the leader extends past the box. Indices beyond 5 throw.
      if (index == 0) {
         return -10080;
      } else if (index == 1) {
         return 24300;
      } else if (index == 2) {
         return -3600;
      } else if (index == 3) {
         return 4050;
      } else if (index == 4) {
         return -1800;
      } else if (index == 5) {
         return 4050;
      } else {
         throw new IndexOutOfBoundsException(Integer.toString(index));
      }
   }

   @Override
   protected final void computePaths() {
      PointF point = new PointF();
      // Four slots are enough for the largest call, which passes two points at once.
      float[] coords = new float[4];
      Matrix matrix = new Matrix();
      // Geometry is defined in a 21600 x 21600 coordinate space
      float scaleX = this.bounds.width() / 21600.0F;
      float scaleY = this.bounds.height() / 21600.0F;
      float left = this.bounds.left;
      float top = this.bounds.top;
      // Scale first, then translate: with bounds 432 high at top 20, y = 21600 maps to 452.
      matrix.preScale(scaleX, scaleY);
      matrix.postTranslate(left, top);
      float adjust0 = this.adjustValues[0];
      float adjust1 = this.adjustValues[1];
      float adjust2 = this.adjustValues[2];
      float adjust3 = this.adjustValues[3];
      float adjust4 = this.adjustValues[4];
      float adjust5 = this.adjustValues[5];
      Path path = new Path();
      point.set(0.0F, 0.0F);
      this.pathFilled[0] = true;
      coords[0] = adjust0;
      coords[1] = adjust1;
      PathPointsBuilder.moveToPoints(path, point, coords);
      coords[0] = adjust2;
      coords[1] = adjust3;
      coords[2] = adjust4;
      coords[3] = adjust5;
      PathPointsBuilder.lineToPoints(path, point, coords, 4);
      this.pathFillMode[0] = -1;
      path.transform(matrix);
      this.paths[0] = path;
      // The first path object is already stored, so the local can be reused for the second.
      path = new Path();
      point.set(0.0F, 0.0F);
      this.pathFilled[1] = true;
      coords[0] = 0.0F;
      coords[1] = 0.0F;
      PathPointsBuilder.moveToPoints(path, point, coords);
      coords[0] = 21600.0F;
      coords[1] = 0.0F;
      PathPointsBuilder.lineToPoints(path, point, coords, 2);
      coords[0] = 0.0F;
      coords[1] = 21600.0F;
      PathPointsBuilder.relLineToPoints(path, point, coords);
      coords[0] = 0.0F;
      coords[1] = 21600.0F;
      PathPointsBuilder.lineToPoints(path, point, coords, 2);
      path.close();
      path.transform(matrix);
      this.paths[1] = path;
      this.textRect.set(this.bounds);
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
