package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * A filled preset of ten paths in a 21600-unit square: outer rectangle, inset rectangle, four
 * corner lines and four side faces, inset by one adjust value.
 */
public final class PresetPathShape2 extends ShapeBase
{

    public PresetPathShape2()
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
        PointF pointf = new PointF();

        float af[] = new float[6];
        Matrix matrix = new Matrix();
        // One uniform scale keeps the shape from stretching. For bounds of 216x432, f = min(0.01,
        // 0.02) = 0.01, so f1 = 21600 and f2 = 43200 units.
        float f = Math.min((float)bounds.width() / 21600F, (float)bounds.height() / 21600F);
        float f1 = (float)bounds.width() / f;
        float f2 = (float)bounds.height() / f;
        float f3 = bounds.left;
        float f4 = bounds.top;
        // The scale is applied before the translate, so the bounds offset stays in pixels and is
        // not scaled.
        matrix.preScale(f, f);
        matrix.postTranslate(f3, f4);
        // With the default of 2700, the inset runs from 2700 to f6 = 18900 on both axes.
        float f5 = adjustValues[0];
        float f6 = 21600F - f5;
        Path apath[] = paths;
        Path path = new Path();
        // The shared point is reset before each path, so no path starts from where the previous
        // one ended.
        pointf.set(0.0F, 0.0F);
        pathFilled[0] = true;
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.moveToPoints(path, pointf, af);
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.lineToPoints(path, pointf, af, 2);
        af[0] = scaled(21600F, f1);
        af[1] = scaled(0.0F, f2);
        // Only this step uses the relative builder call; every other step takes absolute points.
        PathPointsBuilder.relLineToPoints(path, pointf, af);
        af[0] = scaled(21600F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.lineToPoints(path, pointf, af, 2);
        path.close();
        path.transform(matrix);
        apath[0] = path;
        types[0] = 0;

        Path apath1[] = paths;
        Path path1 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[1] = true;
        af[0] = scaled(f5, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.moveToPoints(path1, pointf, af);
        types[1] = -1;
        af[0] = scaled(f5, f1);
        af[1] = scaled(f6, f2);
        af[2] = scaled(f6, f1);
        af[3] = scaled(f6, f2);
        af[4] = scaled(f6, f1);
        af[5] = scaled(f5, f2);
        // A count of 6 takes three points from af, while the other calls take one.
        PathPointsBuilder.lineToPoints(path1, pointf, af, 6);
        path1.close();
        path1.transform(matrix);
        apath1[1] = path1;
        types[1] = 0;

        Path apath2[] = paths;
        Path path2 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[2] = true;
        // Paths 2 to 5 are open lines, each joining an outer corner to the matching inset corner,
        // so none of them is closed.
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.moveToPoints(path2, pointf, af);
        types[2] = -1;
        af[0] = scaled(f5, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.lineToPoints(path2, pointf, af, 2);
        path2.transform(matrix);
        apath2[2] = path2;
        types[2] = 0;

        Path apath3[] = paths;
        Path path3 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[3] = true;
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.moveToPoints(path3, pointf, af);
        types[3] = -1;
        af[0] = scaled(f5, f1);
        af[1] = scaled(f6, f2);
        PathPointsBuilder.lineToPoints(path3, pointf, af, 2);
        path3.transform(matrix);
        apath3[3] = path3;
        types[3] = 0;

        Path apath4[] = paths;
        Path path4 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[4] = true;
        af[0] = scaled(21600F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.moveToPoints(path4, pointf, af);
        types[4] = -1;
        af[0] = scaled(f6, f1);
        af[1] = scaled(f6, f2);
        PathPointsBuilder.lineToPoints(path4, pointf, af, 2);
        path4.transform(matrix);
        apath4[4] = path4;
        types[4] = 0;

        Path apath5[] = paths;
        Path path5 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[5] = true;
        af[0] = scaled(21600F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.moveToPoints(path5, pointf, af);
        types[5] = -1;
        af[0] = scaled(f6, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.lineToPoints(path5, pointf, af, 2);
        path5.transform(matrix);
        apath5[5] = path5;
        types[5] = 0;

        // By their points, paths 6 to 9 are the bottom, right, top and left faces between the two
        // rectangles, and each has its own flag value.
        Path apath6[] = paths;
        Path path6 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[6] = true;
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.moveToPoints(path6, pointf, af);
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        af[0] = scaled(f5, f1);
        af[1] = scaled(f6, f2);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        af[0] = scaled(f6, f1);
        af[1] = scaled(f6, f2);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        af[0] = scaled(21600F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.lineToPoints(path6, pointf, af, 2);
        path6.close();
        path6.transform(matrix);
        apath6[6] = path6;
        types[6] = 4;

        Path apath7[] = paths;
        Path path7 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[7] = true;
        af[0] = scaled(21600F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.moveToPoints(path7, pointf, af);
        af[0] = scaled(f6, f1);
        af[1] = scaled(f6, f2);
        PathPointsBuilder.lineToPoints(path7, pointf, af, 2);
        af[0] = scaled(f6, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.lineToPoints(path7, pointf, af, 2);
        af[0] = scaled(21600F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.lineToPoints(path7, pointf, af, 2);
        path7.close();
        path7.transform(matrix);
        apath7[7] = path7;
        types[7] = 3;

        Path apath8[] = paths;
        Path path8 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[8] = true;
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.moveToPoints(path8, pointf, af);
        af[0] = scaled(f5, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.lineToPoints(path8, pointf, af, 2);
        af[0] = scaled(f6, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.lineToPoints(path8, pointf, af, 2);
        af[0] = scaled(21600F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.lineToPoints(path8, pointf, af, 2);
        path8.close();
        path8.transform(matrix);
        apath8[8] = path8;
        types[8] = 2;

        Path apath9[] = paths;
        Path path9 = new Path();
        pointf.set(0.0F, 0.0F);
        pathFilled[9] = true;
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(0.0F, f2);
        PathPointsBuilder.moveToPoints(path9, pointf, af);
        af[0] = scaled(f5, f1);
        af[1] = scaled(f5, f2);
        PathPointsBuilder.lineToPoints(path9, pointf, af, 2);
        af[0] = scaled(f5, f1);
        af[1] = scaled(f6, f2);
        PathPointsBuilder.lineToPoints(path9, pointf, af, 2);
        af[0] = scaled(0.0F, f1);
        af[1] = scaled(21600F, f2);
        PathPointsBuilder.lineToPoints(path9, pointf, af, 2);
        path9.close();
        path9.transform(matrix);
        apath9[9] = path9;
        types[9] = 1;

        // The text rectangle covers the inset square, mapped with the same scale and offset as the
        // matrix.
        float f7 = scaled(f5, f1);
        float f8 = scaled(f5, f2);
        float f9 = scaled(f6, f1);
        float f10 = scaled(f6, f2);
        outRect.set((int)(f3 + f7 * f), (int)(f4 + f8 * f), (int)(f3 + f9 * f), (int)(f4 + f10 * f));
    }

    @Override
    protected final int getDefaultAdjustment(int i)
    {
        // There is only one adjust value, matching getAdjustCount. Any other index throws, with
        // the index as the message.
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

    /**
     * This must match the ten path slots filled in buildPaths.
     */
    @Override
    public final int getPathCount()
    {
        return 10;
    }
    
}
