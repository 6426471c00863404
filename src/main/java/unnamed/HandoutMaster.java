/*
 * Reads a handout master entry and, after the base init, remembers the HandoutMasterId among the
 * elements it iterates over.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class HandoutMaster extends XmlElement {
    private HandoutMasterId handoutMasterId;

    public HandoutMaster(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void init() {
        super.init();

        // With several ids the last one wins. With none, the field stays null.
        for (Object o : this) {
            XmlElement element = (XmlElement) o;
            if (element instanceof HandoutMasterId) {
                handoutMasterId = (HandoutMasterId) element;
            }
        }
    }
}
