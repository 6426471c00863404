package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of every parsed XML element: holds the element's full name (namespace + local name).
 */
public abstract class XmlNode
{
    protected XmlFullName m_FullName;

    public XmlNode()
    {
    }

    public XmlNode( XmlFullName fullName )
    {
        this.m_FullName = fullName;
    }

    public XmlFullName getFullName()
    {
        return m_FullName;
    }

    public void setFullName( XmlFullName fullName )
    {
        this.m_FullName = fullName;
    }

    public String getLocalName()
    {
        XmlFullName name = getFullName();
        return ( name != null ) ? name.getLocalName() : null;
    }

    public abstract void convert( Object converter ) throws IOException;

    public abstract void marshall( Object marshaller, OutputStream os ) throws IOException;
}
