/*
 * Parsed custom shape geometry: guide list, path list, path-space size, named numeric path
 * attributes and per-path stroke flags and fill names, which CustomGeometryShape reads by index
 * alongside the paths.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class CustomGeometry extends XmlElement {

    public GuideList gdLst;
    public float h;
    public PathList pathLst;
    public float w;
    public HashMap pathAttributes;
    public TextRect rectValue;
    public ArrayList strokes;
    public ArrayList fills;


    public CustomGeometry(XmlPullParser xmlparser) {
        super(xmlparser);
        pathAttributes = new HashMap();
        rectValue = new TextRect();
        strokes = new ArrayList();
        fills = new ArrayList();
    }
}
