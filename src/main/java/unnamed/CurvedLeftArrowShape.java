/*
 * Builds a curved left arrow as three android.graphics.Path outlines in a 21600 by 21600 design
 * space and scales them onto bounds. computePaths turns the three adjustments into guide values
 * and feeds coordinate lists through the PathPointsBuilder helpers into each Path. It then maps
 * every Path with one matrix and sets textBox from the same guide values. getDefaultAdjustment
 * returns 12960, 19440 and 7200 for indexes 0 to 2, and the counts of three match the entries of
 * adjustments read and of paths filled.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class CurvedLeftArrowShape extends ShapeBase
{
    @Override
    public final int getAdjustmentCount() { return 3; }
    @Override
    public final int getPathCount()   { return 3; }

    @Override
    protected final boolean hasCenterPoints()
    {
        return false;
    }


    @Override
    protected final int getDefaultAdjustment(int index)
    {
        // Only indexes 0 to 2 have a value; any other index, negative included, leaves the switch
        // and throws with the index as its message.
        switch (index)
        {
        case 0  : return 12960;
        case 1  : return 19440;
        case 2  : return 7200;
        }

        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final void computePaths()
    {
        float       width        = 21600;
        float       height       = 21600;

        // The (float) cast applies to bounds.width() before dividing, so the division is in float
        // and narrow bounds give a fraction rather than 0; bounds 216 wide give scaleX 0.01.
        float       scaleX       = (float) bounds.width()/width;
        float       scaleY       = (float) bounds.height()/height;
        float       translateX   = (float) bounds.left;
        float       translateY   = (float) bounds.top;

        PointF      c            = new PointF();
        float[]     p            = new float      [16];
        Matrix      centering    = new Matrix();

        // ***************************************************************************
        //  This matrix maps the 21600 x 21600 shape coordinates onto the bounds.

        centering.preScale    (scaleX, scaleY);
        // Scaling is set first and the translation appended after, so a point maps to
        // x*scaleX+left; in the reverse order the offset itself would be scaled.
        centering.postTranslate(translateX, translateY);

        float adj1 = adjustments[0];
        float adj2 = adjustments[1];
        float adj3 = adjustments[2];

        // With the default adjustments 12960, 19440 and 7200, ss2 = (21600+12960-19440)/2 = 7560,
        // xmid = (38880-21600+19440-12960)/2 = 11880, xkd = 17280, yArc = 4320 and ymid = 9720.
        float  ss2 = 1f*(21600+adj1-adj2)/2;
        float xmid = (2f*adj2-21600f+adj2-adj1)*1f/2;
        float xkd = 1f*(21600+adj1)/2;
        float x11 = computeValue (adj3,21600f,ss2);
        // yTop, yLow and yEdge all build on x11 from computeValue; by default yLow is yTop-2160
        // and yEnd is yLow+8640.
        float yTop = ss2+x11;
        float yLow = yTop+adj2-21600f;
        float yEdge = x11+xmid;
        float yEnd = 21600f+yLow-adj1;
        float yArc = 2f*adj2-21600f-adj1;
        float ymid = (ss2+xmid)/2f;
        float x12 = computeValue (ymid-ss2,ss2,21600f);

        Math.sqrt(4.6656E08f - adj3*adj3/1f);
        computeValue ((21600f-adj1)*1f/2f, adj1*1f/2f, 21600f);

        // With the defaults the text box runs from yg = 3780 to y = 19440-3780 = 15660.
        float yg = 1.0f * ss2/2;

        float y = adj2-yg;

        // ***************************************************************************
        //  Path 0

        Path       left   = new Path();

        ////////////////////
        c.set(0,0);
        pathFilled[0] = true;

        // p is reused by every builder call; the count passed equals the entries just written, and
        // entries past it keep the previous call's values.
        p[0]= -21600f; p[1] = 0;
        p[2]= 21600f;  p[3] = 21600f+adj1-adj2;
        p[4]= 0f;      p[5] = 0f;
        p[6]= 21600f;  p[7] = ss2;
        p[8]= -21600f; p[9] = yArc;

        p[10]=21600f;  p[11] = adj2;
        p[12]=21600f;  p[13] = xmid;
        p[14]=adj3;    p[15] = yEdge;

        // The three calls append to one Path in sequence, so reordering them changes the point
        // order of the outline.
        PathPointsBuilder.arcToFlagPoints (left, c, p, 16);

        ////////////////////
        p[0] = adj3;  p[1] = yEnd;
        p[2] = 0;     p[3] = xkd;
        p[4] = adj3;  p[5] = yLow;
        PathPointsBuilder.lineToPoints (left, c, p, 6);

        ////////////////////
        p[0]=-21600f; p[1]=0;
        p[2]=21600f;  p[3]=21600f+adj1-adj2;

        p[4]=adj3;    p[5]=yTop;
        p[6]=x12;     p[7]=ymid;

        p[8]=-21600f;  p[9]=yArc;
        p[10]=21600f;  p[11]=adj2;
        p[12]=x12; p[13]=  ymid;

        p[14]=0;       p[15]=yArc;

        PathPointsBuilder.arcToPoints (left, c, p, 16);

        // Path.transform maps only the points already in the Path, so it must follow every segment
        // and close; later additions would stay in design units.
        left.close();
        left.transform(centering);
        paths[0] = left;
        pathFillModes[0]  = 0;


        // ***************************************************************************
        //  Path 1

        ////////////////////
        Path       middle  = new Path();
        // c is reset to (0,0) at the start of each path, so every path begins its builder calls
        // with the same value.
        c.set(0,0);
        pathFilled[1] = true;

        p[0] = -21600f;         p[1] = yArc;
        p[2] = 21600f;          p[3] = adj2;
        p[4] = 21600f;          p[5] = xmid;
        p[6] = x12;             p[7] = ymid;

        PathPointsBuilder.arcToSweepPoints (middle, c, p, 8);
        pathFillModes[1] = -1;
        // Unlike paths 0 and 2, this path is transformed without close, so it stays an open arc
        // list.
        middle.transform(centering);
        paths[1] = middle;
        pathFillModes[1]  = 0;

        // ***************************************************************************
        //  Path 2

        ////////////////////
        Path       right   = new Path();
        c.set(0,0);
        pathFilled[2] = true;

        p[0] = -21600f;  p[1] = 0f;
        p[2] = 21600f;   p[3] = 21600f+adj1-adj2;
        p[4] = 0f;       p[5] = 0;
        p[6] = 21600f;   p[7] = ss2;

        PathPointsBuilder.arcToFlagPoints (right, c, p, 8);

        ////////////////////
        p[0] =-(21600f); p[1]= yArc;
        p[2] = 21600f;   p[3]= adj2;
        p[4] = 21600f;   p[5]= xmid;
        p[6] = 0f;       p[7]= yArc;

        PathPointsBuilder.arcToPoints (right, c, p, 8);

        right.close();
        right.transform(centering);
        paths[2] = right;

        pathFillModes[2]  = 4;

        // Each edge is mapped as value times scale plus offset and truncated by the int cast;
        // 2893.7988 and 18706.201 lie equally far from the design centre 10800.
        textBox.set((int)(scaleX*2893.7988f           +translateX), (int)(scaleY*yg    +translateY),
                    (int)(scaleX*18706.201f           +translateX), (int)(scaleY*y     +translateY));
    }
}
