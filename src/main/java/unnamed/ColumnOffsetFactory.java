/*
 * Handler for DrawingHandlerSet's column offset tag name: createElement builds a
 * ColumnOffsetElement, runs parse on it with the given parser, and returns it; the second argument
 * is not used.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ColumnOffsetFactory extends ElementHandler
{
    private DrawingHandlerSet parent;
    
    ColumnOffsetFactory(DrawingHandlerSet parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final XmlElement createElement(XmlPullParser base, XmlElement xml)
    {
        XmlElement element = new ColumnOffsetElement(this, base);
        element.parse(base);
        return element;
    }
    
    @Override
    public final XmlFullName getFullName()
    {
        return DrawingHandlerSet.SHEET_DRAWING_COLOFF_TAG_FULLNAME;
    }
}
