/*
 * Builds the two paths of an arc shape drawn in a 21600-unit square that one matrix maps onto the
 * bounds. Path 0 is the arc segment PathPointsBuilder makes from eight coordinates. Path 1 repeats
 * that segment, adds a line to (0, 21600) and closes it. pathBounds is the whole bounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ArcGeometry extends ShapeBase {
    @Override
    public final int getAdjustmentCount() {
        return 5;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        int value;
        if (i == 0) {
            value = -5898240;
        } else if (i == 1) {
            value = 0;
        } else if (i == 2) {
            value = 0;
        } else if (i == 3) {
            value = 21600;
        } else {
            // Valid indices run from 0 to 4, matching getAdjustmentCount; any other index throws.
            if (i != 4) {
                throw new IndexOutOfBoundsException(Integer.toString(i));
            }
            value = 21600;
        }
        return value;
    }

    @Override
    protected final void computePaths() {
        PointF pointF = new PointF();
        float[] fArr = new float[8];
        Matrix matrix = new Matrix();
        // Pixels per unit: bounds 216 wide gives 0.01, and with the offset applied after the
        // scale, x = 21600 lands at left + 216.
        float width = this.bounds.width() / 21600.0f;
        float height = this.bounds.height() / 21600.0f;
        float left = this.bounds.left;
        float top = this.bounds.top;
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        Path path = new Path();
        pointF.set(0.0f, 0.0f);
        this.pathFilled[0] = true;
        fArr[0] = -21600.0f;
        fArr[1] = 0.0f;
        fArr[2] = 21600.0f;
        fArr[3] = 43200.0f;
        fArr[4] = 0.0f;
        fArr[5] = 0.0f;
        fArr[6] = 21600.0f;
        fArr[7] = 21600.0f;
        PathPointsBuilder.arcToFlagPoints(path, pointF, fArr, 8);
        this.pathFillModes[0] = -1;
        path.transform(matrix);
        this.paths[0] = path;
        // fArr is shared, so the same eight values are written again before the second arc.
        path = new Path();
        pointF.set(0.0f, 0.0f);
        this.pathFilled[1] = true;
        fArr[0] = -21600.0f;
        fArr[1] = 0.0f;
        fArr[2] = 21600.0f;
        fArr[3] = 43200.0f;
        fArr[4] = 0.0f;
        fArr[5] = 0.0f;
        fArr[6] = 21600.0f;
        fArr[7] = 21600.0f;
        PathPointsBuilder.arcToFlagPoints(path, pointF, fArr, 8);
        // Count 2 passes just this one point, and the older entries after it stay in the array.
        fArr[0] = 0.0f;
        fArr[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, pointF, fArr, 2);
        this.pathFilled[1] = false;
        path.close();
        path.transform(matrix);
        this.paths[1] = path;
        // pathBounds covers the full bounds, not the arc's own extent.
        this.pathBounds.set(this.bounds);
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }
}
