package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The preset geometries that draw through a DrawingML PathBuilder know ShapeGeometry (through
 * ShapeBase) under this name.
 */
public abstract class GeometryDrawable extends ShapeBase
{
    public GeometryDrawable()
    {
    }

    public GeometryDrawable( int pathCount )
    {
        super( pathCount );
    }

    /** The area the geometry's paths cover (computing them first if need be). */
    public final void computeBounds( RectF out )
    {
        out.setEmpty();
        RectF pathBounds = new RectF();
        for ( int i = 0; i < getPathCount(); i++ )
        {
            Path path = getPath( i );
            if ( path != null )
            {
                path.computeBounds( pathBounds, true );
                out.union( pathBounds );
            }
        }
    }
}
