/*
 * Turns the two current adjustments into one closed block-arc path in paths[0] and a text
 * rectangle in textRect. Both are worked out in shape units and mapped to bounds by the same
 * scale-then-translate step; the count and default methods tell ShapeBase how many adjustments and
 * paths to expect.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * blockArc preset computed in a 21600 x 21600 space and then scaled to bounds. adjustments[0] is
 * read as the angle and adjustments[1] as the thickness.
 */
public final class BlockArcShape extends ShapeBase
{
    @Override
    public final int getAdjustmentCount() { return 2; }

    @Override
    public final int getPathCount() { return 1; }

    @Override
    protected final boolean hasCenterPoints() { return false; }

    @Override
    protected final int getDefaultAdjustment(int index)
    {
        // Defaults are raw adjustment values for index 0 and 1; any other index throws, matching
        // getAdjustmentCount of 2.
        if (index == 0) return 11796480;
        if (index == 1) return 5400;
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final void computePaths()
    {
        PointF startPoint = new PointF();
        float[] arcParams = new float[12];
        Matrix matrix = new Matrix();
        // shape geometry is defined in a 21600 x 21600 coordinate space
        float scaleX = bounds.width() / 21600.0F;
        float scaleY = bounds.height() / 21600.0F;
        float left = bounds.left;
        float top = bounds.top;
        // Scaling is applied before translating, so a shape-unit point (x, y) lands at (x*scaleX +
        // left, y*scaleY + top); for bounds 216 wide at left 10, x = 10800 maps to 118.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        float angle = adjustments[0];
        float thickness = adjustments[1];
        float negAngle = 0.0F - angle;
        float pinned180 = pin(angle, 0.0F, 180.0F);
        float pinned90 = pin(angle, 0.0F, 90.0F);
        // The sweep starts as twice the angle pinned to 0..90, so a pinned value of 45 gives a
        // sweep of 90.
        float sweep = 2.0F * pinned90 / 1.0F;
        float pinnedReverse = pin(angle, 90.0F, 0.0F);
        float reverseSweep = 2.0F * pinnedReverse / 1.0F;
        if (pin(Math.abs(angle), 0.0F, 90.0F) > 0.0F) sweep = reverseSweep;

        float pinnedSweep = pin(sweep, 0.0F, 360.0F);
        if (sweep > 0.0F) sweep = pinnedSweep;
        float pinnedSweep2 = pin(sweep, 0.0F, 360.0F);
        if (sweep > 0.0F) sweep = pinnedSweep2;
        float negSweep = 0.0F - sweep;
        // With the default thickness of 5400 this gives 5400/2 + 5400 = 8100.
        float innerRadius = 1.0F * thickness / 2.0F + 5400.0F - 0.0F;
        xOnArc(innerRadius, angle);
        yOnArc(innerRadius, angle);
        float outerX = xOnArc(10800.0F, angle);
        float outerY = yOnArc(10800.0F, angle);
        float thicknessY = yOnArc(thickness, angle);
        // Adding 10800 moves these centre-relative arc points into the 0..21600 square, so an
        // offset of 0 lands on the centre line.
        float textLeft = outerX + 10800.0F - 0.0F;
        float arcEndY = outerY + 10800.0F - 0.0F;
        float thicknessEndY = thicknessY + 10800.0F - 0.0F;
        float leftCandidate = pinned90 > 0.0F ? 0.0F : textLeft;
        if (!(angle > 0.0F)) leftCandidate = 0.0F;
        if (pinnedReverse > 0.0F) textLeft = leftCandidate;
        // The right text edge mirrors the left about the centre: a left edge of 3000 gives 18600.
        float textRight = 21600.0F - textLeft;
        float textTop = !(pinnedReverse > 0.0F) ? 0.0F : (angle > 0.0F ? (pinned90 > 0.0F ? 0.0F : thicknessEndY) : arcEndY);
        float textBottom = !(pinnedReverse > 0.0F) ? thicknessEndY : (pinned90 > 0.0F ? arcEndY : 21600.0F);
        Path path = new Path();
        startPoint.set(0.0F, 0.0F);
        flags[0] = true;
        // One call receives two groups of six values: thickness as both radii with start negAngle
        // and sweep, then 10800 in the next four slots with start pinned180 and the opposite
        // sweep.
        arcParams[0] = 10800.0F;
        arcParams[1] = 10800.0F;
        arcParams[2] = thickness;
        arcParams[3] = thickness;
        arcParams[4] = negAngle;
        arcParams[5] = sweep;
        arcParams[6] = 10800.0F;
        arcParams[7] = 10800.0F;
        arcParams[8] = 10800.0F;
        arcParams[9] = 10800.0F;
        arcParams[10] = pinned180;
        arcParams[11] = negSweep;
        PathPointsBuilder.relArcToPoints(path, startPoint, arcParams);
        // The path is closed in shape units before the matrix is applied, so the closing segment
        // is scaled with the rest.
        path.close();
        path.transform(matrix);
        paths[0] = path;
        // Each edge is mapped by hand and truncated to int; a left edge of 3000 with scaleX 0.01
        // and left 5 becomes 35.
        textRect.set((int)(textLeft * scaleX + left), (int)(textTop * scaleY + top), (int)(scaleX * textRight + left), (int)(scaleY * textBottom + top));
    }
}
