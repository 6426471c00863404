/*
 * Builds LevelStyle elements for one XML name and passes along the index fixed at construction, so
 * every element this instance builds carries the same index.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class IndexedElementFactory extends NamedHandler {
    private final int index;

    public IndexedElementFactory(XmlFullName xmlFullName, int i) {
        super(xmlFullName);
        this.index = i;
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new LevelStyle(xmlPullParser, this.index);
    }
}
