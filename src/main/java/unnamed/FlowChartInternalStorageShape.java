/*
 * Builds three paths in a 21600-unit square mapped onto the shape's bounds. The first is a closed
 * outline that starts at (0, 0), reaches (0, 21600), takes a relLineToPoints step of (21600, 0)
 * and then goes to (21600, 0). The other two are open lines, one vertical at x = 4236 and one
 * horizontal at y = 4236. The handle rectangle covers the area from those two lines to the right
 * and bottom edges.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartInternalStorageShape extends ShapeBase {
    @Override
    public final int getAdjustmentCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        // With an adjustment count of zero, any index asked for is invalid.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    protected final void computePaths() {
        Path path;
        Path path2;
        Path path3;
        PointF pointF = new PointF();
        float[] coords = new float[2];
        Matrix matrix = new Matrix();
        // Shape coordinates use a 21600 x 21600 unit space.
        float width = this.bounds.width() / 21600.0f;
        float height = this.bounds.height() / 21600.0f;
        float left = this.bounds.left;
        float top = this.bounds.top;
        // After this pair of calls, the matrix maps unit point (x, y) to (left + x·width, top +
        // y·height).
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        path = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.relLineToPoints(path, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        path2 = new Path();
        // The shared PointF is reset to the origin before each new path, just as before the first.
        pointF.set(0.0f, 0.0f);
        this.flags[1] = true;
        coords[0] = 4236.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path2, pointF, coords);
        this.pathHandleIndex[1] = -1;
        coords[0] = 4236.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path2, pointF, coords, 2);
        // Paths 1 and 2 are transformed without path.close, so they stay open lines, and only
        // these two set their pathHandleIndex entry to -1.
        path2.transform(matrix);
        this.paths[1] = path2;
        path3 = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[2] = true;
        coords[0] = 0.0f;
        coords[1] = 4236.0f;
        PathPointsBuilder.moveToPoints(path3, pointF, coords);
        this.pathHandleIndex[2] = -1;
        coords[0] = 21600.0f;
        coords[1] = 4236.0f;
        PathPointsBuilder.lineToPoints(path3, pointF, coords, 2);
        path3.transform(matrix);
        this.paths[2] = path3;
        // The handle spans 4236 to 21600 units on both axes. For bounds at 0,0 sized 216 x 216 the
        // scale is 0.01, giving 42 to 216 on each axis after truncation.
        int handleLeft = (int) ((4236.0f * width) + left);
        int handleTop = (int) ((4236.0f * height) + top);
        int handleRight = (int) ((21600.0f * width) + left);
        float bottom = top + (21600.0f * height);
        Rect rect = this.handleRect;
        int handleBottom = (int) bottom;
        rect.left = handleLeft;
        rect.top = handleTop;
        rect.right = handleRight;
        rect.bottom = handleBottom;
    }
}
