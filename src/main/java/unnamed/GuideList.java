/*
 * Holds the geometry guides of a guide list in arrival order, finds one by name, and returns them
 * as roundtrip children. The element name is fixed: getFullName and getLocalName always return the
 * gdLst name, and setFullName ignores its argument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class GuideList extends AbstractRoundtripContainer {
    ArrayList gdList = new ArrayList();

    public GuideList() {
        super(DrawingMlMainNames.gdLst);
    }

    public GuideList(XmlPullParser parser) {
        super(parser);
        // The parsed name is cleared here because the getFullName override supplies the name
        // instead.
        m_FullName = null;
    }

    /**
     * Scans the guides in order and returns the first whose name equals guideName, so with
     * duplicate names the earliest wins. Returns null when none match.
     */
    public final GeometryGuide findGuide(String guideName) {
        for (Object guide : gdList)
            if (((GeometryGuide) guide).name.equals(guideName)) {
                return (GeometryGuide) guide;
            }
        return null;
    }

    @Override
    protected final void processRoundtrip(XmlElement roundtrip) {
        if (roundtrip instanceof GeometryGuide)
            gdList.add(roundtrip);
    }

    @Override
    protected final void processAttribute(String name, String value) {
    }

    @Override
    public final Hashtable getAttributes() {
        return null;
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.gdLst;
    }

    @Override
    public final void setFullName(XmlFullName fullName) {
    }

    @Override
    public final String getLocalName() {
        return DrawingMlMainNames.gdLst.getLocalName();
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtrips = new ArrayList();
        // Returns a copy, so callers cannot change gdList through it.
        roundtrips.addAll(gdList);

        return roundtrips;
    }
}
