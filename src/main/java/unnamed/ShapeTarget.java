/*
 * Targets a shape by a numeric spid and holds optional background, sub-shape, text-element,
 * graphic and chart children. During resolution the spid is looked up in accum: absence means no
 * roundtrip. A txEl child makes the stored Boolean decide, and a subSp child hands the decision to
 * the sub-shape. getRoundtrips then lists the present children only when the flag is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element spTgt, identified by its spid attribute.
 * <br>
 * This element identifies which shape the given behavior
 * is targeted at.
 */
public final class ShapeTarget extends RoundtripNode {

    /**
     * Parsed as an Integer, so accum must use Integer keys for containsKey to match here; a key
     * stored as a String never equals it.
     */
    private Integer spid;
    private SlideBackground bg;
    private SubShapeTarget subSp;
    private TimingTransition txEl;
    private NamespaceGroup graphicEl;
    private NamespaceGroup oleChartEl;

    public ShapeTarget() {
        super(PresentationMlNames.spTgt);
    }

    public ShapeTarget(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
        // Typed children are tested first, then the two groups by element name; unmatched children
        // are ignored.
        if(element instanceof SlideBackground) {
            bg = (SlideBackground)element;
        } else if(element instanceof SubShapeTarget) {
            subSp = (SubShapeTarget)element;
        } else if(element instanceof TimingTransition) {
            txEl = (TimingTransition)element;
        } else {
            XmlFullName fullName = element.getFullName();
            if(fullName.equals(PresentationMlNames.graphicEl)) {
                graphicEl = (NamespaceGroup)element;
            } else if(fullName.equals(PresentationMlNames.oleChartEl)) {
                oleChartEl = (NamespaceGroup)element;
            }
        }
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        if(attrName.equals("spid")) {
            spid = Integer.valueOf(attrValue);
        }
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // With no spid the flag is neither reset nor set, so it keeps whatever value it already
        // had.
        if(spid != null) {
            shouldBeRoundtripped = accum.containsKey(spid);
            if(shouldBeRoundtripped) {
                if(txEl != null) {
                    // The mapped value is cast to Boolean and inverted. For example, accum
                    // {5→true} with spid 5 gives false, and {5→false} gives true. A null value
                    // fails on unboxing, and a non-Boolean value throws ClassCastException.
                    shouldBeRoundtripped = !((Boolean)accum.get(spid));
                }
                // The sub-shape is resolved with the same accum, and its flag replaces any result
                // from the txEl step.
                if(subSp != null) {
                    subSp.resolveRoundtrip(accum);
                    shouldBeRoundtripped = subSp.shouldBeRoundtripped;
                }
            }
        }
    }

    @Override
    public final Hashtable getAttributes() {
        // Only the spid is written back, as its decimal string.
        Hashtable results = new Hashtable();
        if(spid != null) {
            results.put("spid", spid.toString());
        }
        return results;
    }

    @Override
    public final List getRoundtrips() {
        ArrayList roundtripped = null;
        if(!shouldBeRoundtripped) {
            return null;
        } else {
            // Output order is background, graphic, chart, sub-shape, text element, independent of
            // parse order.
            roundtripped = new ArrayList();
            if(bg != null) {
                roundtripped.add(bg);
            }
            if(graphicEl != null) {
                roundtripped.add(graphicEl);
            }
            if(oleChartEl != null) {
                roundtripped.add(oleChartEl);
            }
            if(subSp != null) {
                roundtripped.add(subSp);
            }
            if(txEl != null) {
                roundtripped.add(txEl);
            }
        }
        return roundtripped;
    }
}
