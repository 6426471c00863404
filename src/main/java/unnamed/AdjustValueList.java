/*
 * Collects the geometry guide children of an adjust-value list element and returns them as its
 * roundtrip children. Other child kinds are dropped, attributes are ignored, and getAttributes
 * returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class AdjustValueList extends AbstractRoundtripContainer {
    /**
     * Guides are kept in the order processRoundtrip receives them. getRoundtrips hands out a new
     * list each call, so changing that list leaves this one untouched.
     */
    ArrayList gds = new ArrayList();

    public AdjustValueList() {
        super(DrawingMlMainNames.avLst);
    }

    public AdjustValueList(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void processRoundtrip(XmlElement roundtrip) {
        if (roundtrip instanceof GeometryGuide) {
            gds.add(roundtrip);
        }
    }

    @Override
    protected final void processAttribute(String name, String value) {
    }

    @Override
    public final Hashtable getAttributes() {
        return null;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtrips = new ArrayList();
        roundtrips.addAll(gds);

        return roundtrips;
    }
}
