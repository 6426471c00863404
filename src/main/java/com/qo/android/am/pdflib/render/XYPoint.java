/*
 * Holds a mutable point as two public ints; the copy constructor reads another point's coordinates
 * at the moment it is called.
 */
package com.qo.android.am.pdflib.render;

/**
 * A point in device pixels.
 */
public class XYPoint
{
    public int x;
    public int y;

    public XYPoint()
    {
    }

    public XYPoint( int x, int y )
    {
        this.x = x;
        this.y = y;
    }

    public XYPoint( XYPoint other )
    {
        // A null other throws NullPointerException here.
        this( other.x, other.y );
    }

    @Override
    public String toString()
    {
        return "XYPoint(" + x + "," + y + ")";
    }
}
