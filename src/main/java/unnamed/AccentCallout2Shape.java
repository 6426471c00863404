/*
 * Builds a callout shape in a 21600-unit square: a leader line through three adjustable points, a
 * vertical bar at the last point's x, and the box outline. computePaths reads the six adjustment
 * values, builds three paths in that square, then maps each onto bounds with one
 * scale-then-translate matrix. The counts of 6 and 3 must match the indices computePaths reads and
 * writes.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class AccentCallout2Shape extends PresetGeometryBase {
    @Override
    public int getAdjustmentCount() {
        return 6;
    }

    @Override
    protected int getDefaultAdjustment(int index) {
        // The defaults put the leader's first point at (-10080, 24300), left of and below the box,
        // and its last at (-1800, 4050), a twelfth of the width left of it.
        switch (index) {
        case 0:
            return -10080;
        case 1:
            return 24300;
        case 2:
            return -3600;
        case 3:
            return 4050;
        case 4:
            return -1800;
        case 5:
            return 4050;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void computePaths() {
        // Bounding values
        final int w = 21600;
        final float h = 21600;

        // Internal variables
        PointF cur = new PointF();
        final float[] x = new float[4];
        final Matrix mat = new Matrix();

        // Transformation matrix values
        final float sx = bounds.width() / w;
        final float sy = bounds.height() / h;
        final float tx = bounds.left;
        final float ty = bounds.top;

        // Init transformation matrix
        mat.preScale(sx, sy);
        // Translating after the scale maps a point to (x * sx + left, y * sy + top).
        mat.postTranslate(tx, ty);
        // Fetch arguments
        final float adj1 = adjustValues[0];
        final float adj2 = adjustValues[1];
        final float adj3 = adjustValues[2];
        final float adj4 = adjustValues[3];
        final float adj5 = adjustValues[4];
        final float adj6 = adjustValues[5];

        // Build the path #0
        Path p0 = new android.graphics.Path();
        // cur is cleared before each path, so no position carries over from the previous one.
        cur.set(0, 0);
        moveFlags[0] = true;
        x[0] = adj1;
        x[1] = adj2;
        PathPointsBuilder.moveToPoints(p0, cur, x);

        x[0] = adj3;
        x[1] = adj4;
        x[2] = adj5;
        x[3] = adj6;
        // The four values give two points: the leader runs through (adj3, adj4) to (adj5, adj6).
        PathPointsBuilder.lineToPoints(p0, cur, x, 4);

        fillModes[0] = -1;
        p0.transform(mat);
        paths[0] = p0;

        // Build the path #1
        Path p1 = new android.graphics.Path();
        cur.set(0, 0);
        moveFlags[1] = true;
        x[0] = adj5;
        x[1] = 0;
        PathPointsBuilder.moveToPoints(p1, cur, x);

        // The bar shares x with the leader's last point and spans the full height.
        x[0] = adj5;
        x[1] = h;
        PathPointsBuilder.lineToPoints(p1, cur, x, 2);

        fillModes[1] = -1;
        p1.transform(mat);
        paths[1] = p1;

        // Build the path #2
        Path p2 = new android.graphics.Path();
        cur.set(0, 0);
        moveFlags[2] = true;
        x[0] = 0;
        x[1] = 0;
        PathPointsBuilder.moveToPoints(p2, cur, x);

        x[0] = 21600;
        x[1] = 0;
        PathPointsBuilder.lineToPoints(p2, cur, x, 2);

        x[0] = 0;
        x[1] = h;
        // The offset (0, h) drops from the top right corner to the bottom right.
        PathPointsBuilder.relLineToPoints(p2, cur, x);

        x[0] = 0;
        x[1] = h;
        PathPointsBuilder.lineToPoints(p2, cur, x, 2);

        moveFlags[2] = false;
        p2.close();
        p2.transform(mat);
        paths[2] = p2;

        // Set output bounds
        outputBounds.set(bounds);
    }

    @Override
    public int getPathCount() {
        return 3;
    }

    @Override
    protected boolean hasCenterPoints() {
        return false;
    }
}
