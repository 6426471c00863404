package unnamed;

import java.io.Serializable;

/**
 * One border of a Word table (w:tblBorders' w:top, w:bottom, w:left, w:right, w:insideH,
 * w:insideV): line style, width in eighths of a point, spacing in points and colour.
 */
public final class TableBorder implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    private String style;
    private int lineWidth;
    private int space;
    private String color;

    /** Reads the border element's val, sz, space and color; a malformed number throws. */
    public TableBorder( XmlElement border )
    {
        style = border.getAttribute( "val" );
        String sz = border.getAttribute( "sz" );
        lineWidth = sz != null ? Integer.parseInt( sz ) : 0;
        String sp = border.getAttribute( "space" );
        space = sp != null ? Integer.parseInt( sp ) : 0;
        color = border.getAttribute( "color" );
    }

    public String getStyle()
    {
        return style;
    }

    /** The width in eighths of a point. */
    public int getLineWidth()
    {
        return lineWidth;
    }

    public int getSpace()
    {
        return space;
    }

    public String getColor()
    {
        return color;
    }

    @Override
    public TableBorder clone()
    {
        try
        {
            return ( TableBorder )super.clone();
        }
        catch ( CloneNotSupportedException e )
        {
            throw new AssertionError( e );
        }
    }
}
