package unnamed;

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
}
