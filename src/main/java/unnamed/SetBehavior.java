/*
 * Models a set behavior with a common behavior child and a to value group. The roundtrip flag
 * comes only from the common behavior after it is resolved with the caller's accum. getRoundtrips
 * depends on that flag: it yields null, or the behavior followed by the to group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element set with the children cBhvr and to.
 */
public final class SetBehavior extends RoundtripNode implements Roundtrippable {

    private CommonBehavior cBhvr;
    private NamespaceGroup to;

    public SetBehavior() {
        super(PresentationMlNames.set);
    }

    public SetBehavior(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        // The behavior is matched by type; the to group is matched by element name and cast, so a
        // matching name carried by another type throws ClassCastException.
        if(element instanceof CommonBehavior) {
            cBhvr = (CommonBehavior)element;
        } else if(element.getFullName().equals(PresentationMlNames.to)) {
            to = (NamespaceGroup)element;
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {

    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // The to group is never resolved or consulted; it is written only because the behavior
        // made this element roundtripped.
        shouldBeRoundtripped = false;
        if(cBhvr != null) {
            cBhvr.resolveRoundtrip(accum);
            if(!shouldBeRoundtripped)
                shouldBeRoundtripped = cBhvr.shouldBeRoundtripped;
        }
    }

    @Override
    public final Hashtable getAttributes() {
        // Returns null because the element has no attributes.
        return null;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        if(!shouldBeRoundtripped) {
            return null;
        } else {
            // Output order is behavior, then the to group, whichever was parsed first.
            roundtripped = new ArrayList();
            if(cBhvr != null) {
                roundtripped.add(cBhvr);
            }
            if(to != null) {
                roundtripped.add(to);
            }
        }
        return roundtripped;
    }
}
