/*
 * Models a common time node. While parsing, it turns the timing attributes into typed fields and
 * keeps the condition lists, end-sync condition, iterate group and child and sub time node lists
 * handed to it. resolveRoundtrip must run before getRoundtrips, because getRoundtrips reads the
 * shouldBeRoundtripped flag that resolveRoundtrip sets and returns null when the flag is false.
 * The accum map is passed unchanged to every resolved child, where target elements look up their
 * spid keys. The node's own flag comes only from childTnLst, or from the mere presence of
 * conditions when childTnLst is absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean associated with element cTn.
 * <p/>
 * The common time node holds the timing attributes, condition lists
 * and child time node lists shared by the time container elements.
 */
public final class CommonTimeNode extends RoundtripNode {

    /**
     * Integer attributes stay null when absent, and getAttributes skips any null field; a
     * non-numeric value makes Integer.valueOf throw NumberFormatException while parsing.
     */
    private Integer id;
    private Integer presetID;
    private Integer presetSubtype;
    private Integer spd;
    private Integer accel;
    private Integer decel;
    private Integer bldLvl;
    private Integer grpId;
    private String fill;
    /**
     * Boolean flags are null when absent; when present, only "1" or "true" give true and any other
     * text gives false.
     */
    private Boolean nodePh;
    private Boolean autoRev;
    private Boolean display;
    private Boolean afterEffect;
    private String presetClass;
    private String dur;
    private String repeatCount;
    private String repeatDur;
    private String restart;
    private String syncBehavior;
    private String tmFilter;
    private String evtFilter;
    private String masterRel;
    private String nodeType;

    /**
     * Assigned in processRoundtrip as children arrive; a later child with the same name replaces
     * the earlier one.
     */
    private TimeConditionList stCondLst;
    private TimeConditionList endCondLst;
    private TimeCondition endSync;
    private TimeNodeList childTnLst;
    private TimeNodeList subTnLst;

    /**
     * Kept only for output: resolveRoundtrip never looks at it, so it is written only when other
     * children make this node roundtripped.
     */
    private NamespaceGroup iterate;

    public CommonTimeNode() {
        super(PresentationMlNames.cTn);
    }

