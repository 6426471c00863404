package unnamed;

/**
 * ShapeGeometry as the preset geometries know it: their own names for its rectangles and path
 * arrays (the same objects), and the guide formulas they compute with.
 * <p>
 * The input rectangle is rect (bounds, shapeBounds); the text rectangle they fill is textRect
 * (pathBounds, outBounds, ...); the per-path boolean flags are flags (pathFilled, strokes, ...);
 * the per-path int types are types (pathModes, fillModes, ...); the adjust values are adjustments
 * (adjusts, adjustValues).
 */
public abstract class ShapeBase extends ShapeGeometry
{
    protected final android.graphics.Rect bounds = rect;
    protected final android.graphics.Rect shapeBounds = rect;

    protected final android.graphics.Rect pathBounds = textRect;
    protected final android.graphics.Rect outBounds = textRect;
    protected final android.graphics.Rect outRect = textRect;
    protected final android.graphics.Rect outputRect = textRect;
    protected final android.graphics.Rect outputBounds = textRect;
    protected final android.graphics.Rect resultBounds = textRect;
    protected final android.graphics.Rect textBox = textRect;
    protected final android.graphics.Rect textBounds = textRect;
    protected final android.graphics.Rect drawBounds = textRect;
    protected final android.graphics.Rect handleRect = textRect;

    protected final int[] adjusts = adjustments;
    protected final int[] adjustValues = adjustments;

    protected final android.graphics.Path[] pathOutlines = paths;

    protected final boolean[] pathFilled = flags;
    protected final boolean[] fillFlags = flags;
    protected final boolean[] pathFillFlags = flags;
    protected final boolean[] strokes = flags;
    protected final boolean[] strokeFlags = flags;
    protected final boolean[] pathEnabled = flags;
    protected final boolean[] pathValid = flags;
    protected final boolean[] moveFlags = flags;
    protected final boolean[] pathFill = flags;
    protected final boolean[] pathFillEnabled = flags;
    protected final boolean[] $fillFlags = flags;
    protected final boolean[] filled = flags;
    protected final boolean[] fillable = flags;

    protected final int[] pathModes = types;
    protected final int[] pathTypes = types;
    protected final int[] fillModes = types;
    protected final int[] pathFillModes = types;
    protected final int[] pathFillMode = types;
    protected final int[] pathStrokeFlags = types;
    protected final int[] pathStyles = types;
    protected final int[] fillTypes = types;
    protected final int[] pathHandleIndex = types;

    public ShapeBase()
    {
    }

    public ShapeBase( int pathCount )
    {
        super( pathCount );
    }

    /** A coordinate of the 21600 grid on an axis that is extent units long. */
    protected static float scaled( float value, float extent )
    {
        return value * extent / 21600f;
    }

    protected static float scaleValue( float value, float extent )
    {
        return scaled( value, extent );
    }

    /** VML "ellipse x w h": the height of the ellipse with half-axes w, h at distance x from its centre. */
    protected static float computeOffset( float x, float w, float h )
    {
        return ( float )( h * Math.sqrt( 1.0 - ( x / w ) * ( x / w ) ) );
    }

    protected static float solveDistance( float x, float w, float h )
    {
        return computeOffset( x, w, h );
    }

    protected static float computeValue( float x, float w, float h )
    {
        return computeOffset( x, w, h );
    }

    /** VML "sumangle a b c": a + (b - c) degrees, in 1/65536 degree. */
    protected static float pin( float angle, float plusDegrees, float minusDegrees )
    {
        return angle + ( plusDegrees - minusDegrees ) * 65536f;
    }

    /** VML "cos r a": r cos a, a in 1/65536 degree. */
    protected static float xOnArc( float radius, float angle )
    {
        return ( float )( radius * Math.cos( Math.toRadians( angle / 65536f ) ) );
    }

    /** VML "sin r a": r sin a, a in 1/65536 degree. */
    protected static float yOnArc( float radius, float angle )
    {
        return ( float )( radius * Math.sin( Math.toRadians( angle / 65536f ) ) );
    }

    private static double dmlRadians( float angle )
    {
        return Math.toRadians( angle / 60000.0 );
    }

    /** DrawingML "at2 x y": the angle of (x, y), in 60000ths of a degree. */
    protected static float angleOf( float x, float y )
    {
        return guideAt2( x, y );
    }

    /** DrawingML "cos r a". */
    protected static float ellipseOffsetX( int radius, float angle )
    {
        return guideCos( radius, angle );
    }

    /** DrawingML "sin r a". */
    protected static float ellipseOffsetY( int radius, float angle )
    {
        return guideSin( radius, angle );
    }

    protected static float guideAt2( float x, float y )
    {
        return ( float )( Math.toDegrees( Math.atan2( y, x ) ) * 60000.0 );
    }

    protected static float guideCat2( float x, float y, float z )
    {
        return ( float )( x * Math.cos( Math.atan2( z, y ) ) );
    }

    protected static float guideSat2( float x, float y, float z )
    {
        return ( float )( x * Math.sin( Math.atan2( z, y ) ) );
    }

    protected static float guideCos( float x, float angle )
    {
        return ( float )( x * Math.cos( dmlRadians( angle ) ) );
    }

    protected static float guideSin( float x, float angle )
    {
        return ( float )( x * Math.sin( dmlRadians( angle ) ) );
    }

    protected static float guideTan( float x, float angle )
    {
        return ( float )( x * Math.tan( dmlRadians( angle ) ) );
    }

    protected static float guideMod( float x, float y, float z )
    {
        return ( float )Math.sqrt( x * x + y * y + z * z );
    }

    /** DrawingML "pin x y z": y held between x and z. */
    protected static float guidePin( float x, float y, float z )
    {
        return y < x ? x : ( y > z ? z : y );
    }

    /** pin for whole numbers: value held between low and high. */
    protected static int clamp( int low, int value, int high )
    {
        return value < low ? low : ( value > high ? high : value );
    }
}
