/*
 * Builds a bevelled button whose symbol is one closed outline of straight runs and arcs, in a
 * 21600-unit design square scaled and shifted onto shapeBounds by one matrix. computePaths reads
 * the inset from adjustments[0] (default 1350) and derives the icon square and its eighth and
 * quarter lines from it. It fills paths, fillFlags and pathModes at the same index for seven
 * paths. The inset face, converted to pixels, goes into pathBounds.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class ActionButtonReturnShape extends ShapeBase {
    @Override
    public final int getAdjustmentCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        // Only index 0 has a default, as getAdjustmentCount reports one adjustment; anything else
        // throws.
        if (i == 0) {
            return 1350;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void computePaths() {
        PointF pointF = new PointF();
        // Eight floats is the longest batch passed, four points after the symbol's start; each arc
        // call uses only two.
        float[] coords = new float[8];
        Matrix matrix = new Matrix();
        float width = shapeBounds.width() / 21600.0f;
        float height = shapeBounds.height() / 21600.0f;
        float left = shapeBounds.left;
        float top = shapeBounds.top;
        // Scaling is applied before translation, so a design x becomes x * width + left; width and
        // height here hold scale factors, not sizes.
        matrix.preScale(width, height);
        matrix.postTranslate(left, top);
        float inset = adjustments[0];
        float farInset = 21600.0f - inset;
        // iconStart = 2700 + inset and iconEnd = 18900 - inset are symmetric about 10800, which is
        // therefore the icon's midpoint. At the default they are 4050 and 17550, giving iconSize
        // 13500.
        float iconStart = ((10800.0f + inset) - 8100.0f) - 0.0f;
        float iconEnd = ((8100.0f + farInset) - 10800.0f) - 0.0f;
        float iconSize = (iconEnd - iconStart) + 0.0f;
        // At the default the fractions come to quarter 7425, three-eighths 9112.5, five-eighths
        // 12487.5, three-quarters 14175 and seven-eighths 15862.5.
        float iconThreeQuarters = (((iconSize * 3.0f) / 4.0f) + iconStart) - 0.0f;
        float iconFiveEighths = (((iconSize * 5.0f) / 8.0f) + iconStart) - 0.0f;
        float iconQuarter = iconStart + ((1.0f * iconSize) / 4.0f) + 0.0f;
        float iconSevenEighths = (((iconSize * 7.0f) / 8.0f) + iconStart) - 0.0f;
        float iconThreeEighths = ((iconStart + ((iconSize * 3.0f) / 8.0f)) - 0.0f) + 0.0f;
        Path path = new Path();
        // pointF is reset before every path so each path's builder calls start from the same state
        // rather than what the previous path left.
        pointF.set(0.0f, 0.0f);
        this.fillFlags[0] = true;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path, pointF, coords);
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        // The relative step of 21600 along x from (0, 21600), then (21600, 0), completes the outer
        // square before close.
        PathPointsBuilder.relLineToPoints(path, pointF, coords);
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.lineToPoints(path, pointF, coords, 2);
        path.close();
        path.transform(matrix);
        this.paths[0] = path;
        this.pathModes[0] = 0;
        Path path2 = new Path();
        pointF.set(0.0f, 0.0f);
        this.fillFlags[1] = true;
        coords[0] = inset;
        coords[1] = inset;
        PathPointsBuilder.moveToPoints(path2, pointF, coords);
        this.pathModes[1] = -1;
        coords[0] = inset;
        coords[1] = farInset;
        coords[2] = farInset;
        coords[3] = farInset;
        coords[4] = farInset;
        coords[5] = inset;
        PathPointsBuilder.lineToPoints(path2, pointF, coords, 6);
        path2.close();
        path2.transform(matrix);
        this.paths[1] = path2;
        this.pathModes[1] = 0;
        Path path3 = new Path();
        pointF.set(0.0f, 0.0f);
        this.fillFlags[2] = true;
        // Paths 2 to 5 are open segments joining each outer corner to its inner corner, and are
        // not closed.
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path3, pointF, coords);
        this.pathModes[2] = -1;
        coords[0] = inset;
        coords[1] = inset;
        PathPointsBuilder.lineToPoints(path3, pointF, coords, 2);
        path3.transform(matrix);
        this.paths[2] = path3;
        this.pathModes[2] = 0;
        Path path4 = new Path();
        pointF.set(0.0f, 0.0f);
        this.fillFlags[3] = true;
        coords[0] = 0.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.moveToPoints(path4, pointF, coords);
        this.pathModes[3] = -1;
        coords[0] = inset;
        coords[1] = farInset;
        PathPointsBuilder.lineToPoints(path4, pointF, coords, 2);
        path4.transform(matrix);
        this.paths[3] = path4;
        this.pathModes[3] = 0;
        Path path5 = new Path();
        pointF.set(0.0f, 0.0f);
        this.fillFlags[4] = true;
        coords[0] = 21600.0f;
        coords[1] = 21600.0f;
        PathPointsBuilder.moveToPoints(path5, pointF, coords);
        this.pathModes[4] = -1;
        coords[0] = farInset;
        coords[1] = farInset;
        PathPointsBuilder.lineToPoints(path5, pointF, coords, 2);
        path5.transform(matrix);
        this.paths[4] = path5;
        this.pathModes[4] = 0;
        Path path6 = new Path();
        pointF.set(0.0f, 0.0f);
        this.fillFlags[5] = true;
        coords[0] = 21600.0f;
        coords[1] = 0.0f;
        PathPointsBuilder.moveToPoints(path6, pointF, coords);
        this.pathModes[5] = -1;
        coords[0] = farInset;
        coords[1] = inset;
        PathPointsBuilder.lineToPoints(path6, pointF, coords, 2);
        path6.transform(matrix);
        this.paths[5] = path6;
        this.pathModes[5] = 0;
        Path path7 = new Path();
        pointF.set(0.0f, 0.0f);
        this.fillFlags[6] = true;
        // At the default the outline starts at (17550, 7425) and rises to (14175, 4050). It drops
        // to (10800, 7425), moves in to (12487.5, 7425) and goes down to (12487.5, 12487.5).
        coords[0] = iconEnd;
        coords[1] = iconQuarter;
        PathPointsBuilder.moveToPoints(path7, pointF, coords);
        coords[0] = iconThreeQuarters;
        coords[1] = iconStart;
        coords[2] = 10800.0f;
        coords[3] = iconQuarter;
        coords[4] = iconFiveEighths;
        coords[5] = iconQuarter;
        coords[6] = iconFiveEighths;
        coords[7] = iconFiveEighths;
        PathPointsBuilder.lineToPoints(path7, pointF, coords, 8);
        coords[0] = 10800.0f;
        coords[1] = iconThreeQuarters;
        // Each arc call passes one end point (two floats), and the direction alternates:
        // counter-clockwise here to (10800, 14175) at the default, then clockwise to (7425,
        // 12487.5).
        PathPointsBuilder.cornerArcsCcw(path7, pointF, coords, 2);
        coords[0] = iconThreeEighths;
        coords[1] = iconThreeQuarters;
        PathPointsBuilder.lineToPoints(path7, pointF, coords, 2);
        coords[0] = iconQuarter;
        coords[1] = iconFiveEighths;
        PathPointsBuilder.cornerArcsCw(path7, pointF, coords, 2);
        coords[0] = iconQuarter;
        coords[1] = iconQuarter;
        coords[2] = iconStart;
        coords[3] = iconQuarter;
        coords[4] = iconStart;
        coords[5] = iconFiveEighths;
        // This run climbs to iconQuarter, goes out to the icon's left edge and back down to
        // five-eighths, and the next counter-clockwise arc sweeps to (9112.5, 17550) on the bottom
        // edge.
        PathPointsBuilder.lineToPoints(path7, pointF, coords, 6);
        coords[0] = iconThreeEighths;
        coords[1] = iconEnd;
        PathPointsBuilder.cornerArcsCcw(path7, pointF, coords, 2);
        coords[0] = 10800.0f;
        coords[1] = iconEnd;
        PathPointsBuilder.lineToPoints(path7, pointF, coords, 2);
        coords[0] = iconSevenEighths;
        coords[1] = iconFiveEighths;
        // The last clockwise arc ends at (15862.5, 12487.5), and the straight rise to (15862.5,
        // 7425) plus close returns to the start's y.
        PathPointsBuilder.cornerArcsCw(path7, pointF, coords, 2);
        coords[0] = iconSevenEighths;
        coords[1] = iconQuarter;
        PathPointsBuilder.lineToPoints(path7, pointF, coords, 2);
        path7.close();
        path7.transform(matrix);
        this.paths[6] = path7;
        // Mode 3 marks the symbol; the other six slots end at 0.
        this.pathModes[6] = 3;
        // The casts truncate toward zero, so for positive coordinates a fractional pixel edge
        // rounds down.
        this.pathBounds.set((int) ((inset * width) + left), (int) ((inset * height) + top), (int) ((width * farInset) + left), (int) ((farInset * height) + top));
    }

    @Override
    public final int getPathCount() {
        // Seven matches indexes 0 to 6 written in computePaths.
        return 7;
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }
}
