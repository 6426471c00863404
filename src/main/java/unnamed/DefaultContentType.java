/*
 * Content-types entry mapping a file extension to a content type, built either by hand with both
 * values or from a parsed Default element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DefaultContentType extends ContentTypeEntry
{
    public String m_extension;

    public DefaultContentType( String extension, String contentType )
    {
        super( contentType );
        m_FullName = new XmlFullName(
                "http://schemas.openxmlformats.org/package/2006/content-types", "Default" );
        this.m_extension = extension;
    }

    public DefaultContentType( XmlPullParser parser )
    {
        super( parser );
    }

    public final void init()
    {
        // Read before super.init, which reads ContentType and ends with clear.
        m_extension = getAttribute( "Extension" );
        super.init();
        clear();
    }
}
