/*
 * Builds the outlines of a pair of rounded brackets in a 21600-unit guide space, with one
 * adjustment setting the corner size. computePaths fills three path slots: the left bracket and
 * the right bracket as separate open paths, then one closed outline running around both. It then
 * sets the text rectangle to the whole shape. Every point is laid out in guide units and mapped
 * onto bounds by the one matrix built at the start.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class BracketPairShape extends ShapeBase {

    @Override
    public final int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjustment(int index) {
        switch (index) {
            case 0:
                // The default corner size of 3600 guide units makes g0 equal to 18000, so each
                // bracket's curves take the outer sixth of the height at top and bottom.
                return 3600;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    protected final boolean hasCenterPoints() {
        return true;
    }

    @Override
    protected final void computePaths() {
        final PointF cur = new PointF();
        final float pts[] = new float[2];

        final Matrix matrix = new Matrix();
        final float sx = bounds.width() / 21600.0F;
        final float sy = bounds.height() / 21600.0F;
        // One factor for both axes keeps the arcs round. For bounds of 200 x 100, sx is 200/21600
        // and sy is 100/21600, so f takes sy. gdWidth then becomes 43200 while gdHeight stays
        // 21600. Each coordinate goes through scaleValue with its axis extent, and the matrix
        // multiplies by f and shifts to the top-left corner of bounds.
        final float f = Math.min(sx, sy);
        final float gdWidth = bounds.width() / f;
        final float gdHeight = bounds.height() / f;
        final float ox = bounds.left;
        final float oy = bounds.top;
        matrix.preScale(f, f);
        matrix.postTranslate(ox, oy);

        float adj = adjustments[0];
        // This is where the lower corner begins, mirrored from the top. With adj above 10800, g0
        // is smaller than adj, so the vertical segments run upward.
        float g0 = 21600 - adj;

        // Build the two stroked side paths and the filled outline
        Path p0 = new Path();
        // cur is reset to the origin before each path, because the same cur and pts are reused by
        // every builder call.
        cur.set(0, 0);
        strokeFlags[0] = true;
        pts[0] = scaleValue(adj, gdWidth);
        pts[1] = scaleValue(0, gdHeight);
        PathPointsBuilder.moveToPoints(p0, cur, pts);
        fillModes[0] = -1;
        pts[0] = scaleValue(0, gdWidth);
        pts[1] = scaleValue(adj, gdHeight);
        PathPointsBuilder.cornerArcsCw(p0, cur, pts, 2);
        pts[0] = scaleValue(0, gdWidth);
        pts[1] = scaleValue(g0, gdHeight);
        PathPointsBuilder.lineToPoints(p0, cur, pts, 2);
        pts[0] = scaleValue(adj, gdWidth);
        pts[1] = scaleValue(21600, gdHeight);
        PathPointsBuilder.cornerArcsCcw(p0, cur, pts, 2);
        p0.transform(matrix);
        paths[0] = p0;

        Path p1 = new Path();

        cur.set(0, 0);
        strokeFlags[1] = true;
        pts[0] = scaleValue(g0, gdWidth);
        pts[1] = scaleValue(0, gdHeight);
        PathPointsBuilder.moveToPoints(p1, cur, pts);
        fillModes[1] = -1;
        pts[0] = scaleValue(21600, gdWidth);
        pts[1] = scaleValue(adj, gdHeight);
        PathPointsBuilder.cornerArcsCw(p1, cur, pts, 2);
        pts[0] = scaleValue(21600, gdWidth);
        pts[1] = scaleValue(g0, gdHeight);
        PathPointsBuilder.lineToPoints(p1, cur, pts, 2);
        pts[0] = scaleValue(g0, gdWidth);
        pts[1] = scaleValue(21600, gdHeight);
        PathPointsBuilder.cornerArcsCcw(p1, cur, pts, 2);
        p1.transform(matrix);
        paths[1] = p1;

        Path p2 = new Path();

        cur.set(0, 0);
        strokeFlags[2] = true;
        pts[0] = scaleValue(adj, gdWidth);
        pts[1] = scaleValue(0, gdHeight);
        PathPointsBuilder.moveToPoints(p2, cur, pts);
        // The stroke flag is set and then cleared right after the move. Path 2 ends with its flag
        // false while paths 0 and 1 keep theirs true, and it is the only path that is closed.
        strokeFlags[2] = false;
        pts[0] = scaleValue(0, gdWidth);
        pts[1] = scaleValue(adj, gdHeight);
        PathPointsBuilder.cornerArcsCw(p2, cur, pts, 2);
        pts[0] = scaleValue(0, gdWidth);
        pts[1] = scaleValue(g0, gdHeight);
        PathPointsBuilder.lineToPoints(p2, cur, pts, 2);
        pts[0] = scaleValue(adj, gdWidth);
        pts[1] = scaleValue(21600, gdHeight);
        PathPointsBuilder.cornerArcsCcw(p2, cur, pts, 2);
        // After the left bracket's lower corner, this line crosses the bottom to the right
        // bracket. That bracket is then traced upward, so the outline goes around both brackets
        // without retracing.
        pts[0] = scaleValue(g0, gdWidth);
        pts[1] = scaleValue(21600, gdHeight);
        PathPointsBuilder.lineToPoints(p2, cur, pts, 2);
        pts[0] = scaleValue(21600, gdWidth);
        pts[1] = scaleValue(g0, gdHeight);
        PathPointsBuilder.cornerArcsCw(p2, cur, pts, 2);
        pts[0] = scaleValue(21600, gdWidth);
        pts[1] = scaleValue(adj, gdHeight);
        PathPointsBuilder.lineToPoints(p2, cur, pts, 2);
        pts[0] = scaleValue(g0, gdWidth);
        pts[1] = scaleValue(0, gdHeight);
        PathPointsBuilder.cornerArcsCcw(p2, cur, pts, 2);
        p2.close();
        p2.transform(matrix);
        paths[2] = p2;
        // The text rectangle spans the full guide range on both axes. It uses the same f and
        // origin as the matrix, and each edge is truncated to int.
        textRect.set(
        (int) (scaleValue(0, gdWidth) * f + ox),
        (int) (scaleValue(0, gdHeight) * f + oy),
        (int) (scaleValue(21600, gdWidth) * f + ox),
        (int) (f * scaleValue(21600, gdHeight) + oy));
    }
}
