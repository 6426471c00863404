/*
 * Element that also keeps a roundtrips list of the children it adopts; AbstractRoundtripContainer
 * replays that list into processRoundtrip and then nulls it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RoundtripObject extends XmlElement {

    protected transient List roundtrips = new ArrayList();

    public RoundtripObject() {
    }

    public RoundtripObject(XmlFullName name) {
        super(name);
    }

    public RoundtripObject(XmlPullParser parser) {
        super(parser);
    }

    public void addChild(XmlElement element) {
        // Only an element with no parent yet is recorded as a roundtrip; one that already has a
        // parent is attached but not recorded. The check runs before the inherited addChild.
        if (element != null) {
            if (element.getParent() == null) {
                addRoundtrip(element);
            }
            super.addChild(element);
        }
    }

    public void addRoundtrip(XmlElement xe) {
        if (xe != null) {
            // The list can be null after AbstractRoundtripContainer.init clears it, so it is
            // rebuilt on demand.
            if (roundtrips == null) {
                roundtrips = new ArrayList();
            }
            roundtrips.add(xe);
        }
    }

    public List getRoundtrips() {
        return this.roundtrips;
    }
}
