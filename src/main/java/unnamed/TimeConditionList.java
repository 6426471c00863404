/*
 * Collects the TimeCondition children of one condition block in document order. Resolution
 * resolves each condition and sets the list's flag if any of them is flagged. When flagged,
 * getRoundtrips returns every condition, not only the flagged ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for a list of time conditions.
 * <p/>
 * This element represents a block of conditions for a container.
 * The direct child elements contain the individual condition
 * elements.
 */
public final class TimeConditionList extends RoundtripNode {

    /**
     * Created in the constructor, so it is never null here; only TimeCondition elements are added.
     */
    private ArrayList conditions;

    public TimeConditionList(XmlPullParser pullParser) {
        super(pullParser);
        conditions = new ArrayList();
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        if(element instanceof TimeCondition) {
            conditions.add(element);
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {

    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        shouldBeRoundtripped = false;
        // Every condition is resolved, even after one is found flagged, so each has its own flag
        // set; an empty list stays false.
        for (final Object xe : conditions) {
            TimeCondition cond = (TimeCondition) xe;
            cond.resolveRoundtrip(accum);
            if(!shouldBeRoundtripped)
                shouldBeRoundtripped = cond.shouldBeRoundtripped;
        }
    }

    @Override
    public final Hashtable getAttributes() {
        return null;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        if(!shouldBeRoundtripped)
            return null;
        roundtripped = new ArrayList();
        if(conditions != null) {
            // Conditions whose own flag is false are still added; their getRoundtrips then returns
            // null.
            roundtripped.addAll(conditions);
        }
        return roundtripped;
    }

}
