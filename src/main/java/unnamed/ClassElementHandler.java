package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles one element name by making an instance of the named XmlElement class (through its
 * no-argument constructor) and letting it read the start tag.
 */
public class ClassElementHandler extends NamedHandler
{
    private final String className;

    public ClassElementHandler( XmlFullName fullName, String className )
    {
        super( fullName );
        this.className = className;
    }

    @Override
    public XmlElement parse( XmlPullParser parser, XmlElement parent )
    {
        XmlElement element;
        try
        {
            element = ( XmlElement )Class.forName( className ).newInstance();
        }
        catch ( Exception e )
        {
            throw new IllegalStateException( "Can't make an element of class " + className, e );
        }
        element.parse( parser );
        return element;
    }
}
