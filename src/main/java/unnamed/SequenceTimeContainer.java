/*
 * Models a sequence container. It parses concurrent, prevAct and nextAct, and keeps a common time
 * node plus previous and next condition lists. Its roundtrip flag follows the cTn, or is forced
 * true when the cTn is absent and a condition list is present. resolveRoundtrip must run before
 * getRoundtrips, which adds the cTn only when the cTn's own flag is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element seq with the attributes concurrent,
 * prevAct and nextAct, and the children cTn, prevCondLst
 * and nextCondLst.
 */
public final class SequenceTimeContainer extends RoundtripNode implements Roundtrippable {

    private CommonTimeNode cTn;

    /**
     * Null when absent; "true" or "1" give true, and any other value gives false.
     */
    private Boolean concurrent;
    private String prevAct;
    private String nextAct;

    private TimeConditionList prevCondLst;
    private TimeConditionList nextCondLst;

    public SequenceTimeContainer () {
        super(PresentationMlNames.seq);
    }

    public SequenceTimeContainer(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        if(element instanceof CommonTimeNode) {
            cTn = (CommonTimeNode)element;
        } else {
            XmlFullName fullName = element.getFullName();
            if(fullName.equals(PresentationMlNames.nextCondLst)) {
                nextCondLst = (TimeConditionList)element;
            } else if(fullName.equals(PresentationMlNames.prevCondLst)) {
                prevCondLst = (TimeConditionList)element;
            }
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        // These are separate checks rather than an else-if chain; because the names differ, at
        // most one of them matches a given attribute.
        if(attrName.equals("concurrent")) {
            concurrent = attrValue.equals("true") || attrValue.equals("1");
        }
        if(attrName.equals("prevAct")) {
            prevAct = attrValue;
        }
        if(attrName.equals("nextAct")) {
            nextAct = attrValue;
        }
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        shouldBeRoundtripped = false;

        if(cTn != null) {
            cTn.resolveRoundtrip(accum);
            if(!shouldBeRoundtripped)
                shouldBeRoundtripped = cTn.shouldBeRoundtripped;
        }
        // The condition lists are resolved so that their own flags are set, but they do not change
        // this node's flag.
        if(nextCondLst != null) {
            nextCondLst.resolveRoundtrip(accum);
        }
        if(prevCondLst != null) {
            prevCondLst.resolveRoundtrip(accum);
        }
        // For example, with no cTn and only prevCondLst parsed, the flag becomes true even if that
        // list resolved false.
        if(cTn == null && (nextCondLst != null || prevCondLst != null))
            shouldBeRoundtripped = true;

    }

    @Override
    public final Hashtable getAttributes() {
        Hashtable result = new Hashtable();
        if(concurrent != null) {
            result.put("concurrent", concurrent.toString());
        }
        if(prevAct != null) {
            result.put("prevAct", prevAct);
        }
        if(nextAct != null) {
            result.put("nextAct", nextAct);
        }
        return result;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        if(!shouldBeRoundtripped)
            return null;

        roundtripped = new ArrayList();
        // When a cTn exists, this node's flag was copied from it, so reaching this point with a
        // cTn means its flag is set.
        if(cTn != null && cTn.shouldBeRoundtripped)
            roundtripped.add(cTn);
        // Output order is cTn, previous list, next list, although resolution visits the next list
        // before the previous one.
        if(prevCondLst != null) {
            roundtripped.add(prevCondLst);
        }
        if(nextCondLst != null) {
            roundtripped.add(nextCondLst);
        }

        return roundtripped;
    }
}
