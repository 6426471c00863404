package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for styleSheets/dxf/border/bottom of the styles stream.
 * 
 */
public final class BottomBorderHandler extends ElementHandler
{
    /** 
     * The border, to which the element is bound. 
     */
    private static CellBorders cellBorder;
    
    /** 
     * The full name of the XML element to handle. 
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "bottom");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
    public final XmlElement parseElement(
        final XmlPullParser in_parser,
        final XmlElement    in_parent)
    {
        // Binds to the static border that BorderHandler last set; if none was set, null is passed.
        return new BorderElement(in_parser, cellBorder);
    }
    
    /** 
     * @see ElementHandler#getFullName() 
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }

    /**
     * Sets the border, to which the element is bound.
     * 
     * @param in_cellBorder 
     *          The border to be set.                                              
     */
    public static void setCellBorder(final CellBorders in_cellBorder)
    {
        // The field is static, so all BottomBorderHandler instances share whichever border was set
        // last.
        cellBorder = in_cellBorder;
    }
}
