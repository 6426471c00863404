/*
 * Draws a framed square with an inner panel, four diagonal corner lines, a right-pointing triangle
 * and a narrow bar beside it. computePaths reads bounds and adjustments[0] and works out every
 * point in a 21600-unit square. One shared matrix then maps each finished Path into bounds, and
 * the path is stored in paths with its filled flag and pathTypes code. The same pass sets textRect
 * to the inner panel, so bounds and the adjustment must be set before computePaths runs.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * actionButtonEnd preset shape made of eight paths in a 21600-unit square that buildPaths scales
 * to bounds. The one adjustment sets the frame inset.
 */
public final class ActionButtonEndShape extends ShapeBase {
    /**
     * There is one adjustment, which computePaths reads as adjustments[0].
     */
    @Override
    public final int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjustment(int t) {
        // Any index other than 0 throws, with the index as the message. The default inset is 1350
        // of 21600 units, which is 6.25% of each side.
        if (t != 0)
            throw new IndexOutOfBoundsException(Integer.toString(t));
        return 1350;
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 8;
    }

    @Override
    protected final void computePaths() {
        PointF currentPoint1 = new PointF();
        // The array is reused by every command. The count given to lineToPoints is a float count,
        // two per point, equal to the number of entries just set.
        float[] points1 = new float[6/*maximum # of points for a single command*/];
        float innerNear;
        float innerFar;
        float innerSpan;
        float tipX;
        float barLeft;
        Path path;
        float adjust;
        float farEdge;
        Matrix matrix = new Matrix();
        float scaleX = bounds.width() / 21600.0f;
        float scaleY = bounds.height() / 21600.0f;
        float left = bounds.left;
        float top = bounds.top;
        // The scale applies before the translation, so x maps to left + x * scaleX. For bounds 216
        // px wide at left 100, scaleX is 0.01 and x 10800 lands at 208.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        adjust = adjustments[0];
        farEdge = (21600.0f - adjust);
        // The glyph box runs from adjust + 2700 to 18900 - adjust, so innerSpan is 16200 - 2 *
        // adjust and stays positive only while adjust is under 8100. The default 1350 gives 4050,
        // 17550 and a span of 13500.
        innerNear = 10800.0f + adjust - 8100.0f;
        innerFar = 8100.0f + farEdge - 10800.0f;
        innerSpan = innerFar - innerNear;
        // The triangle tip sits 3/4 of the way across the glyph box and the bar starts 7/8 across.
        // With the default these are 14175 and 15862.5, leaving a gap between them.
        tipX = 3.0f * innerSpan / 4.0f + innerNear;
        barLeft = innerSpan * 7.0f / 8.0f + innerNear;
        path = new Path();
        // The tracked point is reset for each new path, because relLineToPoints below works from
        // it.
        currentPoint1.set(0, 0);
        filled[0] = true;
        points1[0] = 0;
        points1[1] = 0;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        points1[0] = 0;
        points1[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 2);
        points1[0] = 21600.0f;
        points1[1] = 0;
        // This step goes through relLineToPoints, so (21600, 0) is applied from the current point
        // (0, 21600), unlike the absolute lineTo calls around it.
        PathPointsBuilder.relLineToPoints(path, currentPoint1, points1);
        points1[0] = 21600.0f;
        points1[1] = 0;
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 2);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        pathTypes[0] = 0;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[1] = true;
        points1[0] = adjust;
        points1[1] = adjust;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        // -1 holds only while the path is built. It is replaced by 0 once the path is stored.
        pathTypes[1] = -1;
        points1[0] = adjust;
        points1[1] = farEdge;
        points1[2] = farEdge;
        points1[3] = farEdge;
        points1[4] = farEdge;
        points1[5] = adjust;
        // Six floats make three points, and close() adds the fourth side back to (adjust, adjust).
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 6);
        path.close();
        path.transform(matrix);
        paths[1] = path;
        pathTypes[1] = 0;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[2] = true;
        points1[0] = 0;
        points1[1] = 0;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        pathTypes[2] = -1;
        points1[0] = adjust;
        points1[1] = adjust;
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 2);
        // No close() here, so each corner line stays one open segment from an outer corner to the
        // matching inner corner.
        path.transform(matrix);
        paths[2] = path;
        pathTypes[2] = 0;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[3] = true;
        points1[0] = 0;
        points1[1] = 21600.0f;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        pathTypes[3] = -1;
        points1[0] = adjust;
        points1[1] = farEdge;
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 2);
        path.transform(matrix);
        paths[3] = path;
        pathTypes[3] = 0;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[4] = true;
        points1[0] = 21600.0f;
        points1[1] = 21600.0f;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        pathTypes[4] = -1;
        points1[0] = farEdge;
        points1[1] = farEdge;
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 2);
        path.transform(matrix);
        paths[4] = path;
        pathTypes[4] = 0;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[5] = true;
        points1[0] = 21600.0f;
        points1[1] = 0;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        pathTypes[5] = -1;
        points1[0] = farEdge;
        points1[1] = adjust;
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 2);
        path.transform(matrix);
        paths[5] = path;
        pathTypes[5] = 0;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[6] = true;
        points1[0] = innerNear;
        points1[1] = innerNear;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        points1[0] = tipX;
        points1[1] = 10800.0f;
        points1[2] = innerNear;
        points1[3] = innerFar;
        // The triangle joins the glyph box's left corners to a tip at mid-height 10800. Both glyph
        // paths get pathTypes 3; the frame paths get 0.
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 4);
        path.close();
        path.transform(matrix);
        paths[6] = path;
        pathTypes[6] = 3;
        path = new Path();
        currentPoint1.set(0, 0);
        filled[7] = true;
        points1[0] = barLeft;
        points1[1] = innerNear;
        PathPointsBuilder.moveToPoints(path, currentPoint1, points1);
        points1[0] = innerFar;
        points1[1] = innerNear;
        points1[2] = innerFar;
        points1[3] = innerFar;
        points1[4] = barLeft;
        points1[5] = innerFar;
        // The bar runs from barLeft to innerFar over the full glyph height, 1687.5 units wide with
        // the default.
        PathPointsBuilder.lineToPoints(path, currentPoint1, points1, 6);
        path.close();
        path.transform(matrix);
        paths[7] = path;
        pathTypes[7] = 3;
        // Uses the same scale and offset as the matrix, truncated to int. On a 216-px square at
        // the origin, the default adjust gives 13 to 202.
        textRect.set((int) (left + adjust * scaleX),
                     (int) (top + adjust * scaleY),
                     (int) (left + farEdge * scaleX),
                     (int) (top + farEdge * scaleY));
    }
}
