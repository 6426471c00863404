/*
 * Builds two Android paths for a shape whose coordinates live in a 21600-unit square and are
 * scaled into the current bounds. computePaths reads the four adjustment values, which fall back
 * to getDefaultAdjustment when unset. It draws a segment from the first pair to the second as path
 * 0, then a closed outline over the full square as path 1. Both paths are mapped through one
 * shared matrix, and pathBounds is set equal to bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ArcShapeGeometry
  extends ShapeBase
{
  @Override
  public final int getPathCount()
  {
    return 2;
  }
  
  @Override
  public final int getAdjustmentCount()
  {
    return 4;
  }
  
  @Override
  protected final int getDefaultAdjustment(int index)
  {
    // Indexes 0 to 3 match the four adjustments reported by getAdjustmentCount; any other index
    // throws.
    if (index == 0) {
      return -1800;
    }
    if (index == 1) {
      return 24300;
    }
    if (index == 2) {
      return -1800;
    }
    if (index == 3) {
      return 4050;
    }
    throw new IndexOutOfBoundsException(Integer.toString(index));
  }
  
  @Override
  protected final boolean hasCenterPoints()
  {
    return false;
  }
  
  @Override
  protected final void computePaths()
  {
    PointF point = new PointF();
    float[] coords = new float[2];
    Matrix matrix = new Matrix();
    // Shape coordinates are defined in a 21600 x 21600 space
    float scaleX = this.bounds.width() / 21600.0F;
    float scaleY = this.bounds.height() / 21600.0F;
    float left = this.bounds.left;
    float top = this.bounds.top;
    // Scaling is applied before translation, so a shape point (21600, 0) in bounds 432 wide with
    // left 10 lands at x = 21600 * 0.02 + 10 = 442.
    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(left, top);
    float startX = this.adjustments[0];
    float startY = this.adjustments[1];
    float endX = this.adjustments[2];
    float endY = this.adjustments[3];
    Path path = new Path();
    // point is reset to the origin before each path so the builder does not continue from the
    // previous path's last position.
    point.set(0.0F, 0.0F);
    this.fillable[0] = true;
    coords[0] = startX;
    coords[1] = startY;
    PathPointsBuilder.moveToPoints(path, point, coords);
    coords[0] = endX;
    coords[1] = endY;
    PathPointsBuilder.lineToPoints(path, point, coords, 2);
    this.fillModes[0] = -1;
    path.transform(matrix);
    this.paths[0] = path;
    path = new Path();
    point.set(0.0F, 0.0F);
    this.fillable[1] = true;
    coords[0] = 0.0F;
    coords[1] = 0.0F;
    PathPointsBuilder.moveToPoints(path, point, coords);
    coords[0] = 21600.0F;
    coords[1] = 0.0F;
    PathPointsBuilder.lineToPoints(path, point, coords, 2);
    coords[0] = 0.0F;
    coords[1] = 21600.0F;
    // This step is relative, taken from the position tracked in point rather than from the origin.
    PathPointsBuilder.relLineToPoints(path, point, coords);
    coords[0] = 0.0F;
    coords[1] = 21600.0F;
    PathPointsBuilder.lineToPoints(path, point, coords, 2);
    path.close();
    path.transform(matrix);
    this.paths[1] = path;
    this.pathBounds.set(this.bounds);
  }
}
