/*
 * Parser that answers every start tag with a new ElementHandler, whatever the element's name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PlainXmlPartParser extends XmlPartParser
{
    public final ElementHandler findHandler( XmlPullParser parser, XmlElement ownerNode )
    {
        return new ElementHandler();
    }
}
