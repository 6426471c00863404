/*
 * Sets the tab flag on the enclosing CharacterRun when a tab element appears in a run. Other
 * parents are ignored, and null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TabHandler extends ElementHandler {

    public TabHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        if (parent instanceof CharacterRun) {
            ((CharacterRun) parent).setTab(true);
        }
        return null;
    }

}
