package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class handles &lt;xf&gt; elements of CellXfs
 * in &lt;styleSheet&gt;.
 * 
 */
public final class CellXfHandler extends ElementHandler
{
    /**
     * holds back-ref to XfCellStyle object to make an attempt
     * to load values from current element into.
     */
    private static XfCellStyle lastParsedStyle;

    /**
     * the full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "xf");

    /**
     * @see ElementHandler#parseElement(XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
        final XmlPullParser in_parser,
        final XmlElement    in_parent)
    {
        final XmlElement l_element = super.parseElement(in_parser, in_parent);

        XmlElement l_result = l_element;
        // in_parent must be non-null; only an xf directly under cellXfs creates a style.
        final XmlFullName l_parentName = in_parent.getFullName();
        if ((l_parentName != null)
            && l_parentName.getLocalName().equals("cellXfs"))
        {
            final XfCellStyle l_cellXf = new XfCellStyle();
            // The style is registered at the start tag and filled by loadFromXml in finishElement.
            CellStyleRegistry.getInstance()
                .addCellStyle(l_cellXf);
            
            lastParsedStyle = l_cellXf;
        }
        else
        {
            // An xf under any other parent yields null and creates no style.
            l_result = null;            
        }
        
        return l_result;
    }

    /**
     * @see ElementHandler#finishElement(org.xmlpull.v1.XmlPullParser, XmlElement, XmlElement)
     */
    public void finishElement(final XmlPullParser in_parser,
                              final XmlElement in_parent,
                              final XmlElement in_element)
    {
        // lastParsedStyle is static and cleared here once loaded, so it only holds the style
        // of the xf under cellXfs that is currently being finished.
        if (lastParsedStyle != null)
        {
            // just try to load information from the element into the
            // current XfCellStyle object
            lastParsedStyle.loadFromXml(in_element);
            lastParsedStyle = null;
        }
    }
    
    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
