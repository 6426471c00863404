/*
 * Builds one closed four-sided outline, with corners at (4321, 0), (21600, 0), (17204, 21600) and
 * (0, 21600) of a 21600-unit square mapped onto the shape's bounds. It then sets the handle
 * rectangle to the span between x 4321 and 17204 over the full height.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartInputOutputGeometry extends ShapeBase {
    @Override
    public final int getAdjustmentCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        // No adjustment values exist, so every index is out of range.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }

    @Override
    protected final void computePaths() {
        Path path;
        PointF pointF = new PointF();
        float[] coords = new float[6];
        Matrix matrix = new Matrix();
        // Shape coordinates use a 21600 x 21600 unit space.
        float width = this.bounds.width() / 21600.0f;
        float height = this.bounds.height() / 21600.0f;
        float left = this.bounds.left;
        float top = this.bounds.top;
        // Scale first, then translate: a unit point (x, y) lands at (left + x·width, top +
        // y·height).
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        path = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[0] = true;
        coords[0] = 4321.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        coords[2] = 17204.0f;
        coords[3] = 21600.0f;
        coords[4] = 0.0f;
        coords[5] = 21600.0f;
        // The last argument is the number of floats read, so six floats give three points, and
        // path.close joins the last point back to (4321, 0).
        PathPointsBuilder.lineToPoints(path, pointF, coords, 6);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The handle rectangle uses the same mapping, computed directly and truncated to int. For
        // bounds at 0,0 sized 216 x 108, the scales are 0.01 and 0.005, so the rectangle spans x
        // 43 to 172 and y 0 to 108.
        int handleLeft = (int) ((4321.0f * width) + left);
        int handleTop = (int) (0.0f + top);
        int handleRight = (int) ((17204.0f * width) + left);
        float bottom = top + (21600.0f * height);
        Rect rect = this.handleRect;
        int handleBottom = (int) bottom;
        rect.left = handleLeft;
        rect.top = handleTop;
        rect.right = handleRight;
        rect.bottom = handleBottom;
    }
}
