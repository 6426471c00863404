/*
 * Builds ten paths for a bevelled rectangle in a shape space held to one uniform scale. They are
 * the outer rectangle, an inner rectangle inset by the single adjustment, four corner-to-corner
 * diagonals and four closed side faces. Every coordinate goes through scaled with the unit width
 * or height before a matrix that scales and then offsets maps it to pixels. Each face gets its own
 * types code, and outRect is set to the inner rectangle for text.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class BevelShape extends ShapeBase
{

    public BevelShape()
    {
    }

    @Override
    protected final boolean hasCenterPoints()
    {
        return true;
    }

    @Override
    protected final void computePaths()
    {
        // pointf and af are shared by all ten paths; pointf is reset to the origin before each one
        // and af is refilled, so only the entries a call reads matter.
        PointF pointf = new PointF();

        float af[] = new float[6];
        Matrix matrix = new Matrix();
        // One uniform scale keeps the shape from stretching. For bounds of 216x432, scale = min(0.01,
        // 0.02) = 0.01, so width = 21600 and height = 43200 units.
        float scale = Math.min((float)bounds.width() / 21600F, (float)bounds.height() / 21600F);
        float width = (float)bounds.width() / scale;
        float height = (float)bounds.height() / scale;
        float left = bounds.left;
        float top = bounds.top;
        // The same factor goes on both axes, then the offset; the pixel rectangle for outRect at
        // the end repeats this by hand.
        matrix.preScale(scale, scale);
        matrix.postTranslate(left, top);
        // With the default of 2700, the inset runs from 2700 to insetEnd = 18900 on both axes.
        float inset = adjustValues[0];
        // An inset above 10800 puts insetEnd below inset, so the inner corners swap sides.
        float insetEnd = 21600F - inset;
        // Path 0, the outer rectangle: a move to (0, 0) and a line to (0, 21600), then a relative
        // step given by (21600, 0), then a line to (21600, 0) before closing.
        Path apath[] = paths;
        Path path = new Path();
        pointf.set(0.0F, 0.0F);
        // Every one of the ten paths, the open diagonals too, is marked filled.
        pathFilled[0] = true;
        af[0] = scaled(0.0F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.moveToPoints(path, pointf, af);
        af[0] = scaled(0.0F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.lineToPoints(path, pointf, af, 2);
        af[0] = scaled(21600F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.relLineToPoints(path, pointf, af);
        af[0] = scaled(21600F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.lineToPoints(path, pointf, af, 2);
        path.close();
        path.transform(matrix);
        apath[0] = path;
        types[0] = 0;

        // Path 1, the inner rectangle: the move to (inset, inset), then three points from one
        // six-entry call, closed.
        Path apath1[] = paths;
        Path path1 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[1] = true;
        af[0] = scaled(inset, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.moveToPoints(path1, pointf, af);
        types[1] = -1;
        af[0] = scaled(inset, width);
        af[1] = scaled(insetEnd, height);
        af[2] = scaled(insetEnd, width);
        af[3] = scaled(insetEnd, height);
        af[4] = scaled(insetEnd, width);
        af[5] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path1, pointf, af, 6);
        path1.close();
        path1.transform(matrix);
        apath1[1] = path1;
        types[1] = 0;

        // Paths 2 to 5 are open two-point lines from each outer corner to the inner corner beside
        // it: top-left here, then bottom-left, bottom-right and top-right.
        Path apath2[] = paths;
        Path path2 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[2] = true;
        af[0] = scaled(0.0F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.moveToPoints(path2, pointf, af);
        types[2] = -1;
        af[0] = scaled(inset, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path2, pointf, af, 2);
        // No close call, so each diagonal stays a single open segment.
        path2.transform(matrix);
        apath2[2] = path2;
        types[2] = 0;

        Path apath3[] = paths;
        Path path3 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[3] = true;
        af[0] = scaled(0.0F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.moveToPoints(path3, pointf, af);
        types[3] = -1;
        af[0] = scaled(inset, width);
        af[1] = scaled(insetEnd, height);
        PathPointsBuilder.lineToPoints(path3, pointf, af, 2);
        path3.transform(matrix);
        apath3[3] = path3;
        types[3] = 0;

        Path apath4[] = paths;
        Path path4 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[4] = true;
        af[0] = scaled(21600F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.moveToPoints(path4, pointf, af);
        types[4] = -1;
        af[0] = scaled(insetEnd, width);
        af[1] = scaled(insetEnd, height);
        PathPointsBuilder.lineToPoints(path4, pointf, af, 2);
        path4.transform(matrix);
        apath4[4] = path4;
        types[4] = 0;

        Path apath5[] = paths;
        Path path5 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[5] = true;
        af[0] = scaled(21600F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.moveToPoints(path5, pointf, af);
        types[5] = -1;
        af[0] = scaled(insetEnd, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path5, pointf, af, 2);
        path5.transform(matrix);
        apath5[5] = path5;
        types[5] = 0;

        // Path 6, bottom face: bottom-left corner, the two lower inner corners, bottom-right
        // corner; its first line goes back to the move point itself.
        Path apath6[] = paths;
        Path path6 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[6] = true;
        af[0] = scaled(0.0F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.moveToPoints(path6, pointf, af);
        af[0] = scaled(0.0F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        af[0] = scaled(inset, width);
        af[1] = scaled(insetEnd, height);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        af[0] = scaled(insetEnd, width);
        af[1] = scaled(insetEnd, height);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        af[0] = scaled(21600F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        path6.close();
        path6.transform(matrix);
        apath6[6] = path6;
        // Paths 0 to 5 end with type 0, while each face keeps its own: bottom 4, right 3, top 2,
        // left 1.
        types[6] = 4;

        // Path 7, right face: bottom-right corner, the two right inner corners, top-right corner.
        Path apath7[] = paths;
        Path path7 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[7] = true;
        af[0] = scaled(21600F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.moveToPoints(path7, pointf, af);
        af[0] = scaled(insetEnd, width);
        af[1] = scaled(insetEnd, height);
        PathPointsBuilder.lineToPoints(path7, pointf, af, 2);
        af[0] = scaled(insetEnd, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path7, pointf, af, 2);
        af[0] = scaled(21600F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.lineToPoints(path7, pointf, af, 2);
        path7.close();
        path7.transform(matrix);
        apath7[7] = path7;
        types[7] = 3;

        // Path 8, top face: top-left corner, the two upper inner corners, top-right corner.
        Path apath8[] = paths;
        Path path8 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[8] = true;
        af[0] = scaled(0.0F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.moveToPoints(path8, pointf, af);
        af[0] = scaled(inset, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path8, pointf, af, 2);
        af[0] = scaled(insetEnd, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path8, pointf, af, 2);
        af[0] = scaled(21600F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.lineToPoints(path8, pointf, af, 2);
        path8.close();
        path8.transform(matrix);
        apath8[8] = path8;
        types[8] = 2;

        // Path 9, left face: top-left corner, the two left inner corners, bottom-left corner.
        Path apath9[] = paths;
        Path path9 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[9] = true;
        af[0] = scaled(0.0F, width);
        af[1] = scaled(0.0F, height);
        PathPointsBuilder.moveToPoints(path9, pointf, af);
        af[0] = scaled(inset, width);
        af[1] = scaled(inset, height);
        PathPointsBuilder.lineToPoints(path9, pointf, af, 2);
        af[0] = scaled(inset, width);
        af[1] = scaled(insetEnd, height);
        PathPointsBuilder.lineToPoints(path9, pointf, af, 2);
        af[0] = scaled(0.0F, width);
        af[1] = scaled(21600F, height);
        PathPointsBuilder.lineToPoints(path9, pointf, af, 2);
        path9.close();
        path9.transform(matrix);
        apath9[9] = path9;
        types[9] = 1;

        float textLeft = scaled(inset, width);
        float textTop = scaled(inset, height);
        float textRight = scaled(insetEnd, width);
        float textBottom = scaled(insetEnd, height);
        // outRect is the inner rectangle in pixels: each scaled value times scale plus left or
        // top, truncated to int.
        outRect.set((int)(left + textLeft * scale), (int)(top + textTop * scale), (int)(left + textRight * scale), (int)(top + textBottom * scale));
    }

    @Override
    protected final int getDefaultAdjustment(int i)
    {
        // Only index 0 has a default; any other index throws, matching getAdjustmentCount of 1.
        if(i != 0)
        {
            throw new IndexOutOfBoundsException(Integer.toString(i));
        } else
        {
            return 2700;
        }
    }

    @Override
    public final int getAdjustmentCount()
    {
        return 1;
    }

    @Override
    public final int getPathCount()
    {
        // Ten matches the indices 0 to 9 that computePaths fills.
        return 10;
    }
    
}
