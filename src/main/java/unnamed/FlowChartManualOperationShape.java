/*
 * Builds the single outline of a trapezoid and sets its handle rectangle. The top edge spans the
 * full width and the bottom edge is narrower. Points are written in a 21600-square unit space and
 * mapped into bounds by one matrix, so the path and the handle rectangle both follow the bounds'
 * size and origin.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartManualOperationShape extends ShapeBase {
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
        float[] coords = new float[4];
        Matrix matrix = new Matrix();
        // Shape coordinates use a 21600 x 21600 unit space.
        float width = this.bounds.width() / 21600.0f;
        float height = this.bounds.height() / 21600.0f;
        float left = this.bounds.left;
        float top = this.bounds.top;
        // Scale first, then translate: the unit point (21600, 21600) lands at the bounds'
        // bottom-right corner, (left + bounds width, top + bounds height).
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        path = new Path();
        pointF.set(0.0f, 0.0f);
        this.flags[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        coords[2] = 17240.0f;
        coords[3] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 4);
        // Relative to the last point (17240, 21600), this step ends at (4360, 21600), the
        // bottom-left corner; close() then draws the edge back to (0, 0).
        coords[0] = -12880.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.relLineToPoints(path, pointF, coords);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The handle rectangle spans x 4321..17204 over the full height; with bounds 216 wide at
        // left 10, handleLeft is (int) (43.21 + 10) = 53.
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
