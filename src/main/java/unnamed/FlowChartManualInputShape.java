/*
 * Builds one closed path in a 21600-unit square mapped onto the shape's bounds. It runs from (0,
 * 4292) to the top-right corner (21600, 0), takes a relLineToPoints step of (0, 21600), goes to
 * (0, 21600) and closes. The handle rectangle is the full width from y 4291 down to the bottom.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartManualInputShape extends ShapeBase {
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
        return 1;
    }

    @Override
    protected final void computePaths() {
        Path path;
        PointF pointF = new PointF();
        float[] coords = new float[2];
        Matrix matrix = new Matrix();
        // Shape coordinates use a 21600 x 21600 unit space.
        float width = this.bounds.width() / 21600.0f;
        float height = this.bounds.height() / 21600.0f;
        float left = this.bounds.left;
        float top = this.bounds.top;
        // The matrix maps unit point (x, y) to (left + x·width, top + y·height), with the scale
        // applied before the offset.
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        path = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[0] = true;
        coords[0] = 0.0f;
        coords[1] = 4292.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.relLineToPoints(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The handle top uses 4291 units and the path starts at y 4292. For bounds at 0,0 sized
        // 216 x 216, both truncate to 42, so the rectangle is x 0 to 216 and y 42 to 216.
        int handleLeft = (int) (0.0f + left);
        int handleTop = (int) ((4291.0f * height) + top);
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
