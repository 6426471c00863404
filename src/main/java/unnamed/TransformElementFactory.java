/*
 * Builds a Transform2D from the parser for the XML name given at construction, whose child frame
 * values ChildScaledShape.init later reads.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TransformElementFactory extends NamedHandler {
    public TransformElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new Transform2D(xmlPullParser);
    }
}