    public CommonTimeNode(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        // Any TimeCondition child is taken as endSync, tested by type before the name checks; the
        // lists are matched by name and cast, so a matching name carried by another type throws
        // ClassCastException.
        if(element instanceof TimeCondition) {
            endSync = (TimeCondition)element;
        } else {
            XmlFullName fullName = element.getFullName();
            if(fullName.equals(PresentationMlNames.childTnLst)) {
                childTnLst = (TimeNodeList)element;
            } else if(fullName.equals(PresentationMlNames.subTnLst)) {
                subTnLst = (TimeNodeList)element;
            } else if(fullName.equals(PresentationMlNames.endCondLst)) {
                endCondLst = (TimeConditionList)element;
            } else if(fullName.equals(PresentationMlNames.stCondLst)) {
                stCondLst = (TimeConditionList)element;
            } else if(fullName.equals(PresentationMlNames.iterate)) {
                iterate = (NamespaceGroup)element;
            }
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        // Names are compared exactly and case-sensitively; unrecognised attributes are dropped and
        // never written back.
        if(attrName.equals("id")) {
            id = Integer.valueOf(attrValue);
        } else if(attrName.equals("presetID")) {
            presetID = Integer.valueOf(attrValue);
        } else if(attrName.equals("presetSubtype")) {
            presetSubtype = Integer.valueOf(attrValue);
        } else if(attrName.equals("spd")) {
            spd = Integer.valueOf(attrValue);
        } else if(attrName.equals("accel")) {
            accel = Integer.valueOf(attrValue);
        } else if(attrName.equals("decel")) {
            decel = Integer.valueOf(attrValue);
        } else if(attrName.equals("bldLvl")) {
            bldLvl = Integer.valueOf(attrValue);
        } else if(attrName.equals("grpId")) {
            grpId = Integer.valueOf(attrValue);
        } else if(attrName.equals("presetClass")) {
            presetClass = attrValue;
        } else if(attrName.equals("dur")) {
            dur = attrValue;
        } else if(attrName.equals("repeatCount")) {
            repeatCount = attrValue;
        } else if(attrName.equals("repeatDur")) {
            repeatDur = attrValue;
        } else if(attrName.equals("restart")) {
            restart = attrValue;
        } else if(attrName.equals("fill")) {
            fill = attrValue;
        } else if(attrName.equals("syncBehavior")) {
            syncBehavior = attrValue;
        } else if(attrName.equals("tmFilter")) {
            tmFilter = attrValue;
        } else if(attrName.equals("evtFilter")) {
            evtFilter = attrValue;
        } else if(attrName.equals("masterRel")) {
            masterRel = attrValue;
        } else if(attrName.equals("nodeType")) {
            nodeType = attrValue;
        } else if(attrName.equals("autoRev")) {
            // "1" and "true" give true, and "0", "false" or anything else give false; on output
            // toString writes "true" or "false", so a parsed "1" comes back as "true".
            autoRev = "1".equals(attrValue) || "true".equals(attrValue);
        } else if(attrName.equals("display")) {
            display = "1".equals(attrValue) || "true".equals(attrValue);
        } else if(attrName.equals("afterEffect")) {
            afterEffect = "1".equals(attrValue) || "true".equals(attrValue);
        } else if(attrName.equals("nodePh")) {
            nodePh = "1".equals(attrValue) || "true".equals(attrValue);
        }
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // Reset first so the result depends only on this call's accum and children, not on an
        // earlier resolution.
        shouldBeRoundtripped = false;
        // The condition lists and endSync are resolved so that their own flags are ready for their
        // getRoundtrips, but those flags are not folded into this node's flag.
        if(stCondLst != null) {
            stCondLst.resolveRoundtrip(accum);
        }
        if(endCondLst != null) {
            endCondLst.resolveRoundtrip(accum);
        }
        if(endSync != null) {
            endSync.resolveRoundtrip(accum);
        }
        // Only the child list's flag propagates: if childTnLst resolves true, this node becomes
        // true.
        if(childTnLst != null) {
            childTnLst.resolveRoundtrip(accum);
            if(!shouldBeRoundtripped)
                shouldBeRoundtripped = childTnLst.shouldBeRoundtripped;
        }
        // Resolved so the sub list's flag is set for its own output; the result does not affect
        // this node.
        if(subTnLst != null) {
            subTnLst.resolveRoundtrip(accum);
        }

        // Without a child list, the presence of any condition forces a roundtrip whatever it
        // resolved to. For example, stCondLst present and no childTnLst gives true; childTnLst
        // present and false plus stCondLst present gives false.
        if(childTnLst == null && (stCondLst != null || endCondLst != null || endSync != null))
            shouldBeRoundtripped = true;
    }

    @Override
    public final Hashtable getAttributes() {
        // The null checks are also required because Hashtable.put throws NullPointerException on a
        // null value; numbers and booleans are written with toString.
        Hashtable result = new Hashtable();
        if(id != null) {
            result.put("id", id.toString());
        }
        if(presetID != null) {
            result.put("presetID", presetID.toString());
        }
        if(presetSubtype != null) {
            result.put("presetSubtype", presetSubtype.toString());
        }
        if(spd != null) {
            result.put("spd", spd.toString());
        }
        if(accel != null) {
            result.put("accel", accel.toString());
        }
        if(decel != null) {
            result.put("decel", decel.toString());
        }
        if(bldLvl != null) {
            result.put("bldLvl", bldLvl.toString());
        }
        if(grpId != null) {
            result.put("grpId", grpId.toString());
        }
        if(presetClass != null) {
            result.put("presetClass", presetClass);
        }
        if(dur != null) {
            result.put("dur", dur);
        }
        if(repeatCount != null) {
            result.put("repeatCount", repeatCount);
        }
        if(repeatDur != null) {
            result.put("repeatDur", repeatDur);
        }
        if(restart != null) {
            result.put("restart", restart);
        }
        if(fill != null) {
            result.put("fill", fill);
        }
        if(syncBehavior != null) {
            result.put("syncBehavior", syncBehavior);
        }
        if(tmFilter != null) {
            result.put("tmFilter", tmFilter);
        }
        if(evtFilter != null) {
            result.put("evtFilter", evtFilter);
        }
        if(masterRel != null) {
            result.put("masterRel", masterRel);
        }
        if(nodeType != null) {
            result.put("nodeType", nodeType);
        }
        if(autoRev != null) {
            result.put("autoRev", autoRev.toString());
        }
        if(nodePh != null) {
            result.put("nodePh", nodePh.toString());
        }
        if(display != null) {
            result.put("display", display.toString());
        }
        if(afterEffect != null) {
            result.put("afterEffect", afterEffect.toString());
        }
        return result;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        // A node that is not roundtripped yields null, not an empty list.
        if(!shouldBeRoundtripped)
            return null;
        // The output order is fixed as start conditions, end conditions, endSync, iterate, child
        // list, sub list, whatever the parse order. Every present child is added, whatever its own
        // flag.
        roundtripped = new ArrayList();
        if(stCondLst != null) {
            roundtripped.add(stCondLst);
        }
        if(endCondLst != null) {
            roundtripped.add(endCondLst);
        }
        if(endSync != null) {
            roundtripped.add(endSync);
        }
        if(iterate != null) {
            roundtripped.add(iterate);
        }
        if(childTnLst != null) {
            roundtripped.add(childTnLst);
        }
        if(subTnLst != null) {
            roundtripped.add(subTnLst);
        }
        return roundtripped;
    }
}
