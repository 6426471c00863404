/*
 * Builds a cylinder seen slightly from above, using one adjustment for the height of the top
 * ellipse. Path 0 is the body outline, path 1 is the lower arc of the top ellipse, and path 2 is
 * the closed top ellipse. All three are traced in a 21600-unit space and scaled per axis onto
 * bounds by one matrix. The text rectangle covers the body between the top ellipse and the bottom
 * curve.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class CanGeometry extends ShapeBase {

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    public final int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        if (i != 0)
            throw new IndexOutOfBoundsException(Integer.toString(i));
        // The default ellipse height is 5400 units, a quarter of the shape height.
        return 5400;
    }

    @Override
    protected final void computePaths() {
        PointF pc = new PointF();
        float[] pts = new float[4];
        Matrix matrix = new Matrix();
        float scaleX = (float) bounds.width() / 21600F;
        float scaleY = (float) bounds.height() / 21600F;
        float xStart = bounds.left;
        float yStart = bounds.top;
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(xStart, yStart);
        float offset = adjustValues[0];
        float depth = 1 * offset;
        // Halving the depth gives the ellipse's vertical radius. With 5400, offset is 2700 and
        // bottom is 18900, so the text rectangle runs from y 5400 to 18900.
        offset = depth / 2.0F;
        float bottom = 21600F - offset;

        Path local = new Path();
        pc.set(0.0F, 0.0F);
        flags[0] = true;
        pts[0] = 10800F;
        pts[1] = 0.0F;
        PathPointsBuilder.moveToPoints(local, pc, pts);
        pts[0] = 0.0F;
        pts[1] = offset;
        PathPointsBuilder.cornerArcsCw(local, pc, pts, 2);
        pts[0] = 0.0F;
        pts[1] = bottom;
        PathPointsBuilder.lineToPoints(local, pc, pts, 2);
        pts[0] = 10800F;
        pts[1] = 21600F;
        pts[2] = 21600F;
        pts[3] = bottom;
        // Passes two points, (10800, 21600) and (21600, bottom), with a count of 4. The bottom
        // curve therefore reaches the shape's lower edge at the centre before rising to the right
        // side.
        PathPointsBuilder.cornerArcsCcw(local, pc, pts, 4);
        pts[0] = 21600F;
        pts[1] = offset;
        PathPointsBuilder.lineToPoints(local, pc, pts, 2);
        pts[0] = 10800F;
        pts[1] = 0.0F;
        PathPointsBuilder.cornerArcsCcw(local, pc, pts, 2);
        local.close();
        local.transform(matrix);
        paths[0] = local;
        pathTypes[0] = 0;
        local = new Path();
        pc.set(0.0F, 0.0F);
        flags[1] = true;
        pts[0] = 0.0F;
        pts[1] = offset;
        PathPointsBuilder.moveToPoints(local, pc, pts);
        pts[0] = 10800F;
        pts[1] = depth;
        pts[2] = 21600F;
        pts[3] = offset;
        PathPointsBuilder.cornerArcsCcw(local, pc, pts, 4);
        pathTypes[1] = -1;
        local.transform(matrix);
        paths[1] = local;
        pathTypes[1] = 0;
        local = new Path();
        pc.set(0.0F, 0.0F);
        flags[2] = true;
        pts[0] = 10800F;
        pts[1] = 0.0F;
        PathPointsBuilder.moveToPoints(local, pc, pts);
        pts[0] = 0.0F;
        pts[1] = offset;
        PathPointsBuilder.cornerArcsCw(local, pc, pts, 2);
        pts[0] = 10800F;
        pts[1] = depth;
        pts[2] = 21600F;
        pts[3] = offset;
        PathPointsBuilder.cornerArcsCcw(local, pc, pts, 4);
        pts[0] = 10800F;
        pts[1] = 0.0F;
        PathPointsBuilder.cornerArcsCcw(local, pc, pts, 2);
        local.close();
        local.transform(matrix);
        paths[2] = local;
        // Type 2 is given only to the closed top ellipse; paths 0 and 1 end with type 0.
        pathTypes[2] = 2;
        // The rectangle uses scaleX, scaleY and the origin directly, the same values as the
        // matrix, so it lines up with the drawn body.
        textRect.set((int) (scaleX * 0.0F + xStart), (int) (scaleY * depth + yStart), (int) (scaleX * 21600F + xStart), (int) (scaleY * bottom + yStart));
    }
}
