package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles &lt;colors&gt; elements in the &lt;styleSheet&gt;.
 * 
 */
public final class ColorsHandler extends ElementHandler
{
    /**
     * the full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "colors");

    /**
     * @see ElementHandler#parseElement(XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
        final XmlPullParser in_parser, 
        final XmlElement    in_parent)
    {
    	// Each colors element gets its own ColorPalette built from the parser, which is returned
    	// as the element.
    	return new ColorPalette(in_parser);
    }

    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
