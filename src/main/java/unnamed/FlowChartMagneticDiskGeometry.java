/*
 * Builds a closed outline and a separate open curve in a 21600-unit square mapped onto the shape's
 * bounds. The outline runs from the top middle (10800, 0), with arc calls at each turn, down the
 * left edge between y 3391 and 18209, which is 21600 − 3391, through the bottom middle (10800,
 * 21600) and up the right edge. The second path arcs from (0, 3391) through (10800, 6782) to
 * (21600, 3391), and 6782 is twice 3391.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartMagneticDiskGeometry extends ShapeBase {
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
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = 3391.0f;
        // The last argument of each corner-arc call is the number of floats read, two per point,
        // so the four-float calls pass two points.
        PathPointsBuilder.cornerArcsCw(path, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 18209.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = 21600.0f;
        coords[2] = 21600.0f;
        coords[3] = 18209.0f;
        PathPointsBuilder.cornerArcsCcw(path, pointF, coords, 4);
        coords[0] = 21600.0f;
        coords[1] = 3391.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.cornerArcsCcw(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[1] = true;
        coords[0] = 0.0f;
        coords[1] = 3391.0f;
        PathPointsBuilder.moveToPoints(path2, pointF, coords);
        // Only the second path sets its pathHandleIndex entry to -1, and it is left without
        // path.close.
        this.pathHandleIndex[1] = -1;
        coords[0] = 10800.0f;
        coords[1] = 6782.0f;
        coords[2] = 21600.0f;
        coords[3] = 3391.0f;
        PathPointsBuilder.cornerArcsCcw(path2, pointF, coords, 4);
        path2.transform(matrix);
        this.paths[1] = path2;
        // The handle takes the full width and y from 6782 to 18209, starting level with the lowest
        // point of the second path. For bounds at 0,0 sized 216 x 216 this gives x 0 to 216 and y
        // 67 to 182.
        int handleLeft = (int) (0.0f + left);
        int handleTop = (int) ((6782.0f * height) + top);
        int handleRight = (int) ((21600.0f * width) + left);
        float bottom = top + (18209.0f * height);
        Rect rect = this.handleRect;
        int handleBottom = (int) bottom;
        rect.left = handleLeft;
        rect.top = handleTop;
        rect.right = handleRight;
        rect.bottom = handleBottom;
    }
}
