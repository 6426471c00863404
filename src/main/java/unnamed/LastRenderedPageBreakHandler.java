/*
 * Marks the enclosing CharacterRun as having a lastRenderedPageBreak when that element appears
 * inside a run. Under any other parent it has no effect, and no element is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class LastRenderedPageBreakHandler extends ElementHandler {

    public LastRenderedPageBreakHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRenderedPageBreak");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        if (parent instanceof CharacterRun) {
            ((CharacterRun) parent).setLastRenderedPageBreak(true);
        }
        return null;
    }

}
