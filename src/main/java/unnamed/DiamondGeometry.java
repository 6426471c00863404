/*
 * Builds a filled diamond with its corners at the middles of the bounds' edges, drawn in a
 * 21600-unit square and mapped onto the bounds, with one path, no adjustments and a text area in
 * the middle half of each side.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class DiamondGeometry extends ShapeBase
{

    @Override
    public final int getAdjustmentCount()
    {
        return 0;
    }


    @Override
    protected final int getDefaultAdjustment(final int i)
    {
        // With no adjustments, every index is out of range, so any call throws.
        throw new IndexOutOfBoundsException(Integer.toString( i ));
    }


    @Override
    protected final boolean hasCenterPoints()
    {
        return false;
    }


    @Override
    protected final void computePaths()
    {
        final PointF c = new PointF();
        final float r[] = new float[6];
        final Matrix matrix = new Matrix();
        
        final float pathWidth = bounds.width();
        final float pathHeight = bounds.height();
        final float shapeWidth = 21600f;
        final float shapeHeight = 21600f;
        
        final float scaleX = pathWidth / shapeWidth;
        final float scaleY = pathHeight / shapeHeight;
        final float centerX = bounds.left;
        final float centerY = bounds.top;
        // Points are scaled out of the 21600 square first, then moved to the bounds' top-left
        // corner.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(centerX, centerY);
        
        final Path p = new Path();
        
        c.set(0f, 0f);
        pathFilled[0] = true;
        r[0] = 10800f; r[1] = 0f;
        
        PathPointsBuilder.moveToPoints( p, c, r );
        
        // Six coordinates give three points (left, bottom, right middles); close() returns to the
        // top.
        r[0] = 0f;             r[1] = 10800f;
        r[2] = 10800f;         r[3] = shapeHeight;
        r[4] = shapeWidth;     r[5] = 10800f;
        
        PathPointsBuilder.lineToPoints( p, c, r, 6 );
        
        p.close();
        p.transform( matrix );
        paths[0] = p;
        
        // For bounds 200 wide at left 0, the text area runs from 50 to 150.
        textRect.set((int) (5400f * scaleX + centerX), (int) (5400f * scaleY + centerY), (int) (scaleX * 16200f + centerX), (int) (scaleY * 16200f + centerY));
    }


    @Override
    public final int getPathCount()
    {
        return 1;
    }
}
