/*
 * Builds one closed path: a rectangle whose outline reaches out to a tip point on one side. Each
 * side has a notch between two gap points. Only the notch on the side facing the tip goes out to
 * the tip; on the other three sides the notch point lies on the edge, so those sides stay
 * straight. The path runs clockwise from the top-left corner.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class WedgeRectCalloutShape extends GeometryDrawable {

  private PathBuilder pathBuilder = new PathBuilder();

  @Override public int getAdjustmentCount() {
    return 2;
  }

  /**
   * The defaults put the tip 20833/100000 of the width left of centre and 62500/100000 of the
   * height below it, outside the box.
   */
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

    // verticalExcess compares slideY with slideX rescaled to the height. When the tip lies more up
    // or down than sideways, the wedge goes on the top or bottom side; otherwise it goes on the
    // left or right, and the sign of the slide picks which. A negative slide takes the 2/12 to
    // 5/12 span of a side for the gap, a positive one the 7/12 to 10/12 span. On a 1200 by 800 box
    // with the defaults, scaledSlideX is about -167 and slideY is 500, so the wedge sits on the
    // bottom between x 500 and x 200 and reaches (350, 900).
    final float
      a = this.adjustValues[0],
      b = this.adjustValues[1],

      slideX = a * drawableWidth / 100000f,
      slideY = b * drawableHeight / 100000f,
      tipX = halfWidth + slideX,
      tipY = halfHeight + slideY,
      scaledSlideX = drawableHeight * slideX / drawableWidth,
      // positive when the tip points more vertically than horizontally
      verticalExcess = Math.abs(slideY) - Math.abs(scaledSlideX),

      gapStartX = (slideX > 0 ? 7f : 2f) * drawableWidth / 12f,
      gapEndX = (slideX > 0 ? 10f : 5f) * drawableWidth / 12f,
      gapStartY = (slideY > 0 ? 7f : 2f) * drawableHeight / 12f,
      gapEndY = (slideY > 0 ? 10f : 5f) * drawableHeight / 12f,

      leftTipX = verticalExcess > 0 ? 0 : slideX > 0 ? 0 : tipX,
      topTipX = verticalExcess > 0 ? (slideY > 0 ? gapStartX : tipX) : gapStartX,
      rightTipX = verticalExcess > 0 ? drawableWidth : slideX > 0 ? tipX : drawableWidth,
      bottomTipX = verticalExcess > 0 ? (slideY > 0 ? tipX : gapStartX) : gapStartX,
      leftTipY = verticalExcess > 0 ? gapStartY : slideX > 0 ? gapStartY : tipY,
      topTipY = verticalExcess > 0 ? (slideY > 0 ? 0 : tipY) : 0,
      rightTipY = verticalExcess > 0 ? gapStartY : slideX > 0 ? tipY : gapStartY,
      bottomTipY = verticalExcess > 0 ? (slideY > 0 ? tipY : drawableHeight) : drawableHeight;

    this.pathBounds.set(0, 0, drawableWidth, drawableHeight);
    this.pathBounds.offset(this.bounds.left, this.bounds.top);

    this.pathBuilder.moveTo(0, 0);
    this.pathBuilder.lineTo(gapStartX, 0);
    this.pathBuilder.lineTo(topTipX, topTipY);
    this.pathBuilder.lineTo(gapEndX, 0);
    this.pathBuilder.lineTo(drawableWidth, 0);
    this.pathBuilder.lineTo(drawableWidth, gapStartY);
    this.pathBuilder.lineTo(rightTipX, rightTipY);
    this.pathBuilder.lineTo(drawableWidth, gapEndY);
    this.pathBuilder.lineTo(drawableWidth, drawableHeight);
    this.pathBuilder.lineTo(gapEndX, drawableHeight);
    this.pathBuilder.lineTo(bottomTipX, bottomTipY);
    this.pathBuilder.lineTo(gapStartX, drawableHeight);
    this.pathBuilder.lineTo(0, drawableHeight);
    this.pathBuilder.lineTo(0, gapEndY);
    this.pathBuilder.lineTo(leftTipX, leftTipY);
    this.pathBuilder.lineTo(0, gapStartY);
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
