/*
 * Wraps any element it is asked for in a NamespaceGroup; subclasses can extend create.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class DefaultElementFactory extends ElementHandler {
    @Override
    public XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new NamespaceGroup(xmlPullParser);
    }
}
