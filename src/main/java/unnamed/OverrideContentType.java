/*
 * Content-types entry giving a content type for one named part, built either by hand or from a
 * parsed Override element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class OverrideContentType extends ContentTypeEntry
{
    public String m_partName;

    public OverrideContentType( String partName, String contentType )
    {
        super( contentType );
        m_FullName = new XmlFullName(
                "http://schemas.openxmlformats.org/package/2006/content-types", "Override" );
        this.m_partName = partName;
    }

    public OverrideContentType( XmlPullParser parser )
    {
        super( parser );
    }

    /**
     * parse parts data 
     */
    public final void init()
    {
        // Read before super.init, which reads ContentType and ends with clear.
        m_partName = getAttribute( "PartName" );
        super.init();
        clear();
    }
}
