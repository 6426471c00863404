package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for styleSheets/dxf/border of the styles stream.
 * 
 */
public final class BorderHandler extends ElementHandler
{
    /**
     * The full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "border");

    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
    public final XmlElement parseElement(final XmlPullParser in_parser, final XmlElement in_parent)
    {
        // All four side handlers point at this border before its children are parsed, so left,
        // right, top and bottom attach to it.
        final CellBorders l_border = new CellBorders(in_parser);
        LeftBorderHandler.setCellBorder(l_border);
        RightBorderHandler.setCellBorder(l_border);
        TopBorderHandler.setCellBorder(l_border);
        BottomBorderHandler.setCellBorder(l_border);
        // Every border element adds a new entry to the registry, in parse order.
        CellBorderRegistry.getInstance().add(l_border);
        return l_border;
    }

    /** 
     * @see ElementHandler#getFullName() 
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
