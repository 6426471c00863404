package unnamed;

import org.xmlpull.v1.XmlPullParser;

public abstract class ConfiguredXmlPartParser extends XmlPartParser
{
    private final ContainerHandler rootHandler;

    public ConfiguredXmlPartParser( HandlerRegistry registry )
    {
        rootHandler = new ContainerHandler( registry );
        configure( rootHandler );
    }

    @Override
    public final ElementHandler findHandler( XmlPullParser parser, XmlElement ownerNode )
    {
        return ownerNode instanceof ElementMatcher ? rootHandler : super.findHandler( parser,
                ownerNode );
    }

    /**
     * Registers the container tags whose subtrees the root handler keeps. Subclasses override
     * this or registerContainerTags (the same step under another name).
     */
    protected void configure( ContainerHandler rootHandler )
    {
        registerContainerTags( rootHandler );
    }

    protected void registerContainerTags( ContainerHandler rootHandler )
    {
    }

    /** Has the root handler keep the subtree of each element named name. */
    protected final void addContainerTag( XmlFullName name, ContainerHandler rootHandler )
    {
        addHandler( name, rootHandler );
    }
}
