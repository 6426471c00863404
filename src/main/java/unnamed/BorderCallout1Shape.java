/*
 * Builds two paths in 21600 units mapped to bounds: an open line from the point (adj0, adj1) to
 * (adj2, adj3) in paths[0], and a closed outline in paths[1]. resultBounds is set to the full
 * bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class BorderCallout1Shape extends ShapeBase {

    @Override
    public int getAdjustmentCount() {
        return 4;
    }

    @Override
    protected int getDefaultAdjustment(int index) {
        // -8280 and 24300 fall outside 0..21600, so by default the first point of paths[0] lies
        // beyond the box.
        switch (index) {
            case 0:
                return -8280;
            case 1:
                return 24300;
            case 2:
                return -1800;
            case 3:
                return 4050;
        }
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected boolean hasCenterPoints() {
        return false;
    }

    @Override
    public int getPathCount() {
        return 2;
    }

    @Override
    protected void computePaths() {
        final PointF o = new PointF();
        final float[] v = new float[2];

        final Matrix transform = new Matrix();
        // Shape units convert by width/21600: bounds 216 wide give a scale of 0.01, so 21600 maps
        // to the full width.
        final float scaleX = bounds.width() / 21600f;
        final float scaleY = bounds.height() / 21600f;
        final float dx = bounds.left;
        final float dy = bounds.top;

        transform.preScale(scaleX, scaleY);
        transform.postTranslate(dx, dy);

        float g0 = adjustValues[0];
        float g1 = adjustValues[1];
        float g2 = adjustValues[2];
        float g3 = adjustValues[3];

        final Path path = new Path();
        // o and v are shared by both paths, so each is reset or overwritten before use.
        o.set(0f, 0f);
        pathEnabled[0] = true;
        v[0] = g0;
        v[1] = g1;
        PathPointsBuilder.moveToPoints(path, o, v);
        v[0] = g2;
        v[1] = g3;
        PathPointsBuilder.lineToPoints(path, o, v, 2);
        pathFillMode[0] = -1;
        path.transform(transform);
        paths[0] = path;

        final Path path1 = new Path();
        o.set(0f, 0f);
        pathEnabled[1] = true;
        v[0] = 0f;
        v[1] = 0f;
        PathPointsBuilder.moveToPoints(path1, o, v);
        v[0] = 21600f;
        v[1] = 0f;
        PathPointsBuilder.lineToPoints(path1, o, v, 2);
        v[0] = 0f;
        v[1] = 21600f;
        PathPointsBuilder.relLineToPoints(path1, o, v);
        v[0] = 0f;
        v[1] = 21600f;
        PathPointsBuilder.lineToPoints(path1, o, v, 2);
        path1.close();
        path1.transform(transform);
        paths[1] = path1;

        // The text area is the whole bounds, not derived from the adjustments.
        resultBounds.set(bounds);
    }
}
