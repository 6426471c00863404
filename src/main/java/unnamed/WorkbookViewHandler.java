package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * This handler handles &lt;workbookView&gt; xml element of the workbook stream
 * and sets the active tab of the workbook.
 */
public final class WorkbookViewHandler extends ElementHandler
{
    
    /**
     * This is the workbook that receives the active tab; being transient, it is left out of
     * serialization.
     */
    private transient XlsxWorkbook workbook;
    
    public WorkbookViewHandler(XlsxWorkbook arg_workbook)
    {
        workbook = arg_workbook;
    }
    
    /**
     * The full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
            "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
            "workbookView");
    
    /**
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
            final XmlPullParser in_parser,
            final XmlElement    in_parent)
    {
        final XmlElement l_element = super.parseElement(in_parser, in_parent);

        // A missing activeTab attribute leaves 0.
        int l_activeTab = 0;
        final String l_activeTabAttr = l_element.getAttribute("activeTab");

        if (l_activeTabAttr != null)
        {
            // A non-numeric value throws NumberFormatException, which the catch below does not
            // handle.
            l_activeTab = Integer.parseInt(l_activeTabAttr);
        }
                
        try
        {
            workbook.setActiveTab(l_activeTab);
        }
        catch (IOException exc)
        {
            // An IOException from setActiveTab is printed and swallowed, and parsing carries on.
            exc.printStackTrace();
        }
        
        return null;
    
    }

    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }

}
