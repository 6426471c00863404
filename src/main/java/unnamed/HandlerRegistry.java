package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HandlerRegistry
{

    protected HashMap handlersByName;

    /**
     * @param name desirable full name of required handlers.
     * @param node specified node will filter acceptable handlers
     * @return all handlers, registered by {@link #addHandler(XmlFullName, ElementMatcher, XmlElement)} and
     *         satisfied supplied ones.
     */
    public final List findHandlers( XmlFullName name, XmlElement node )
    {
        List acceptable = null;
        if ( handlersByName == null )
        {
            return acceptable;
        }
        acceptable = new LinkedList();

        List handlerItems = ( List )handlersByName.get( name );
        if ( handlerItems != null )
        {
            // Filter by parent.
            for ( Iterator iter = handlerItems.iterator(); iter.hasNext(); )
            {
                HandlerEntry entry = ( HandlerEntry )iter.next();

                if ( node == null || node.equals( entry.node ) )
                {
                    acceptable.add( entry.handler );
                }
            }
        }
        return acceptable;
    }

    /**
     * Saves given handler into registry for later use from
     * {@link #findHandlers(XmlFullName, XmlElement)}.
     */
    public final void addHandler( XmlFullName name, ElementMatcher handler, XmlElement parent )
    {
        if ( handlersByName == null )
        {
            handlersByName = new HashMap();
        }
        if ( !handlersByName.containsKey( name ) )
        {
            handlersByName.put( name, new LinkedList() );
        }
        final List group = ( List )handlersByName.get( name );
        group.add( new HandlerEntry( this, handler, parent ) );
    }
}
