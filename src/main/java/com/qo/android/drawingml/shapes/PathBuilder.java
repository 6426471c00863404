package com.qo.android.drawingml.shapes;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds one android.graphics.Path from DrawingML path commands (a:moveTo, a:lnTo, a:arcTo,
 * a:cubicBezTo, a:quadBezTo, a:close). Angles are in 60000ths of a degree, clockwise, as in
 * DrawingML; an arc starts at the current point. build() hands the path over and starts a new one.
 * <p>
 * Custom geometry calls these by name (the first public method of each name), so each command has
 * one method.
 */
public final class PathBuilder
{
    private Path path = new Path();
    private float currentX;
    private float currentY;

    public void moveTo( float x, float y )
    {
        path.moveTo( x, y );
        currentX = x;
        currentY = y;
    }

    public void lineTo( float x, float y )
    {
        path.lineTo( x, y );
        currentX = x;
        currentY = y;
    }

    public void cubicTo( float x1, float y1, float x2, float y2, float x3, float y3 )
    {
        path.cubicTo( x1, y1, x2, y2, x3, y3 );
        currentX = x3;
        currentY = y3;
    }

    public void quadTo( float x1, float y1, float x2, float y2 )
    {
        path.quadTo( x1, y1, x2, y2 );
        currentX = x2;
        currentY = y2;
    }

    /**
     * An arc of the ellipse with radii wR, hR that passes through the current point at angle
     * stAng, sweeping swAng.
     */
    public void arcTo( float wR, float hR, float stAng, float swAng )
    {
        float start = stAng / 60000f;
        float sweep = swAng / 60000f;
        double rad = Math.toRadians( start );
        float cx = currentX - ( float )( wR * Math.cos( rad ) );
        float cy = currentY - ( float )( hR * Math.sin( rad ) );
        path.arcTo( new RectF( cx - wR, cy - hR, cx + wR, cy + hR ), start, sweep, false );
        double end = Math.toRadians( start + sweep );
        currentX = cx + ( float )( wR * Math.cos( end ) );
        currentY = cy + ( float )( hR * Math.sin( end ) );
    }

    public void close()
    {
        path.close();
    }

    /** The path built so far; the builder starts over with an empty one. */
    public Path build()
    {
        Path result = path;
        path = new Path();
        currentX = 0;
        currentY = 0;
        return result;
    }
}
