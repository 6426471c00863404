package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * This handles the externalReference elements of the workbook stream. It
 * registers the reference ID with the workbook and parses the referenced part.
 * 
 */
public final class ExternalReferenceHandler extends ElementHandler
{
    private XlsxWorkbook workbook;
    /**
     * The counter is static and shared by all instances; it starts at 1, and resetReferenceIndex
     * restores 1, otherwise numbering carries on from earlier parses.
     */
    private static int referenceIndex = 1;

    public ExternalReferenceHandler(final XlsxWorkbook arg_workbook)
    {
        this.workbook = arg_workbook;
        // Sets the inherited m_FullName in addition to overriding getFullName.
        this.m_FullName = FULL_NAME;
    }
    
    public static void resetReferenceIndex()
    {
        referenceIndex = 1;
    }

    /**
     * @see ElementHandler#parseElement(XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
        final XmlPullParser in_parser,
        final XmlElement    in_parent)
    {
        final XmlElement l_element = super.parseElement(in_parser, in_parent);
        
        final String l_id = l_element.getAttribute("id");
        if (null != l_id && null != workbook)
        {
            // The id is recorded even if parsing the referenced part below fails.
            this.workbook.addExternalReferenceId(l_id);            
        }
        
        try
        {
            if (l_id != null && workbook != null)
            {
                final OpcPart l_pivotSourcePart =
                    workbook.getWorkbookPart().getRelationships().getPart(l_id);
                
                final ThemeHandlerSet l_handler = new ThemeHandlerSet(this.workbook, l_id, referenceIndex);
                
                // The referenced part is parsed right away, inside the handling of this element.
                l_handler.parse(l_pivotSourcePart.openStream(), new XmlElement());
            }
        } 
        catch (IOException exc)
        {
            // The IOException is printed and swallowed, and parsing carries on.
            exc.printStackTrace();
        }
        finally
        {
            // The counter advances for every recorded id, even if parsing failed, so an
            // id-less reference does not use up an index.
            if (l_id != null && workbook != null)
            {
                referenceIndex ++;
            }
        }

        return null;
    }

    /**
     * The full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "externalReference");

    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
