/*
 * Cube preset shape: computePaths builds five Paths in a 21600-unit shape space from one
 * adjustment, used as both insets x1 and y1 (default 5400), and maps them to the bounds. Each
 * index gets pathFilled, paths and types, and textRect is set. Both axes share one uniform scale,
 * so each coordinate goes through scaleValue with its axis span first.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class CubeShape extends ShapeBase {
    @Override
    public final int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjustment(int index) {
        switch (index) {
            case 0:
                return 5400;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasCenterPoints() {
        return true;
    }

    @Override
    protected final void computePaths() {
        PointF p = new PointF();
        float[] cs = new float[10];
        Matrix mat = new Matrix();
        // Smaller axis ratio. For bounds 432 wide and 216 tall, sx = min(0.02, 0.01) = 0.01, so fw
        // = 43200 and fh = 21600; one span is always 21600. Zero-size bounds make sx 0 and these
        // divisions infinite or NaN.
        float sx = Math.min(this.bounds.width() / 21600.0f, this.bounds.height() / 21600.0f);
        float fw = this.bounds.width() / sx;
        float fh = this.bounds.height() / sx;
        float ofx = this.bounds.left;
        float ofy = this.bounds.top;
        // Scale comes before translation, so a unit u lands at left + u*sx; with sx = 0.01 and
        // left = 30, 10800 maps to 138.
        mat.preScale(sx, sx);
        mat.postTranslate(ofx, ofy);
        float adj = this.adjustValues[0];
        // With the default 5400 the inner edges fall at 5400 and 16200.
        float x1 = adj;
        float y1 = adj;
        Path path = new Path();
        p.set(0.0f, 0.0f);
        this.pathFilled[0] = true;
        cs[0] = scaleValue(x1, fw);
        cs[1] = scaleValue(0.0f, fh);
        // Path 0 is the closed outline (x1,0), (0,y1), (0,21600), (21600-x1,21600),
        // (21600,21600-y1), (21600,0); the 10 is five x,y pairs.
        PathPointsBuilder.moveToPoints(path, p, cs);
        cs[0] = scaleValue(0.0f, fw);
        cs[1] = scaleValue(y1, fh);
        cs[2] = scaleValue(0.0f, fw);
        cs[3] = scaleValue(21600.0f, fh);
        cs[4] = scaleValue(21600.0f - x1, fw);
        cs[5] = scaleValue(21600.0f, fh);
        cs[6] = scaleValue(21600.0f, fw);
        cs[7] = scaleValue(21600.0f - y1, fh);
        cs[8] = scaleValue(21600.0f, fw);
        cs[9] = scaleValue(0.0f, fh);
        PathPointsBuilder.lineToPoints(path, p, cs, 10);
        path.close();
        path.transform(mat);
        this.paths[0] = path;
        this.types[0] = 0;
        // Path 1 has no close(): it runs along y1 from x = 0 to 21600-x1, then up to (21600,0).
        path = new Path();
        p.set(0.0f, 0.0f);
        this.pathFilled[1] = true;
        cs[0] = scaleValue(0.0f, fw);
        cs[1] = scaleValue(y1, fh);
        PathPointsBuilder.moveToPoints(path, p, cs);
        this.types[1] = -1;
        cs[0] = scaleValue(21600.0f - x1, fw);
        cs[1] = scaleValue(y1, fh);
        cs[2] = scaleValue(21600.0f, fw);
        cs[3] = scaleValue(0.0f, fh);
        PathPointsBuilder.lineToPoints(path, p, cs, 4);
        path.transform(mat);
        this.paths[1] = path;
        this.types[1] = 0;
        // Path 2 is the single segment along y1 from 0 to 21600-x1.
        path = new Path();
        p.set(0.0f, 0.0f);
        this.pathFilled[2] = true;
        cs[0] = scaleValue(0.0f, fw);
        cs[1] = scaleValue(y1, fh);
        PathPointsBuilder.moveToPoints(path, p, cs);
        cs[0] = scaleValue(21600.0f - x1, fw);
        cs[1] = scaleValue(y1, fh);
        PathPointsBuilder.lineToPoints(path, p, cs, 2);
        path.transform(mat);
        this.paths[2] = path;
        this.types[2] = 4;
        // Path 3 closes the strip right of 21600-x1; its repeated point adds no length.
        path = new Path();
        p.set(0.0f, 0.0f);
        this.pathFilled[3] = true;
        cs[0] = scaleValue(21600.0f - x1, fw);
        cs[1] = scaleValue(y1, fh);
        PathPointsBuilder.moveToPoints(path, p, cs);
        cs[0] = scaleValue(21600.0f - x1, fw);
        cs[1] = scaleValue(21600.0f, fh);
        cs[2] = scaleValue(21600.0f - x1, fw);
        cs[3] = scaleValue(21600.0f, fh);
        cs[4] = scaleValue(21600.0f, fw);
        cs[5] = scaleValue(21600.0f - y1, fh);
        cs[6] = scaleValue(21600.0f, fw);
        cs[7] = scaleValue(0.0f, fh);
        PathPointsBuilder.lineToPoints(path, p, cs, 8);
        path.close();
        path.transform(mat);
        this.paths[3] = path;
        this.types[3] = 4;
        // Path 4 is the closed quadrilateral above y1: (x1,0), (0,y1), (21600-x1,y1), (21600,0).
        path = new Path();
        p.set(0.0f, 0.0f);
        this.pathFilled[4] = true;
        cs[0] = scaleValue(x1, fw);
        cs[1] = scaleValue(0.0f, fh);
        PathPointsBuilder.moveToPoints(path, p, cs);
        cs[0] = scaleValue(0.0f, fw);
        cs[1] = scaleValue(y1, fh);
        PathPointsBuilder.lineToPoints(path, p, cs, 2);
        cs[0] = scaleValue(21600.0f - x1, fw);
        cs[1] = scaleValue(y1, fh);
        cs[2] = scaleValue(21600.0f, fw);
        cs[3] = scaleValue(0.0f, fh);
        PathPointsBuilder.lineToPoints(path, p, cs, 4);
        path.close();
        path.transform(mat);
        this.paths[4] = path;
        this.types[4] = 2;
        // Text box spans units 0 to 16000 across and 2700 to 18600 down, mapped by hand with the
        // matrix's sx and offsets.
        this.textRect.set((int) ((scaleValue(0.0f, fw) * sx) + ofx), (int) ((scaleValue(2700.0f, fh) * sx) + ofy), (int) ((scaleValue(16000.0f, fw) * sx) + ofx), (int) ((sx * scaleValue(18600.0f, fh)) + ofy));
    }

    @Override
    public final int getPathCount() {
        return 5;
    }
}
