/*
 * Builds one closed nine-point outline in a 21600-unit space from the three adjustments. A matrix
 * that scales and then offsets maps it onto shapeBounds, and pathBounds is set to the outline's
 * lower block, from (0, y1) to (adj1, 21600).
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class BentUpArrowShape extends ShapeBase
{
    @Override
    public final int getAdjustmentCount()
    {
        return 3;
    }

    @Override
    protected final int getDefaultAdjustment(int i)
    {
        int n;
        if (i == 0) {
            n = 9257;
        }
         else if (i == 1) {
            n = 18514;
        }
         else if (i == 2) {
            n = 7200;
        }
         else {
            throw new IndexOutOfBoundsException(Integer.toString(i));
        }
        return n;
    }

    @Override
    protected final boolean hasCenterPoints()
    {
        return false;
    }

    @Override
    protected final void computePaths()
    {
        PointF point = new PointF();
        float[] pointArray = new float[16];
        Matrix matrix = new Matrix();
        float scaleX = this.shapeBounds.width() / 21600.0f;
        float scaleY = this.shapeBounds.height() / 21600.0f;
        float left = this.shapeBounds.left;
        float top = this.shapeBounds.top;
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        float adj0 = this.adjustValues[0];
        float adj1 = this.adjustValues[1];
        float adj2 = this.adjustValues[2];
        // With the defaults, x1 = 9257 + 21600 - 18514 = 12343 and y1 = 12343 * 21600 / 18514,
        // about 14400.
        float x1 = adj0 + 21600.0f - adj1;
        // An adj1 of 0 divides by zero, giving an infinite or NaN y1.
        float y1 = (x1 * 21600.0f) / adj1;
        Path path = new Path();
        point.set(0.0f, 0.0f);
        this.pathFilled[0] = true;
        // The outline starts on the top edge at adj0 / 2 + 10800, which is 15428.5 with the
        // defaults.
        pointArray[0] = ((1 * adj0) / 2.0f) + 10800.0f;
        pointArray[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path, point, pointArray);
        pointArray[0] = adj0;
        pointArray[1] = adj2;
        pointArray[2] = x1;
        pointArray[3] = adj2;
        pointArray[4] = x1;
        pointArray[5] = y1;
        pointArray[6] = 0.0f;
        pointArray[7] = y1;
        pointArray[8] = 0.0f;
        pointArray[9] = 21600.0f;
        pointArray[10] = adj1;
        pointArray[11] = 21600.0f;
        pointArray[12] = adj1;
        pointArray[13] = adj2;
        pointArray[14] = 21600.0f;
        pointArray[15] = adj2;
        // Sixteen entries are eight points, joined in order after the start point.
        PathPointsBuilder.lineToPoints(path, point, pointArray, 16);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        // Corners are converted by the same scale and offset as the matrix and truncated to int;
        // the defaults give about x 0 to 18514 and y 14400 to 21600 in shape units.
        this.pathBounds.set((int) ((0.0f * scaleX) + left), (int) ((y1 * scaleY) + top), (int) ((adj1 * scaleX) + left), (int) ((21600.0f * scaleY) + top));
    }

    @Override
    public final int getPathCount()
    {
        return 1;
    }
}
