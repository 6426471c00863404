package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Cria um ElementMatcher para o elemento lido e o registra junto ao elemento pai.
 */
public final class ContainerHandler extends ElementHandler {

    private HandlerRegistry registry;

    public ContainerHandler(HandlerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
        ElementMatcher matcher = new ElementMatcher(parser);

        // Only a real parent gets a registration. A null parent or a parent that is itself a
        // matcher gets none, but the matcher is returned in every case.
        if (parent != null && !(parent instanceof ElementMatcher)) {
            registry.addHandler(XmlFullName.of(parser.getNamespace(), parser.getName()), matcher, parent);
        }
                        
        return matcher;
    }

}
