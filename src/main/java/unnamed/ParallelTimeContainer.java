/*
 * Wraps one common time node for the parallel container. It has no attributes, and after
 * resolveRoundtrip has resolved the cTn with the same accum, its roundtrip flag is simply the
 * cTn's flag. getRoundtrips depends on that prior call and yields either null or a list holding
 * the cTn.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element par, which parents a single
 * common time node (cTn) whose children begin executing
 * at the start of the parallel node.
 */
public final class ParallelTimeContainer extends RoundtripNode implements Roundtrippable {

    private CommonTimeNode cTn;


    public ParallelTimeContainer() {
        super(PresentationMlNames.par);
    }

    public ParallelTimeContainer(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        // Children are matched by type only; anything other than a CommonTimeNode is dropped, and
        // a later cTn overwrites an earlier one.
        if(element instanceof CommonTimeNode) {
            cTn = (CommonTimeNode)element;
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {

    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // Cleared first; if no cTn was parsed it stays false and nothing is emitted.
        shouldBeRoundtripped = false;
        if(cTn != null) {
            cTn.resolveRoundtrip(accum);
            if(!shouldBeRoundtripped)
                shouldBeRoundtripped = cTn.shouldBeRoundtripped;
        }
    }

    @Override
    public final Hashtable getAttributes() {
        // Null, not an empty table, since no attributes are parsed.
        return null;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        if(!shouldBeRoundtripped)
            return null;
        roundtripped = new ArrayList();
        if(cTn != null) {
            roundtripped.add(cTn);
        }
        return roundtripped;
    }
}
