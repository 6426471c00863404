/*
 * Handler for DrawingHandlerSet's row offset tag name: each match becomes a RowOffsetElement that
 * is parsed with the same parser before being returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class RowOffsetFactory extends ElementHandler
{
    private DrawingHandlerSet parent;
    
    RowOffsetFactory(DrawingHandlerSet parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final XmlElement createElement(XmlPullParser base, XmlElement xml)
    {
        XmlElement element = new RowOffsetElement(this, base);
        element.parse(base);
        return element;
    }
    
    @Override
    public final XmlFullName getFullName()
    {
        return DrawingHandlerSet.SHEET_DRAWING_ROWOFF_TAG_FULLNAME;
    }
}
