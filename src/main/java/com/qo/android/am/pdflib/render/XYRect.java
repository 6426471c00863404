/*
 * Holds a mutable rectangle as four public ints and converts it to an Android RectF with float
 * edges.
 */
package com.qo.android.am.pdflib.render;

import android.graphics.RectF;

/**
 * A rectangle in device pixels: left/top corner and size.
 */
public class XYRect
{
    public int x;
    public int y;
    public int width;
    public int height;

    public XYRect()
    {
    }

    public XYRect( int x, int y, int width, int height )
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectF getRectF()
    {
        // The right and bottom edges are x + width and y + height, so XYRect(10, 20, 30, 40) gives
        // RectF(10, 20, 40, 60).
        return new RectF( x, y, x + width, y + height );
    }

    @Override
    public String toString()
    {
        return "XYRect(" + x + "," + y + " " + width + "x" + height + ")";
    }
}
