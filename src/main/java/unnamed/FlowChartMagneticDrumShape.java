/*
 * Builds a closed outline and an open curve in a 21600-unit square mapped onto the shape's bounds.
 * The outline starts at the right middle (21600, 10800) and arcs to (18019, 21600), where 18019 is
 * 21600 − 3581. It runs along the bottom to (3581, 21600), arcs through (0, 10800) to (3581, 0),
 * runs along the top to (18019, 0) and arcs back to its start. The second path arcs from (18019,
 * 21600) through (14438, 10800), which is 18019 − 3581, to (18019, 0).
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartMagneticDrumShape extends ShapeBase {
    @Override
    public final int getAdjustmentCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }

    @Override
    protected final void computePaths() {
        Path path;
        Path path2;
        PointF pointF = new PointF();
        float[] coords = new float[4];
        Matrix matrix = new Matrix();
        // Shape coordinates use a 21600 x 21600 unit space.
        float width = this.bounds.width() / 21600.0f;
        float height = this.bounds.height() / 21600.0f;
        float left = this.bounds.left;
        float top = this.bounds.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        path = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[0] = true;
        coords[0] = 21600.0f;
        coords[1] = 10800.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 18019.0f;
        coords[1] = 21600.0f;
        // The outline switches between cornerArcsCcw and cornerArcsCw calls, and the two-float
        // calls pass a single point.
        PathPointsBuilder.cornerArcsCcw(path, pointF, coords, 2);
        coords[0] = 3581.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 10800.0f;
        coords[2] = 3581.0f;
        coords[3] = 0.0f;
        PathPointsBuilder.cornerArcsCw(path, pointF, coords, 4);
        coords[0] = 18019.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = 10800.0f;
        PathPointsBuilder.cornerArcsCw(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[1] = true;
        coords[0] = 18019.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.moveToPoints(path2, pointF, coords);
        // The second path is left open and is the only one here to set its pathHandleIndex entry
        // to -1.
        this.pathHandleIndex[1] = -1;
        coords[0] = 14438.0f;
        coords[1] = 10800.0f;
        coords[2] = 18019.0f;
        coords[3] = 0.0f;
        PathPointsBuilder.cornerArcsCw(path2, pointF, coords, 4);
        path2.transform(matrix);
        this.paths[1] = path2;
        // The handle spans x from 3581 to 14438, between the left arcs and the inner curve, over
        // the full height. For bounds at 0,0 sized 216 x 216 this gives x 35 to 144 and y 0 to
        // 216.
        int handleLeft = (int) ((3581.0f * width) + left);
        int handleTop = (int) (0.0f + top);
        int handleRight = (int) ((14438.0f * width) + left);
        float bottom = top + (21600.0f * height);
        Rect rect = this.handleRect;
        int handleBottom = (int) bottom;
        rect.left = handleLeft;
        rect.top = handleTop;
        rect.right = handleRight;
        rect.bottom = handleBottom;
    }
}
