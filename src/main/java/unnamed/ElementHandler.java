package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles one XML element name for an XmlPartParser: makes the element node when its start tag
 * is read, and is told when its subtree is done.
 * <p>
 * Subclasses override one of the creating methods (parse, parseElement, handle, createElement,
 * create) and one of the finishing methods (endChild, finishElement, endElement, attach); the
 * defaults hand on to the next name, so the parser's calls to parse and endChild reach whichever
 * one a subclass overrides. The last default makes a plain XmlElement from the start tag.
 */
public class ElementHandler
{
    protected XmlFullName m_FullName;

    public ElementHandler()
    {
    }

    public ElementHandler( XmlFullName fullName )
    {
        this.m_FullName = fullName;
    }

    public XmlFullName getFullName()
    {
        return m_FullName;
    }

    public XmlElement parse( XmlPullParser parser, XmlElement parent )
    {
        return parseElement( parser, parent );
    }

    public XmlElement parseElement( XmlPullParser parser, XmlElement parent )
    {
        return handle( parser, parent );
    }

    public XmlElement handle( XmlPullParser parser, XmlElement parent )
    {
        return createElement( parser, parent );
    }

    public XmlElement createElement( XmlPullParser parser, XmlElement parent )
    {
        return create( parser, parent );
    }

    public XmlElement create( XmlPullParser parser, XmlElement parent )
    {
        return new XmlElement( parser );
    }

    public void endChild( XmlPullParser parser, XmlElement parent, XmlElement child )
    {
        finishElement( parser, parent, child );
    }

    public void finishElement( XmlPullParser parser, XmlElement parent, XmlElement child )
    {
        endElement( parser, parent, child );
    }

    public void endElement( XmlPullParser parser, XmlElement parent, XmlElement child )
    {
        attach( parser, parent, child );
    }

    public void attach( XmlPullParser parser, XmlElement parent, XmlElement child )
    {
    }
}
