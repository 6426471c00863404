/*
 * Builds the XML by joining strings rather than through an XML writer: a fixed declaration and
 * root element, one empty element per entry, then the closing tag. Each extension, part name and
 * content type is passed through ParagraphContext.escape before it is placed inside attribute
 * quotes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Writes a package's [Content_Types].xml from its ContentTypesPart: one Default element per
 * extension and one Override element per part, in list order.
 */
public final class ContentTypesWriter
{
    private ContentTypesWriter()
    {
    }

    public static void writeContentTypes(ContentTypesPart contentTypes, OutputStream out) throws IOException
    {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        out.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">".getBytes());
        // A null list still gives a well-formed, empty Types element.
        if (contentTypes.parts != null)
        {
            for (Iterator it = contentTypes.parts.iterator(); it.hasNext();)
            {
                Object entry = it.next();
                // Entries that are neither a default nor an override are skipped and write
                // nothing.
                if (entry instanceof DefaultContentType)
                {
                    DefaultContentType d = (DefaultContentType) entry;
                    // Entry text is encoded as UTF-8 to match the encoding named in the
                    // declaration.
                    out.write(("<Default Extension=\"" + ParagraphContext.escape(d.m_extension) + "\" ContentType=\""
                            + ParagraphContext.escape(d.m_contentType) + "\"/>").getBytes("UTF-8"));
                }
                else if (entry instanceof OverrideContentType)
                {
                    OverrideContentType o = (OverrideContentType) entry;
                    out.write(("<Override PartName=\"" + ParagraphContext.escape(o.m_partName) + "\" ContentType=\""
                            + ParagraphContext.escape(o.m_contentType) + "\"/>").getBytes("UTF-8"));
                }
            }
        }
        out.write("</Types>".getBytes());
    }
}
