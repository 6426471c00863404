package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * This handles the external-reference elements, which are child elements of the
 * &lt;externalReferences&gt; element of the workbook stream.
 * 
 */
public final class ExternalBookHandler extends ElementHandler
{
    /**
     * Parent workbook part.
     */
    private XlsxWorkbook workbook;

    /**
     * This field contains the ID of the parent part concerning the XML
     * element, this handler handles.
     */
    private String bookId;
    
    /**
     * Link-index of this external reference relation with the parent
     * workbook.
     */
    private int externalIndex;

    /**
     * @param workbook
     *          The parent workbook.
     * 
     * @param arg_parentPartId
     *          The ID of the parent part.
     * 
     * @param in_linkIndex
     *          Link-index of this external reference relation
     *          with the workbook.
     */
    public ExternalBookHandler(
        final XlsxWorkbook workbook,
        final String    arg_parentPartId,
        final int        in_linkIndex)
    {
        this.workbook                 = workbook;
        // bookId is resolved through the workbook part's relationships, and the id attribute of
        // the element is resolved through that part's relationships.
        this.bookId     = arg_parentPartId;
        this.externalIndex = in_linkIndex;
    }

    /**
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
        final XmlPullParser in_parser,
        final XmlElement    in_parent)
    {
        try
        {
            // Looked up before the element is parsed, so an IOException here also skips
            // super.parseElement.
            final OpcPart parentPart = workbook.getWorkbookPart().getRelationships().getPart(
                this.bookId);
            
            final XmlElement l_element = super.parseElement(
                in_parser,
                in_parent);
    
            final String l_id = l_element.getAttribute("id");
            // Without an id attribute nothing is registered.
            if (null != l_id)
            {
                String pivotId = parentPart.getRelationships().getTarget(l_id);
                // The relationship target is stored under externalIndex together with bookId.
                this.workbook.addExternalReference(externalIndex, pivotId, bookId);
            }
        } 
        catch (IOException exc)
        {
            // The IOException is printed and swallowed, and the method still returns null.
            exc.printStackTrace();
        }
        
        return null;
    }

    /**
     * The full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "externalBook");

    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
