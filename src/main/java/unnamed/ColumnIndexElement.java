/*
 * Reads an integer from the element's text attribute during init and stores it as the col of an
 * enclosing CellMarker; under any other parent, or with no parent, the value is read but stored
 * nowhere.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ColumnIndexElement extends XmlElement
{
    final ColumnIndexFactory factory;
    
    ColumnIndexElement(ColumnIndexFactory factory, XmlPullParser base)
    {
        super(base);
        this.factory = factory;
    }
    
    @Override
    public final void init()
    {
        super.init();
        int col = 0;
        try
        {
            col = Integer.parseInt(getAttribute("text"));
        }
        catch (Exception e)
        {
            // a missing or malformed value leaves the column at 0
        }
        if (parent == null || !(parent instanceof CellMarker))
        {
            return;
        }
        ((CellMarker)parent).col = col;
    }
}
