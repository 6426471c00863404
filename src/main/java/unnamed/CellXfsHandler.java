package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class handles &lt;cellXfs&gt; elements
 * in &lt;styleSheet&gt;.
 * 
 */
public final class CellXfsHandler extends ElementHandler
{
    /**
     * the full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "cellXfs");

    /**
     * @see ElementHandler#parseElement(XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
        final XmlPullParser in_parser,
        final XmlElement    in_parent)
    {
        // Each cellXfs element gets a new CellStyleRegistry built from the parser, and it is
        // returned for its xf children.
        return new CellStyleRegistry(in_parser);
    }

    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
