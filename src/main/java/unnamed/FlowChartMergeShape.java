/*
 * Builds the single outline of a triangle and sets its handle rectangle. Its top corners sit at
 * the bounds' top corners and its apex at the bottom centre. Points use a 21600-square unit space
 * that a scale-then-translate matrix maps into bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartMergeShape extends ShapeBase {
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
        coords[2] = 10800.0f;
        coords[3] = 21600.0f;
        // Both points go in one call (count 4): (21600, 0), then the apex (10800, 21600); close()
        // draws the edge back to (0, 0).
        PathPointsBuilder.lineToPoints(path, pointF, coords, 4);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // The handle rectangle covers the middle half of the width (5400..16200) and the upper
        // half of the height; for bounds 200 tall at top 0, its bottom is 100.
        int handleLeft = (int) ((5400.0f * width) + left);
        int handleTop = (int) (0.0f + top);
        int handleRight = (int) ((16200.0f * width) + left);
        float bottom = top + (10800.0f * height);
        Rect rect = this.handleRect;
        int handleBottom = (int) bottom;
        rect.left = handleLeft;
        rect.top = handleTop;
        rect.right = handleRight;
        rect.bottom = handleBottom;
    }
}
