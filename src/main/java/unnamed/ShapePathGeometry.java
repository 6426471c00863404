/*
 * Builds two paths for a shape in a design space 21600 units square, scaled onto bounds. The first
 * path is a segment between two adjustable points; the second runs along the box edges and is
 * closed. The text rectangle is the whole of bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ShapePathGeometry extends ShapeBase
{
  @Override
  protected final boolean hasCenterPoints()
  {
    return false;
  }

  @Override
  protected final void computePaths()
  {
    PointF _pt = new PointF();
    float[] _arg= new float[2];
    Matrix _scale = new Matrix();

    // geometry is defined in a 21600 x 21600 coordinate space
    float _sx = bounds.width() / 21600.0F;
    float _sy = bounds.height() / 21600.0F;
    float _ox = bounds.left;
    float _oy = bounds.top;

    // The scale is applied before the translation, so a design point (x, y) maps to (left + x *
    // width / 21600, top + y * height / 21600).
    _scale.preScale(_sx, _sy);
    _scale.postTranslate(_ox, _oy);

    // Adjustments 0 and 1 are the first end point and adjustments 2 and 3 the second, both in
    // design units; they may lie outside 0 to 21600.
    float x1 = adjustValues[0];
    float y1 = adjustValues[1];
    float x2 = adjustValues[2];
    float y2 = adjustValues[3];
    Path _commonPath = null;

    _commonPath = new Path();
    _pt.set(0, 0);
    flags[0] = true;
    _arg[0] = x1;
    _arg[1] = y1;
    PathPointsBuilder.moveToPoints(_commonPath, _pt, _arg);
    _arg[0] = x2;
    _arg[1] = y2;
    PathPointsBuilder.lineToPoints(_commonPath, _pt, _arg, 2);
    pathStyles[0] = -1;
    _commonPath.transform(_scale);
    paths[0] = _commonPath;

    // The second path goes from (0, 0) through (21600, 0) to (0, 21600) along the box edges and is
    // then closed.
    _commonPath = new Path();
    _pt.set(0, 0);
    flags[1] = true;
    _arg[0] = 0;
    _arg[1] = 0;
    PathPointsBuilder.moveToPoints( _commonPath, _pt, _arg);
    _arg[0] = 21600;
    _arg[1] = 0;
    PathPointsBuilder.lineToPoints( _commonPath, _pt, _arg, 2);
    _arg[0] = 0;
    _arg[1] = 21600;
    PathPointsBuilder.relLineToPoints( _commonPath, _pt, _arg);
    _arg[0] = 0;
    _arg[1] = 21600;
    PathPointsBuilder.lineToPoints( _commonPath, _pt, _arg, 2);
    flags[1] = false;
    _commonPath.close();
    _commonPath.transform(_scale);
    paths[1] = _commonPath;

    textRect.set(bounds);
  }

  @Override
  public final int getAdjustmentCount()
  {
    return 4;
  }

  @Override
  public final int getPathCount()
  {
    return 2;
  }

  @Override
  protected final int getDefaultAdjustment(int _index)
  {
    // The defaults put both points left of the box. With bounds 216 x 108 at (10, 20), (-1800,
    // 24300) maps to (-8, 141.5) and (-1800, 4050) maps to (-8, 40.25).
    if (_index == 0)
      return -1800;
    if (_index == 1)
      return 24300;
    if (_index == 2)
      return -1800;
    if (_index == 3)
      return 4050;
    // Any index other than 0 to 3 throws, which matches getAdjustmentCount() returning 4.
    throw new IndexOutOfBoundsException(Integer.toString(_index));
  }
}
