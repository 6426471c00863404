/*
 * Builds three Path outlines for a curved up arrow and scales them onto bounds. computePaths
 * derives guide values from the three adjustments and writes coordinate pairs into one reused
 * float array. PathPointsBuilder appends arcs and lines from that array to each Path, and each
 * finished Path is mapped with one matrix. textRect is set last; its left and right come from the
 * adjustments while its top and bottom are fixed. Paths 0 and 2 are closed, and path 1 stays an
 * open arc list.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * The same construction as CurvedRightArrowShape with the design axes swapped, so it bends along the other
 * direction; the design space is 21600 by 21600.
 */
public final class CurvedUpArrowShape extends ShapeBase
{

    @Override
    public final int getAdjustmentCount()
    {
        return 3;
    }


    @Override
    protected final int getDefaultAdjustment(final int i)
    {
        // Indexes outside 0 to 2 reach the last branch and throw IndexOutOfBoundsException naming
        // the index.
        if (i == 0)
        {
            return 12960;
        }
        else if (i == 1)
        {
            return 19440;
            
        }
        else if (i == 2)
        {
            // The default 7200 equals 21600 minus CurvedRightArrowShape's default 14400, so both default
            // shapes pass the same value to computeOffset.
            return 7200;
            
        }
        else
        {
            throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }


    @Override
    protected final boolean hasCenterPoints()
    {
        return false;
    }


    @Override
    protected final void computePaths()
    {
        final PointF arc_c = new PointF();
        final float arc_r[] = new float[16];
        final Matrix matrix = new Matrix();
        
        final float pathWidth = bounds.width();
        final float pathHeight = bounds.height();
        final float shapeWidth = 21600f;
        final float shapeHeight = 21600f;
        
        // pathWidth is already a float, so the scale is a fraction; bounds 432 wide give scaleX
        // 0.02.
        final float scaleX = pathWidth / shapeWidth;
        final float scaleY = pathHeight / shapeHeight;
        final float centerX = bounds.left;
        final float centerY = bounds.top;
        // Scaling comes before the translation, so a design point maps to x*scaleX+left; the
        // reverse order would scale the offset as well.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(centerX, centerY);
        
        final float position0 = adjustments[0];
        final float position1 = adjustments[1];
        final float position2 = adjustments[2];
        
        // With defaults 12960, 19440 and 7200: position_3_r_minus_1_hd = 15120, its half 7560,
        // position_3_r_2_minus_1_d = 17280, position_3_r_1_plus_1_d = 11880 and
        // position_4_wd_plus_1_rd = 17280.
        final float position_3_r_minus_1_hd = 21600f + position0 - position1;
        final float position_3_r_1_minus_1_d = 1f * position_3_r_minus_1_hd / 2f;
        final float position_3_r_2_minus_1_d = position1 + position1 - 21600f;
        final float position_3_r_1_plus_1_d = (position_3_r_2_minus_1_d + position1 - position0) * 1f / 2f;
        final float position_4_wd_plus_1_rd = (21600f + position0) / 2f;
        // Adjustment 2 is used directly here, where CurvedRightArrowShape uses 21600 minus it.
        final float offset = computeOffset(position2, 21600f, position_3_r_1_minus_1_d);
        // This value, position_1_neg_xd_plus_1_rd, position_1_neg_yd_plus_1_rd and
        // position_3_r_3_plus_1_d all include offset, so they follow adjustment 2.
        final float position_4_yd_minus_1_rd = position_3_r_1_minus_1_d + offset - 0f;
        final float position_1_neg_xd_plus_1_rd = position_4_yd_minus_1_rd + position1 - 21600f;
        final float position_1_neg_yd_plus_1_rd = offset + position_3_r_1_plus_1_d - 0f;
        final float position_3_r_3_plus_1_d = 21600f + position_1_neg_xd_plus_1_rd - position0;
        // By default position_Xd_minus_rd = 4320 and halfSum = 9720; neither depends on adjustment
        // 2.
        final float position_Xd_minus_rd = position_3_r_2_minus_1_d + 0f - position0;
        final float halfSum = (position_3_r_1_minus_1_d + position_3_r_1_plus_1_d) / 2f;
        // The result is used as it is, where CurvedRightArrowShape subtracts it from 21600.
        // (halfSum, halfSumOffset) then serves as a point in the arc lists of paths 0 and 1.
        final float halfSumOffset = computeOffset(0f + halfSum - position_3_r_1_minus_1_d, position_3_r_1_minus_1_d, 21600f);
        Math.sqrt(4.6656E8f - position2 * position2 / 1f);
        computeOffset((21600f - position0) * 1f / 2f, position0 * 1f / 2f, 21600f);
        // The text edges run horizontally here: textLeft 3780 and textRight 19440-3780 = 15660 by
        // default.
        final float textLeft = 1f * position_3_r_1_minus_1_d / 2f;
        final float textRight = 0f + position1 - textLeft;
        
        final Path arcPath = new Path();
        
        // arc_c is reset to (0,0) before each path, so every path starts its builder calls with
        // the same value.
        arc_c.set(0f, 0f);
        pathFilled[0] = true;
        // Each pair has the coordinates in the order opposite to CurvedRightArrowShape's, matching the
        // swapped axes.
        arc_r[0] = 0f;                          arc_r[1] = -21600f;
        arc_r[2] = position_3_r_minus_1_hd;     arc_r[3] = 21600f;
        arc_r[4] = 0f;                          arc_r[5] = 0f;
        arc_r[6] = position_3_r_1_minus_1_d;    arc_r[7] = 21600f;
        arc_r[8] = position_Xd_minus_rd;        arc_r[9] = -21600f;
        arc_r[10] = position1;                  arc_r[11] = 21600f;
        arc_r[12] = position_3_r_1_plus_1_d;    arc_r[13] = 21600f;
        arc_r[14] = position_1_neg_yd_plus_1_rd; arc_r[15] = position2;
        
        // arc_r is reused by every call; the count passed equals the entries just written, and
        // later entries keep the previous call's values.
        PathPointsBuilder.arcToSweepPoints( arcPath, arc_c, arc_r, 16 );
        
        // The line list visits x values position_3_r_3_plus_1_d, position_4_wd_plus_1_rd (17280 by
        // default) and position_1_neg_xd_plus_1_rd at y values position2, 0 and position2.
        arc_r[0] = position_3_r_3_plus_1_d;     arc_r[1] = position2;
        arc_r[2] = position_4_wd_plus_1_rd;     arc_r[3] = 0f;
        arc_r[4] = position_1_neg_xd_plus_1_rd; arc_r[5] = position2;
        
        PathPointsBuilder.lineToPoints( arcPath, arc_c, arc_r, 6 );
        
        arc_r[0] = 0f;                          arc_r[1] = -21600f;
        arc_r[2] = position_3_r_minus_1_hd;     arc_r[3] = 21600f;
        arc_r[4] = position_4_yd_minus_1_rd;    arc_r[5] = position2;
        arc_r[6] = halfSum;                     arc_r[7] = halfSumOffset;
        arc_r[8] = position_Xd_minus_rd;        arc_r[9] = -21600f;
        arc_r[10] = position1;                  arc_r[11] = 21600f;
        arc_r[12] = halfSum;                    arc_r[13] = halfSumOffset;
        arc_r[14] = position_Xd_minus_rd;       arc_r[15] = 0f;
        
        PathPointsBuilder.arcToPositivePoints( arcPath, arc_c, arc_r, 16 );
        arcPath.close();
        
        // Path.transform maps only the points already in the Path, so it runs after all segments
        // and close.
        arcPath.transform( matrix );
        paths[0] = arcPath;
        pathModes[0] = 0;
        
        final Path path1 = new Path();
        
        arc_c.set(0f, 0f);
        pathFilled[1] = true;
        arc_r[0] = position_Xd_minus_rd;        arc_r[1] = -21600f;
        arc_r[2] = position1;                   arc_r[3] = 21600f;
        arc_r[4] = position_3_r_1_plus_1_d;     arc_r[5] = 21600f;
        arc_r[6] = halfSum;                     arc_r[7] = halfSumOffset;
        
        // This path uses arcToFlagPoints, where CurvedRightArrowShape's second path uses arcToSweepPoints.
        PathPointsBuilder.arcToFlagPoints( path1, arc_c, arc_r, 8 );
        
        pathModes[1] = -1;
        // Path 1 is transformed without close, so it stays an open arc list.
        path1.transform( matrix );
        paths[1] = path1;
        pathModes[1] = 0;
        
        final Path path2 = new Path();
        
        arc_c.set(0f, 0f);
        pathFilled[2] = true;
        // The first list equals the first 8 entries of path 0's first list. The second keeps path
        // 1's first 6 entries and ends at (position_Xd_minus_rd, 0).
        arc_r[0] = 0f;                          arc_r[1] = -21600f;
        arc_r[2] = position_3_r_minus_1_hd;     arc_r[3] = 21600f;
        arc_r[4] = 0f;                          arc_r[5] = 0f;
        arc_r[6] = position_3_r_1_minus_1_d;    arc_r[7] = 21600f;
        
        PathPointsBuilder.arcToSweepPoints( path2, arc_c, arc_r, 8 );
        
        arc_r[0] = position_Xd_minus_rd;        arc_r[1] = -21600f;
        arc_r[2] = position1;                   arc_r[3] = 21600f;
        arc_r[4] = position_3_r_1_plus_1_d;     arc_r[5] = 21600f;
        arc_r[6] = position_Xd_minus_rd;        arc_r[7] = 0f;
        PathPointsBuilder.arcToPositivePoints( path2, arc_c, arc_r, 8 );
        
        path2.close();
        path2.transform( matrix );
        paths[2] = path2;
        pathModes[2] = 4;
        
        // Here the fixed 2893.7988 and 18706.201 bound the top and bottom and the guide values
        // bound the sides, the reverse of CurvedRightArrowShape. Each edge is value times scale
        // plus offset, truncated by the int cast.
        textRect.set(
            (int) (textLeft * scaleX + centerX),
            (int) (2893.7988f * scaleY + centerY),
            (int) (scaleX * textRight + centerX),
            (int) (scaleY * 18706.201f + centerY));
    }


    /**
     * Three, matching paths[0] to paths[2] written in computePaths.
     */
    @Override
    public final int getPathCount()
    {
        return 3;
    }
}
