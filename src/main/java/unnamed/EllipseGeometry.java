package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * DrawingML preset "ellipse": the ellipse inscribed in the frame, filled and stroked; the text
 * rectangle is the one inscribed in the ellipse (its corners at 45 degrees).
 */
public final class EllipseGeometry extends GeometryDrawable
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
        throw new IndexOutOfBoundsException( Integer.toString( index ) );
    }

    @Override
    protected void computePaths()
    {
        Path path = new Path();
        path.addOval( new RectF( rect ), Path.Direction.CW );
        paths[0] = path;
        flags[0] = true;
        types[0] = 0;
        float dx = guideCos( rect.width() / 2f, 2700000f );
        float dy = guideSin( rect.height() / 2f, 2700000f );
        float cx = rect.exactCenterX();
        float cy = rect.exactCenterY();
        textRect.set( ( int )( cx - dx ), ( int )( cy - dy ), ( int )( cx + dx ), ( int )( cy + dy ) );
    }
}
