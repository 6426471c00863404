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

    protected abstract void configure( ContainerHandler rootHandler );

    // The part groups' name for registering the container handler under a tag.
    protected final void addContainerTag( XmlFullName name, ContainerHandler handler )
    {
        addHandler( name, handler );
    }
}
