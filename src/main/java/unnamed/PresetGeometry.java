/*
 * Preset shape geometry element: the prst attribute names the shape, and an optional adjust value
 * list holds guide overrides. After parsing, init copies guide formulas from that list into
 * adjustmentValues, and writing back emits only what was present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public final class PresetGeometry extends AbstractRoundtripContainer {

    public AdjustValueList avLst;
    /**
     * Holds formula strings in guide order and is filled only by init.
     */
    public final Vector adjustmentValues = new Vector();

    public String shapeTypeString;


    public PresetGeometry(XmlPullParser xmlparser) {
        super(xmlparser);
    }


    public PresetGeometry() {
        super(DrawingMlMainNames.prstGeom);
    }


    @Override
    protected final void processRoundtrip(XmlElement xmlelement) {
        // A later adjust value list replaces an earlier one.
        if (xmlelement instanceof AdjustValueList) {
            avLst = (AdjustValueList) xmlelement;
        }
    }


    @Override
    protected final void processAttribute(String s, String s1) {
        if (s.equals("prst")) {
            shapeTypeString = s1;
        }
    }


    @Override
    public final Hashtable getAttributes() {
        Hashtable hashtable = new Hashtable();
        if (shapeTypeString != null) {
            hashtable.put("prst", shapeTypeString);
        }
        return hashtable;
    }


    @Override
    public final List getRoundtrips() {
        List lst = new ArrayList();
        if (avLst != null) {
            lst.add(avLst);
        }
        return lst;
    }


    @Override
    public final void init() {
        // Each guide's formula is added unless the name test excludes it; the test looks at where
        // "adjustmentValues" occurs in the guide name.
        super.init();
        if (avLst != null) {
            for (GeometryGuide geometryguide : (ArrayList<GeometryGuide>) avLst.gds) {
                if (geometryguide.name.indexOf("adjustmentValues") != 1)
                    adjustmentValues.add(geometryguide.fmla);
            }
        }
    }
}
