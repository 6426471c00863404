/*
 * Handler for the content-types file: an element named Override becomes an OverrideContentType,
 * one named Default a DefaultContentType, and any other name gives null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ContentTypesParser extends NamedHandler
{
    public ContentTypesParser( XmlFullName key )
    {
        super( key );
    }

    public final XmlElement parse( XmlPullParser parser, XmlElement ownerNode )
    {
        // Matching uses the local name only; the namespace of the tag is not checked here.
        if ( parser.getName().equals( "Override" ) )
        {
            return new OverrideContentType( parser );
        }
        else if ( parser.getName().equals( "Default" ) )
        {
            return new DefaultContentType( parser );
        }
        else
        {
            return null;
        }
    }
}
