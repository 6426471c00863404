/*
 * Draws a framed square with an inner panel, four corner lines and a house glyph made of an
 * outline, a chimney edge, an eave line, a door and a roof triangle. computePaths reads
 * shapeBounds and adjustValues[0], works every guide out in sixteenths of the glyph box, and maps
 * each Path into shapeBounds through one matrix. Each path is stored with a pathFilled flag and a
 * pathModes code, and the inner panel becomes textRect. shapeBounds and the adjust value must be
 * set first.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * actionButtonHome preset shape in a 21600 x 21600 guide space. It has 11 paths and one adjust
 * value, k2, which is the frame thickness.
 */
public final class ActionButtonHomeShape extends ShapeBase {

    @Override
    public final int getPathCount() {
        return 11;
    }

    @Override
    protected final void computePaths() {
        // textRect uses these same sx, sy, dx and dy, so it lines up with the matrix-mapped paths.
        float sx = shapeBounds.width() / 21600.0F;
        float sy = shapeBounds.height() / 21600.0F;
        float dx = (float) shapeBounds.left;
        float dy = (float) shapeBounds.top;

        Matrix zm = new Matrix();
        zm.preScale(sx, sy);
        zm.postTranslate(dx, dy);

        PointF sp = new PointF();
        // Twenty floats fit the house outline's ten points exactly.
        float[] fPtCoord = new float[20];

        // General Variable declaration
        float k2 = adjustValues[0];
        // rb mirrors the inset. The glyph box runs from rd = 2700 + k2 to re = 18900 - k2, with
        // width rf = 16200 - 2 * k2. With the default 1350 these are 20250, 4050, 17550 and 13500.
        float rb = 21600.0F - k2;
        float rd = 10800.0F + k2 - 8100.0F;
        float re = 8100.0F + rb - 10800.0F;
        float rf = re - rd;
        // The guides are sixteenths of rf. With the default, rg is 4893.75, rh 6581.25, ri
        // 8268.75, rk 5737.5, rn 13331.25, ro 15018.75, rj 14175 and rp 15862.5.
        float rg = rf * 1.0F / 16.0F + rd;
        float rh = rf * 3.0F / 16.0F + rd;
        float ri = rf * 5.0F / 16.0F + rd;
        float rj = rf * 3.0F / 4.0F + rd;
        float rk = rf * 1.0F / 8.0F + rd;
        float rl = rf * 7.0F / 16.0F + rd;
        // rl (7/16) and rm (9/16) straddle 8/16, which is exactly 10800, so the door is centred
        // and rf / 8 wide (1687.5 by default).
        float rm = rf * 9.0F / 16.0F + rd;
        float rn = rf * 11.0F / 16.0F + rd;
        float ro = rf * 13.0F / 16.0F + rd;
        float rp = rf * 7.0F / 8.0F + rd;

        // Init path 1
        Path path0 = new Path();
        sp.set(0.0F, 0.0F);
        pathFilled[0] = true;
        fPtCoord[0] = 0.0F;
        fPtCoord[1] = 0.0F;
        PathPointsBuilder.moveToPoints(path0, sp, fPtCoord);

        fPtCoord[0] = 0.0F;
        fPtCoord[1] = 21600.0F;
        PathPointsBuilder.lineToPoints(path0, sp, fPtCoord, 2);

        fPtCoord[0] = 21600.0F;
        fPtCoord[1] = 0.0F;
        // Passed to relLineToPoints, so (21600, 0) is applied from the current point (0, 21600).
        PathPointsBuilder.relLineToPoints(path0, sp, fPtCoord);

        fPtCoord[0] = 21600.0F;
        fPtCoord[1] = 0.0F;
        PathPointsBuilder.lineToPoints(path0, sp, fPtCoord, 2);
        path0.close();
        path0.transform(zm);

        paths[0] = path0;
        pathModes[0] = 0;

        // Init path 2
        Path path1 = new Path();
        sp.set(0.0F, 0.0F);
        pathFilled[1] = true;
        fPtCoord[0] = k2;
        fPtCoord[1] = k2;
        PathPointsBuilder.moveToPoints(path1, sp, fPtCoord);
        // -1 holds only during building; it is replaced by 0 after the path is stored.
        pathModes[1] = -1;
        fPtCoord[0] = k2;
        fPtCoord[1] = rb;

        fPtCoord[2] = rb;
        fPtCoord[3] = rb;
        fPtCoord[4] = rb;
        fPtCoord[5] = k2;
        PathPointsBuilder.lineToPoints(path1, sp, fPtCoord, 6);

        path1.close();
        path1.transform(zm);

        paths[1] = path1;
        pathModes[1] = 0;

        // Init path 3
        Path path2 = new Path();
        sp.set(0.0F, 0.0F);
        pathFilled[2] = true;
        fPtCoord[0] = 0.0F;
        fPtCoord[1] = 0.0F;
        PathPointsBuilder.moveToPoints(path2, sp, fPtCoord);
        pathModes[2] = -1;
        fPtCoord[0] = k2;
        fPtCoord[1] = k2;
        PathPointsBuilder.lineToPoints(path2, sp, fPtCoord, 2);
        // Not closed: a single segment from the outer corner to the inner corner.
        path2.transform(zm);

        paths[2] = path2;
        pathModes[2] = 0;

        // Init path 4
        Path path3 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[3] = true;
        fPtCoord[0] = 0.0F;
        fPtCoord[1] = 21600.0F;
        PathPointsBuilder.moveToPoints(path3, sp, fPtCoord);

        pathModes[3] = -1;
        fPtCoord[0] = k2;
        fPtCoord[1] = rb;
        PathPointsBuilder.lineToPoints(path3, sp, fPtCoord, 2);

        path3.transform(zm);

        paths[3] = path3;
        pathModes[3] = 0;

        // Init path 5
        Path path4 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[4] = true;
        fPtCoord[0] = 21600.0F;
        fPtCoord[1] = 21600.0F;
        PathPointsBuilder.moveToPoints(path4, sp, fPtCoord);

        pathModes[4] = -1;
        fPtCoord[0] = rb;
        fPtCoord[1] = rb;
        PathPointsBuilder.lineToPoints(path4, sp, fPtCoord, 2);
        path4.transform(zm);

        paths[4] = path4;
        pathModes[4] = 0;

        // Init path 6
        Path path5 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[5] = true;
        fPtCoord[0] = 21600.0F;
        fPtCoord[1] = 0.0F;
        PathPointsBuilder.moveToPoints(path5, sp, fPtCoord);
        pathModes[5] = -1;
        fPtCoord[0] = rb;
        fPtCoord[1] = k2;
        PathPointsBuilder.lineToPoints(path5, sp, fPtCoord, 2);
        path5.transform(zm);

        paths[5] = path5;
        pathModes[5] = 0;

        // Init path 7
        Path path6 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[6] = true;
        // The outline goes from the apex (10800, rd) down the left roof to (rd, 10800), in to rk,
        // and down to the floor re. It then runs across to rp, back up and out to (re, 10800), and
        // up the right roof through the chimney corners. The chimney feet (rn, rh) and (ro, ri)
        // lie on the right roof slope: rn - 10800 equals rh - rd, both 3/16 of rf.
        fPtCoord[0] = 10800.0F;
        fPtCoord[1] = rd;
        PathPointsBuilder.moveToPoints(path6, sp, fPtCoord);

        fPtCoord[0] = rd;
        fPtCoord[1] = 10800.0F;

        fPtCoord[2] = rk;
        fPtCoord[3] = 10800.0F;

        fPtCoord[4] = rk;
        fPtCoord[5] = re;

        fPtCoord[6] = rp;
        fPtCoord[7] = re;

        fPtCoord[8] = rp;
        fPtCoord[9] = 10800.0F;

        fPtCoord[10] = re;
        fPtCoord[11] = 10800.0F;

        fPtCoord[12] = ro;
        fPtCoord[13] = ri;

        fPtCoord[14] = ro;
        fPtCoord[15] = rg;

        fPtCoord[16] = rn;
        fPtCoord[17] = rg;

        fPtCoord[18] = rn;
        fPtCoord[19] = rh;
        // Twenty floats make ten points; close() returns to the apex.
        PathPointsBuilder.lineToPoints(path6, sp, fPtCoord, 20);
        path6.close();
        path6.transform(zm);
        paths[6] = path6;
        pathModes[6] = 4;

        // Init path 8
        Path path7 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[7] = true;
        fPtCoord[0] = rn;
        fPtCoord[1] = rh;
        PathPointsBuilder.moveToPoints(path7, sp, fPtCoord);

        // This line retraces the roof segment between the two chimney feet.
        pathModes[7] = -1;
        fPtCoord[0] = ro;
        fPtCoord[1] = ri;
        PathPointsBuilder.lineToPoints(path7, sp, fPtCoord, 2);
        path7.transform(zm);
        paths[7] = path7;

        pathModes[7] = 0;

        // Init path 9
        Path path8 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[8] = true;
        fPtCoord[0] = rk;
        fPtCoord[1] = 10800.0F;
        PathPointsBuilder.moveToPoints(path8, sp, fPtCoord);

        pathModes[8] = -1;
        // The eave line runs across the wall tops at mid-height, from rk to rp.
        fPtCoord[0] = rp;
        fPtCoord[1] = 10800.0F;
        PathPointsBuilder.lineToPoints(path8, sp, fPtCoord, 2);
        path8.transform(zm);
        paths[8] = path8;

        pathModes[8] = 0;

        // Init path 10
        Path path9 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[9] = true;
        // The door rises from the floor re to rj (3/4 of the box) and is left open at the bottom.
        fPtCoord[0] = rl;
        fPtCoord[1] = re;
        PathPointsBuilder.moveToPoints(path9, sp, fPtCoord);

        fPtCoord[0] = rl;
        fPtCoord[1] = rj;

        fPtCoord[2] = rm;
        fPtCoord[3] = rj;

        fPtCoord[4] = rm;
        fPtCoord[5] = re;
        PathPointsBuilder.lineToPoints(path9, sp, fPtCoord, 6);
        path9.transform(zm);
        paths[9] = path9;

        pathModes[9] = 3;

        // Init path 11
        Path path10 = new Path();
        sp.set(0.0F, 0.0F);

        pathFilled[10] = true;
        // Roof triangle from the apex to both eaves and back to the apex, with no close().
        fPtCoord[0] = 10800.0F;
        fPtCoord[1] = rd;
        PathPointsBuilder.moveToPoints(path10, sp, fPtCoord);

        fPtCoord[0] = rd;
        fPtCoord[1] = 10800.0F;

        fPtCoord[2] = re;
        fPtCoord[3] = 10800.0F;

        fPtCoord[4] = 10800.0F;
        fPtCoord[5] = rd;
        PathPointsBuilder.lineToPoints(path10, sp, fPtCoord, 6);
        path10.transform(zm);
        paths[10] = path10;

        pathModes[10] = 3;

        // set text rect
        textRect.set((int) (k2 * sx + dx), (int) (k2 * sy + dy), (int) (sx * rb + dx), (int) (sy * rb + dy));
    }

    @Override
    public final int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjustment(int index) {
        // Only index 0 exists, matching getAdjustmentCount() == 1. Any other index throws.
        switch (index) {
            case 0:
                return 1350;
        }
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }
}
