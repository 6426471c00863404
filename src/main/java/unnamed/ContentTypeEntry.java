/*
 * Base for an entry of the content-types file; once the element is complete, init reads its
 * ContentType attribute and then calls clear.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public abstract class ContentTypeEntry extends XmlElement
{
    public String m_contentType;

    protected ContentTypeEntry( String m_contentType )
    {
        this.m_contentType = m_contentType;
    }

    public ContentTypeEntry( XmlPullParser parser )
    {
        super( parser );
    }

    public void init()
    {
        super.init();
        // Read after super.init and before clear, in that order; subclasses read their own
        // attribute before calling this.
        m_contentType = getAttribute( "ContentType" );
        clear();
    }
}
