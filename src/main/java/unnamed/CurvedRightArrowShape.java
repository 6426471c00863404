/*
 * Builds a curved right arrow as three Path outlines in a 21600 by 21600 design space.
 * computePaths turns the three adjustments into guide values and writes coordinate lists into one
 * reused float array. PathPointsBuilder appends those lists as arcs and lines to each Path, and
 * each finished Path is mapped onto bounds with one matrix. textRect is set last from the same
 * guide values. Paths 0 and 2 are closed while path 1 stays an open arc list; getDefaultAdjustment
 * returns 12960, 19440 and 14400 for indexes 0 to 2.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class CurvedRightArrowShape extends ShapeBase
{  
    @Override
    public final int getAdjustmentCount()
    {
        return 3;
    }  
    
    @Override
    protected final int getDefaultAdjustment(final int i)
    {
        // Indexes outside 0 to 2 reach the final branch and throw IndexOutOfBoundsException naming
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
            return 14400;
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
        final Matrix transform = new Matrix();
        // The divisor is a float literal, so the division is in float and bounds narrower than
        // 21600 give a fraction, not 0.
        final float stretchX = bounds.width() / 21600f;
        final float stretchY = bounds.height() / 21600f;
        final float offsetX = bounds.left;
        final float offsetY = bounds.top;
        // Scale is applied before the translation, so a design point maps to x*stretchX+left;
        // swapping the order would scale the offset too.
        transform.preScale(stretchX, stretchY);
        transform.postTranslate(offsetX, offsetY);
        
        final float position0 = adjustments[0];
        final float position1 = adjustments[1];
        final float position2 = adjustments[2];
        
        // With defaults 12960, 19440 and 14400: position_3_r_minus_1_hd = 15120, its half 7560,
        // position_3_r_2_minus_1_d = 17280, position_3_r_1_plus_1_d = (17280+19440-12960)/2 =
        // 11880 and position_4_wd_plus_1_rd = 17280.
        final float position_3_r_minus_1_hd = 21600f + position0 - position1;
        final float position_3_r_1_minus_1_d = 1f * position_3_r_minus_1_hd / 2f;
        final float position_3_r_2_minus_1_d = position1 + position1 - 21600f;
        final float position_3_r_1_plus_1_d = (position_3_r_2_minus_1_d + position1 - position0) * 1f / 2f;
        final float position_4_wd_plus_1_rd = (21600f + position0) / 2f;
        // Adjustment 2 enters as 21600 minus it, 7200 by default, and goes to computeOffset
        // together with 21600 and the half height 7560.
        final float position_4_xd_minus_1_rd = 21600f - position2;
        final float offset = computeOffset(position_4_xd_minus_1_rd, 21600f, position_3_r_1_minus_1_d);
        // This value, position_1_neg_xd_plus_1_rd, position_1_neg_yd_plus_1_rd and
        // position_3_r_3_plus_1_d all add offset, so they move with adjustment 2.
        final float position_4_yd_minus_1_rd = position_3_r_1_minus_1_d + offset - 0f;
        final float position_1_neg_xd_plus_1_rd = position_4_yd_minus_1_rd + position1 - 21600f;
        final float position_1_neg_yd_plus_1_rd = offset + position_3_r_1_plus_1_d - 0f;
        final float position_3_r_3_plus_1_d = 21600f + position_1_neg_xd_plus_1_rd - position0;
        // By default position_Xd_minus_rd = 17280-12960 = 4320 and halfSum = (7560+11880)/2 =
        // 9720; neither depends on adjustment 2.
        final float position_Xd_minus_rd = position_3_r_2_minus_1_d + 0f - position0;
        final float halfSum = (position_3_r_1_minus_1_d + position_3_r_1_plus_1_d) / 2f;
        // The point (position_y3_d_minus_halfsum, halfSum) appears in the arc lists of all three
        // paths, so changing this value moves each of them.
        final float position_y3_d_minus_halfsum = 21600f - computeOffset(0f + halfSum - position_3_r_1_minus_1_d, position_3_r_1_minus_1_d, 21600f);
        computeOffset(0f + halfSum - (position0 + position1 - 21600f) * 1f / 2f, position_3_r_1_minus_1_d, 21600f);
        Math.sqrt(4.6656E8f - position_4_xd_minus_1_rd * position_4_xd_minus_1_rd / 1f);
        computeOffset((21600f - position0) * 1f / 2f, position0 * 1f / 2f, 21600f);
        // Text top is a quarter of position_3_r_minus_1_hd and text bottom is position1 minus it,
        // 3780 and 15660 by default.
        final float textTop = 1f * position_3_r_1_minus_1_d / 2f;
        final float textBottom = 0f + position1 - textTop;
        
        final Path path = new Path();
        
        // arc_c is reset to (0,0) before each path, so every path starts its builder calls with
        // the same value.
        arc_c.set(0f, 0f);
        pathFilled[0] = true;
        // arc_r is reused for every builder call; the count passed matches the entries just
        // written, and entries past it keep the previous call's values.
        arc_r[0] = 0f;                          arc_r[1] = 0f;
        arc_r[2] = 43200f;                      arc_r[3] = position_3_r_minus_1_hd;
        arc_r[4] = 21600f;                      arc_r[5] = 0f;
        arc_r[6] = 0f;                          arc_r[7] = position_3_r_1_minus_1_d;
        arc_r[8] = 0f;                          arc_r[9] = position_Xd_minus_rd;
        arc_r[10] = 43200f;                     arc_r[11] = position1;
        arc_r[12] = 0f;                         arc_r[13] = position_3_r_1_plus_1_d;
        arc_r[14] = position2;                  arc_r[15] = position_1_neg_yd_plus_1_rd;
        
        // The sweep arcs, the line list and the positive arcs are appended to one Path in this
        // order, which fixes the point order of the outline.
        PathPointsBuilder.arcToSweepPoints( path, arc_c, arc_r, 16 );
        
        arc_r[0] = position2;                   arc_r[1] = position_3_r_3_plus_1_d;
        arc_r[2] = 21600f;                      arc_r[3] = position_4_wd_plus_1_rd;
        arc_r[4] = position2;                   arc_r[5] = position_1_neg_xd_plus_1_rd;
        
        PathPointsBuilder.lineToPoints( path, arc_c, arc_r, 6 );
        
        arc_r[0] = 0f;                          arc_r[1] = 0f;
        arc_r[2] = 43200f;                      arc_r[3] = position_3_r_minus_1_hd;
        arc_r[4] = position2;                   arc_r[5] = position_4_yd_minus_1_rd;
        arc_r[6] = position_y3_d_minus_halfsum; arc_r[7] = halfSum;
        arc_r[8] = 0f;                          arc_r[9] = position_Xd_minus_rd;
        arc_r[10] = 43200f;                     arc_r[11] = position1;
        arc_r[12] = position_y3_d_minus_halfsum; arc_r[13] = halfSum;
        arc_r[14] = 21600f;                     arc_r[15] = position_Xd_minus_rd;
        
        PathPointsBuilder.arcToPositivePoints( path, arc_c, arc_r, 16 );
        
        // transform follows close because Path.transform maps only the points already in the Path.
        path.close();
        path.transform( transform );
        
        paths[0] = path;
        pathModes[0] = 0;
        
        
        final Path path1 = new Path();
        
        arc_c.set(0f, 0f);
        pathFilled[1] = true;
        arc_r[0] = 0f;                          arc_r[1] = 0f;
        arc_r[2] = 43200f;                      arc_r[3] = position_3_r_minus_1_hd;
        arc_r[4] = 0f;                          arc_r[5] = position_3_r_1_minus_1_d;
        arc_r[6] = position_y3_d_minus_halfsum; arc_r[7] = halfSum;
        
        PathPointsBuilder.arcToSweepPoints( path1, arc_c, arc_r, 8 );
        pathModes[1] = -1;
        // Path 1 is transformed without close, so it stays an open arc list.
        path1.transform( transform );
        paths[1] = path1;
        pathModes[1] = 0;
        
        
        final Path path2 = new Path();
        
        arc_c.set(0f, 0f);
        pathFilled[2] = true;
        // The first list shares its opening 6 entries with path 0's first list but ends at
        // (position_y3_d_minus_halfsum, halfSum); the second list equals the last 8 entries of
        // path 0's third list.
        arc_r[0] = 0f;                          arc_r[1] = 0f;
        arc_r[2] = 43200f;                      arc_r[3] = position_3_r_minus_1_hd;
        arc_r[4] = 21600f;                      arc_r[5] = 0f;
        arc_r[6] = position_y3_d_minus_halfsum; arc_r[7] = halfSum;
        
        PathPointsBuilder.arcToSweepPoints( path2, arc_c, arc_r, 8 );
        
        arc_r[0] = 0f;                          arc_r[1] = position_Xd_minus_rd;
        arc_r[2] = 43200f;                      arc_r[3] = position1;
        arc_r[4] = position_y3_d_minus_halfsum; arc_r[5] = halfSum;
        arc_r[6] = 21600f;                      arc_r[7] = position_Xd_minus_rd;
        
        PathPointsBuilder.arcToPositivePoints( path2, arc_c, arc_r, 8 );
        
        path2.close();
        path2.transform( transform );
        paths[2] = path2;
        pathModes[2] = 4;
        
        
        // The fixed 2893.7988 and 18706.201 sit equally far from the centre 10800; each edge is
        // value times scale plus offset, truncated by the int cast.
        textRect.set(
                (int) (2893.7988f * stretchX + offsetX),
                (int) (textTop * stretchY + offsetY),
                (int) (stretchX * 18706.201f + offsetX),
                (int) (stretchY * textBottom + offsetY));        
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
