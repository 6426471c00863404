/*
 * Builds one closed path: an ellipse with a wedge reaching out to a tip point. The first two
 * adjust values move the tip from the centre in 100000ths of the width and height. The wedge's
 * base sits on the ellipse 11 degrees to either side of the tip's direction, and the outline goes
 * round the rest of the ellipse as an arc. Coordinates are worked out from the origin and then
 * shifted by the bounds' left and top.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class WedgeEllipseCalloutShape extends GeometryDrawable {

  private PathBuilder pathBuilder = new PathBuilder();

  @Override public int getAdjustmentCount() {
    return 2;
  }

  @Override protected int getDefaultAdjustment(int index) {
    switch (index) {
      case 0:
        return -20833;
      case 1:
        return 62500;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }

  @Override protected void computePaths() {
    final int
      drawableHeight = this.bounds.height(),
      drawableWidth = this.bounds.width(),
      shortSide = Math.min(drawableWidth, drawableHeight),
      halfHeight = drawableHeight / 2,
      halfWidth = drawableWidth / 2;

    // Angles are in 60000ths of a degree, so 660000 is 11 degrees and 21600000 is a full turn.
    // With the defaults on a 1200 by 800 box, slideX is about -250 and slideY is 500, so the tip
    // is at (350, 900), below the bottom edge.
    final float
      a = this.adjustValues[0],
      b = this.adjustValues[1],

      slideX = a * drawableWidth / 100000f,
      slideY = b * drawableHeight / 100000f,
      tipX = halfWidth + slideX,
      tipY = halfHeight + slideY,

      start1Angle = angleOf(drawableHeight * slideX, drawableWidth * slideY),

      start2Angle = start1Angle + 660000f,
      endAngle = start1Angle - 660000f,

      startOffsetX = ellipseOffsetX(halfWidth, start2Angle),
      startOffsetY = ellipseOffsetY(halfHeight, start2Angle),
      start2X = halfWidth + startOffsetX,
      start2Y = halfHeight + startOffsetY,
      endOffsetX = ellipseOffsetX(halfWidth, endAngle),
      endOffsetY = ellipseOffsetY(halfHeight, endAngle),
      startAngle = angleOf(startOffsetX, startOffsetY),
      swingAngle = angleOf(endOffsetX, endOffsetY) - startAngle,
      // keep the sweep positive by adding a full turn
      angle = swingAngle > 0 ? swingAngle : 21600000f + swingAngle,

      mW = ellipseOffsetX(halfWidth, 2700000f),
      mH = ellipseOffsetY(halfHeight, 2700000f);

    // pathBounds is the box through the ellipse points at 45 degrees (2700000) on each side of the
    // centre, shifted into place like the path.
    this.pathBounds.set((int) (0 + halfWidth - mW),
        (int) (0 + halfHeight - mH),
        (int) (mW + halfWidth - 0),
        (int) (mH + halfHeight - 0));
    this.pathBounds.offset(this.bounds.left, this.bounds.top);

    // From the tip, a line runs to one base point, then a positive sweep of about 338 degrees
    // reaches the other base point, and close returns to the tip.
    this.pathBuilder.moveTo(tipX, tipY);
    this.pathBuilder.lineTo(start2X, start2Y);
    this.pathBuilder.arcTo(halfWidth, halfHeight, startAngle, angle);
    this.pathBuilder.close();

    final Path path = this.pathBuilder.build();
    path.offset(this.bounds.left, this.bounds.top);
    this.paths[0] = path;
    this.pathValid[0] = true;
    this.fillTypes[0] = 0;
  }

  @Override protected boolean hasCenterPoints() {
    return false;
  }

  @Override
  public int getPathCount()
  {
    return 1;
  }

}
