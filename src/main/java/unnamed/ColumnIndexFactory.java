/*
 * Handler answering to DrawingHandlerSet's column tag name: each call builds a ColumnIndexElement,
 * runs parse on it with the same parser, and returns it, ignoring the passed-in element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ColumnIndexFactory extends ElementHandler
{
    private DrawingHandlerSet parent;
    
    ColumnIndexFactory(DrawingHandlerSet parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final XmlElement createElement(XmlPullParser base, XmlElement xml)
    {
        XmlElement element = new ColumnIndexElement(this, base);
        element.parse(base);
        return element;
    }
    
    @Override
    public final XmlFullName getFullName()
    {
        return DrawingHandlerSet.SHEET_DRAWING_COL_TAG_FULLNAME;
    }
}
