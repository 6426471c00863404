/*
 * Parses the text attribute as a long during init and writes it to colOff of an enclosing
 * CellMarker; using long keeps values beyond the int range, and non-CellMarker parents get
 * nothing.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ColumnOffsetElement extends XmlElement
{
    final ColumnOffsetFactory factory;
    
    ColumnOffsetElement(ColumnOffsetFactory factory, XmlPullParser base)
    {
        super(base);
        this.factory = factory;
    }
    
    @Override
    public final void init()
    {
        super.init();
        long colOff = 0L;
        try
        {
            colOff = Long.parseLong(getAttribute("text"));
        }
        catch (Exception e)
        {
            // a missing or malformed value leaves the offset at 0
        }
        if (parent == null || !(parent instanceof CellMarker))
        {
            return;
        }
        ((CellMarker)parent).colOff = colOff;
    }
}
