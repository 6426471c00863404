/*
 * Models one timing condition. It parses delay and evt and keeps optional rtn, tgtEl and tn
 * children. Resolution sets the flag when rtn exists, when a resolved child is flagged, or
 * whenever tgtEl is absent. getRoundtrips relies on that flag and returns the present children in
 * a fixed order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean that represents the structure which defines when
 * a tagged time node may begin or end.
 */
public final class TimeCondition extends RoundtripNode {

    private String delay;
    private String evt;

    private TimingTarget tgtEl;
    private TimingValue tn;
    private NamespaceGroup rtn;

    public TimeCondition(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        // Children are matched by element name and cast; a name paired with another type throws
        // ClassCastException, and other names are ignored.
        XmlFullName fullName = element.getFullName();
        if(fullName.equals(PresentationMlNames.rtn)) {
            rtn = (NamespaceGroup)element;
        } else if(fullName.equals(PresentationMlNames.tgtEl)) {
            tgtEl = (TimingTarget)element;
        } else if(fullName.equals(PresentationMlNames.tn)) {
            tn = (TimingValue)element;
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        if(attrName.equals("delay")) {
            delay = attrValue;
        } else if(attrName.equals("evt")) {
            evt = attrValue;
        }
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // A local result is built up and stored at the end; the field is cleared first so a repeat
        // call starts fresh.
        boolean roundtrip = false;
        shouldBeRoundtripped = false;
        if(rtn != null)
            roundtrip = true;
        if(tgtEl != null) {
            // tgtEl and tn are always resolved, even once roundtrip is already true, so that their
            // own flags are set for output.
            tgtEl.resolveRoundtrip(accum);
            if(!roundtrip)
                roundtrip = tgtEl.shouldBeRoundtripped;
        }
        if(tn != null) {
            tn.resolveRoundtrip(accum);
            if(!roundtrip)
                roundtrip = tn.shouldBeRoundtripped;
        }

        // A condition without a target always roundtrips; for example, one with only a delay gives
        // true. A target that resolves false, with no rtn and tn false or absent, gives false.
        if(tgtEl == null)
            roundtrip = true;
        shouldBeRoundtripped = roundtrip;
    }

    @Override
    public final Hashtable getAttributes() {
        Hashtable result = new Hashtable();
        if(delay != null) {
            result.put("delay", delay);
        }
        if(evt != null) {
            result.put("evt", evt);
        }
        return result;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        if(!shouldBeRoundtripped) {
            return null;
        }
        roundtripped = new ArrayList();
        // Output order is rtn, tgtEl, tn.
        if(rtn != null) {
            roundtripped.add(rtn);
        }
        if(tgtEl != null) {
            roundtripped.add(tgtEl);
        }
        if(tn != null) {
            roundtripped.add(tn);
        }
        return roundtripped;
    }
}
