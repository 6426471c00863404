/*
 * Builds a one-path wave (a band bounded by two matching cubic curves) inside bounds, using two
 * adjustments: vertical amplitude a and horizontal skew b. The text rectangle pathBounds is set in
 * the same pass.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

/**
 * Wave shape.
 */
public final class WaveShape extends GeometryDrawable {

  private PathBuilder pathBuilder = new PathBuilder();

  @Override
  public int getAdjustmentCount() {
    return 2;
  }

  @Override
  protected int getDefaultAdjustment(int index) {
    switch (index) {
      case 0:
        // The default amplitude is 12500, within the clamp range of 0 to 20000.
        return 12500;
      case 1:
        return 0;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }

  @Override
  protected void computePaths() {
    final int
      drawableHeight = this.bounds.height(),
      drawableWidth = this.bounds.width(),
      shortSide = Math.min(drawableWidth, drawableHeight);

    // With h=1000, w=600 and the defaults: dy1=125, dy2=416.67, y1=125, y2=-291.67, y3=541.67,
    // x1=0, x4=600, x2=200, x3=400. With b=10000, dx2=120, so the top curve ends at 480 and the
    // bottom starts at 120.
    final float
      a = clamp(0, this.adjustValues[0], 20000),
      b = clamp(-10000, this.adjustValues[1], 10000),
      dy1 = drawableHeight * a / 100000f,
      dy2 = 10 * dy1 / 3f,
      y1 = 0 + dy1, y2 = y1 - dy2, y3 = y1 + dy2,
      y4 = 0 + drawableHeight - dy1, y5 = y4 - dy2, y6 = y4 + dy2,
      dx2 = b * drawableWidth / 50000f,
      dx1 = (dx2 > 0 ? 0 : dx2),
      x1 = 0 - dx1,
      dx4 = (dx2 > 0 ? dx2 : 0),
      x4 = 0 + drawableWidth - dx4,
      dx3 = (dx1 + x4) / 3f,
      x2 = x1 + dx3,
      x3 = (x2 + x4) / 2f,
      x7 = 0 + dx4,
      x8 = 0 + drawableWidth + dx1,
      x5 = x7 + dx3,
      x6 = (x5 + x8) / 2f,

      pathLeft = Math.max(x1, x7),
      pathRight = Math.min(x4, x8),
      pathTop = a * drawableHeight / 50000f,
      pathBottom = 0 + drawableHeight - pathTop;

    // pathTop is twice dy1 (250 when h=1000), so text stays clear of the waves. Left and right use
    // the inner ends of the two edges.
    this.pathBounds.set((int) pathLeft, (int) pathTop, (int) pathRight, (int) pathBottom);
    this.pathBounds.offset(this.bounds.left, this.bounds.top);

    this.pathBuilder.moveTo(x1, y1);
    this.pathBuilder.cubicTo(x2, y2, x3, y3, x4, y1);
    this.pathBuilder.lineTo(x8, y4);
    // The bottom curve runs right to left with its control points in reverse order, so the closed
    // outline follows the top wave.
    this.pathBuilder.cubicTo(x6, y6, x5, y5, x7, y4);
    this.pathBuilder.close();

    final Path path = this.pathBuilder.build();
    path.offset(this.bounds.left, this.bounds.top);
    this.paths[0] = path;
    this.pathValid[0] = true;
    this.fillTypes[0] = 0;
  }

  @Override
  protected boolean hasCenterPoints() {
    return false;
  }

  @Override
  public int getPathCount() {
    return 1;
  }

}
