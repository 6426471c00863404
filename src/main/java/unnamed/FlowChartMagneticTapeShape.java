/*
 * Builds one closed path in a 21600-unit square mapped onto the shape's bounds. It consists of an
 * arc call, a line to (20990, 21597), a relLineToPoints step of (0, -3432) and a close. The handle
 * rectangle runs from 3163 to 18437 on both axes, an inset of 3163 from every side, since 18437 is
 * 21600 − 3163.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class FlowChartMagneticTapeShape extends ShapeBase {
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
        float[] coords = new float[8];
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
        coords[2] = 21600.0f;
        coords[3] = 21600.0f;
        coords[4] = 18685.0f;
        coords[5] = 18165.0f;
        coords[6] = 10677.0f;
        coords[7] = 21597.0f;
        // Eight floats are passed here: the first four span the whole unit square from (0, 0) to
        // (21600, 21600), and the next two pairs are the points (18685, 18165) and (10677, 21597).
        PathPointsBuilder.arcToSweepPoints(path, pointF, coords, 8);
        coords[0] = 20990.0f;
        coords[1] = 21597.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 0.0f;
        // 21597 − 3432 gives 18165, the same y as the point (18685, 18165) handed to the arc call.
        coords[1] = -3432.0f;
        PathPointsBuilder.relLineToPoints(path, pointF, coords);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // For bounds at 0,0 sized 216 x 216 the scale is 0.01, so the handle truncates to 31 to
        // 184 on both axes.
        int handleLeft = (int) ((3163.0f * width) + left);
        int handleTop = (int) ((height * 3163.0f) + top);
        int handleRight = (int) ((width * 18437.0f) + left);
        float bottom = top + (18437.0f * height);
        Rect rect = this.handleRect;
        int handleBottom = (int) bottom;
        rect.left = handleLeft;
        rect.top = handleTop;
        rect.right = handleRight;
        rect.bottom = handleBottom;
    }
}
