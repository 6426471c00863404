/*
 * Pull-parses an XML stream into a tree of XmlElement nodes. parseElements reads events
 * recursively: for each start tag it asks findHandler for a handler, lets it build a child node,
 * recurses into the child until its end tag, then calls init on the child and endChild on the
 * handler. Handlers sit in a table keyed by XmlFullName; subclasses can override findHandler to
 * choose handlers another way. All instances share one namespace-aware parser factory.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPartParser
{
    private Hashtable handlers = new Hashtable();
    private static XmlPullParserFactory factory;

    /**
     * A factory failure becomes a RuntimeException during class initialization, without the
     * original cause.
     */
    static
    {
        try
        {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware( true );
        }
        catch ( Exception e )
        {
            throw new RuntimeException( "Some error in XmlPullParserFactory static initialization!" );
        }
    }

    /**
     * Returns the last event read: END_TAG when the owner's end tag is reached, END_DOCUMENT when
     * input runs out. E.g. owner <a> holding <b/>: START b recurses and returns at END_TAG b, then
     * this level returns at END_TAG a.
     */
    protected int parseElements( XmlElement ownerNode, XmlPullParser parser )
            throws IOException, XmlPullParserException
    {
        int eventType = 0;

        XmlFullName fullName = ownerNode.getFullName();

        while ( eventType != XmlPullParser.END_DOCUMENT )
        {
            eventType = parser.next();
            switch ( eventType )
            {
            case XmlPullParser.START_TAG:
            {
                ElementHandler elementHandler = findHandler( parser, ownerNode );

                // With no handler no node is made, and start tags inside that element are then
                // handled against the same owner.
                if ( elementHandler != null )
                {
                    XmlElement newOwnerNode = elementHandler.parse( parser, ownerNode );

                    // Called with the handler's result even when that is null.
                    ownerNode.addChild( newOwnerNode );

                    if ( newOwnerNode != null )
                    {
                        // The recursion reads through the child's end tag, so this loop resumes
                        // after it.
                        eventType = parseElements( newOwnerNode, parser );

                        // The element is complete: it reads its children (a paragraph or style
                        // then registers itself with its document).
                        newOwnerNode.init();

                        elementHandler.endChild( parser, ownerNode, newOwnerNode );
                    }
                }
                break;
            }
            case XmlPullParser.TEXT:
            {
                // Each text event calls setAttribute on the owner under the key "text".
                ownerNode.setAttribute( "text", parser.getText() );
                break;
            }
            case XmlPullParser.END_TAG:
            {
                // Built through of(), so the cached instance is reused; the match with the owner's
                // name is by value.
                XmlFullName endTag = XmlFullName.of( parser.getNamespace(), parser.getName() );

                // End tags with other names, such as those of unhandled children, do not stop this
                // level.
                if ( endTag.equals( fullName ) )
                {
                    return eventType;
                }
            }
            }
        }
        return eventType;
    }

    public final XmlElement parse( InputStream input, XmlElement ownerNode )
    {
        // An XmlPullParserException is only logged, and the node keeps whatever was parsed before
        // it; an IOException is rethrown wrapped.
        try
        {
            XmlPullParser parser = factory.newPullParser();
            parser.setInput( input, /* encoding */"UTF-8" );

            parseElements( ownerNode, parser );
        }
        catch ( XmlPullParserException e )
        {
            Log.error( e );
        }
        catch ( IOException e )
        {
            throw new IoWrappedException( "Can't save stream, sdcard might be full", e );
        }

        return ownerNode;
    }

    /**
     * Returns approtiate for XmlPullParser state handler, if any, or returns null otherwise.
     * 
     * @param parser xml pull parser in current state
     * @param ownerNode owner node in DOM tree for parsed thing
     * @return approtiate for XmlPullParser state handler
     */
    protected ElementHandler findHandler( XmlPullParser parser, XmlElement ownerNode )
    {
        // Null when no handler is registered under the tag's namespace and local name.
        return ( ElementHandler )handlers
                .get( XmlFullName.of( parser.getNamespace(), parser.getName() ) );
    }

    /**
     * @param parser input stream
     * @return all the children nodes, wrapped into special enclosing element.
     */
    public final List parseChildren( InputStream parser )
    {
        // Parses into a fresh XmlElement and returns only its children.
        return parse( parser, new XmlElement() ).getChildren();
    }

    public final void addHandler( XmlFullName key, ElementHandler handler )
    {
        // The first handler registered for a name wins; later ones for the same name are ignored.
        if ( !handlers.containsKey( key ) )
        {
            handlers.put( key, handler );
        }
    }

    public final void addHandler( ElementHandler handler )
    {
        if ( !handlers.containsKey( handler.getFullName() ) )
        {
            handlers.put( handler.getFullName(), handler );
        }
    }
}
