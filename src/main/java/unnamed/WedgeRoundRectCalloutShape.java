/*
 * Builds one closed path: a rounded rectangle whose outline reaches out to a tip point on one
 * side. The tip side and the gap spans are chosen from the first two adjust values. The third
 * adjust value sets the corner radius in 100000ths of the shorter side. The path runs clockwise,
 * with a quarter arc at each corner, and is shifted by the bounds' left and top.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class WedgeRoundRectCalloutShape extends GeometryDrawable {

  private PathBuilder pathBuilder = new PathBuilder();

  @Override public int getAdjustmentCount() {
    return 3;
  }

  /**
   * Index 2 is the corner radius: 16667 on a box whose shorter side is 800 gives a radius of about
   * 133.
   */
  @Override protected int getDefaultAdjustment(int index) {
    switch (index) {
      case 0:
        return -20833;
      case 1:
        return 62500;
      case 2:
        return 16667;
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

    // The wedge goes on the top or bottom side when slideY outweighs slideX rescaled to the
    // height, and on the left or right otherwise, with the slide's sign picking the side. Gaps
    // span 2/12 to 5/12 of a side for a negative slide and 7/12 to 10/12 for a positive one. On a
    // 1200 by 800 box with the defaults, the wedge is on the bottom, between x 500 and x 200. The
    // radius is about 133, and the inset is 29289/100000 of that, about 39.
    final float
      a = this.adjustValues[0],
      b = this.adjustValues[1],
      c = this.adjustValues[2], // corner radius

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
      bottomTipY = verticalExcess > 0 ? (slideY > 0 ? tipY : drawableHeight) : drawableHeight,

      radius = shortSide * c / 100000f,
      arcRight = 0 + drawableWidth - radius,
      arcBottom = 0 + drawableHeight - radius,
      inset = 29289 * radius / 100000f,
      insetRight = 0 + drawableWidth - inset,
      insetBottom = 0 + drawableHeight - inset;

    // pathBounds is the full box pulled in by the inset on every side, then shifted into place
    // like the path.
    this.pathBounds.set((int) inset, (int) inset, (int) insetRight, (int) insetBottom);
    this.pathBounds.offset(this.bounds.left, this.bounds.top);

    // The path starts on the left edge where the top-left corner ends. The arcs start at 180, 270,
    // 0 and 90 degrees, in 60000ths of a degree, and each sweeps 90 degrees, joining the two sides
    // at its corner.
    this.pathBuilder.moveTo(0, radius);
    this.pathBuilder.arcTo(radius, radius, 180f * 60000f, 90f * 60000f);
    this.pathBuilder.lineTo(gapStartX, 0);
    this.pathBuilder.lineTo(topTipX, topTipY);
    this.pathBuilder.lineTo(gapEndX, 0);
    this.pathBuilder.lineTo(arcRight, 0);
    this.pathBuilder.arcTo(radius, radius, 270f * 60000f, 90f * 60000f);
    this.pathBuilder.lineTo(drawableWidth, gapStartY);
    this.pathBuilder.lineTo(rightTipX, rightTipY);
    this.pathBuilder.lineTo(drawableWidth, gapEndY);
    this.pathBuilder.lineTo(drawableWidth, arcBottom);
    this.pathBuilder.arcTo(radius, radius, 0 * 60000f, 90f * 60000f);
    this.pathBuilder.lineTo(gapEndX, drawableHeight);
    this.pathBuilder.lineTo(bottomTipX, bottomTipY);
    this.pathBuilder.lineTo(gapStartX, drawableHeight);
    this.pathBuilder.lineTo(radius, drawableHeight);
    this.pathBuilder.arcTo(radius, radius, 90f * 60000f, 90f * 60000f);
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
