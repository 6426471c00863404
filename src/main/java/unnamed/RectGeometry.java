/*
 * Draws the plain rectangle shape as one clockwise path around the whole frame. It has no
 * adjustment values and no center points, and its text area is the full frame.
 */
package unnamed;

import android.graphics.Path;

/**
 * DrawingML preset "rect": the frame itself, filled and stroked; the text uses the whole frame.
 */
public final class RectGeometry extends GeometryDrawable
{
    @Override
    public int getAdjustmentCount()
    {
        return 0;
    }

    @Override
    public int getPathCount()
    {
        return 1;
    }

    @Override
    protected boolean hasCenterPoints()
    {
        return false;
    }

    @Override
    protected int getDefaultAdjustment( int index )
    {
        // There are no adjustments, so every index is out of range.
        throw new IndexOutOfBoundsException( Integer.toString( index ) );
    }

    @Override
    protected void computePaths()
    {
        // There is only one path slot, which matches getPathCount.
        Path path = new Path();
        path.addRect( rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW );
        paths[0] = path;
        flags[0] = true;
        types[0] = 0;
        textRect.set( rect );
    }
}
