/*
 * Pairs a handler with the parent node it was registered for; HandlerRegistry keeps these per name
 * and filters on node when asked for handlers.
 */
package unnamed;

final class HandlerEntry
{

    private HandlerRegistry registry;

    ElementMatcher handler;

    XmlElement node;

    HandlerEntry( HandlerRegistry registry, ElementMatcher handler, XmlElement node )
    {
        this( registry, handler, node, ( byte )0x00 );
    }

    private HandlerEntry( HandlerRegistry registry, ElementMatcher handler, XmlElement node,
            byte recursiveness )
    {
        this.registry = registry;
        this.handler = handler;
        this.node = node;

    }
}
