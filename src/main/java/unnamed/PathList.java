/*
 * Collects the shape path children of a path list and returns them in arrival order, as a new list
 * each call, as its roundtrip children. Other child kinds and all attributes are dropped, and
 * getAttributes returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class PathList extends AbstractRoundtripContainer {
    /**
     * The list is public, and entries added here are included by getRoundtrips.
     */
    public ArrayList pathes = new ArrayList();

    public PathList() {
        super(DrawingMlMainNames.pathLst);
    }

    public PathList(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void processRoundtrip(XmlElement roundtrip) {
        if (roundtrip instanceof ShapePath)
            pathes.add(roundtrip);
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
        roundtrips.addAll(pathes);

        return roundtrips;
    }
}
