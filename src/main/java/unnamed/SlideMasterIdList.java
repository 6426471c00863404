/*
 * Collects the relationship ids of the children into slideMasterIds when init runs; every child
 * must be a SlideIdEntry for the cast to hold.
 */
package unnamed;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class SlideMasterIdList extends XmlElement {
    public ArrayList slideMasterIds;

    public SlideMasterIdList(XmlPullParser pullParser) {
        super(pullParser);
        this.slideMasterIds = new ArrayList();
    }

    @Override
    public final void init() {
        super.init();
        for (XmlElement el : (Iterable<XmlElement>) this)
            this.slideMasterIds.add(((SlideIdEntry) el).relId);
    }
}
