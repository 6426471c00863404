/*
 * Builds a CustomGeometry for DrawingML custGeom and, in attach once its children are parsed,
 * copies their data into the geometry's fields. The guide list and path list are kept. Each path
 * adds one stroke flag and one fill entry, so strokes and fills stay index-aligned with the paths.
 * The l, t, r and b attributes of a rect child go into rectValue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public final class CustomGeometryHandler extends ElementHandler {
    public CustomGeometryHandler() {
        this.m_FullName = DrawingMlMainNames.custGeom;
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new CustomGeometry(xmlPullParser);
    }

    @Override
    public final void attach(XmlPullParser xmlPullParser, XmlElement parent, XmlElement element) {
        CustomGeometry customGeometry = (CustomGeometry) element;
        List<XmlElement> children = customGeometry.getChildren();
        // Without children, the geometry keeps whatever defaults it was built with.
        if (children == null) {
            return;
        }
        for (XmlElement child : children) {
            if (child instanceof GuideList) {
                customGeometry.gdLst = (GuideList) child;
            }
            if (child instanceof PathList) {
                customGeometry.pathLst = (PathList) child;
                // strokes and fills are appended to and never cleared here, so a second path list
                // would add its entries after the first.
                for (ShapePath shapePath : (ArrayList<ShapePath>) customGeometry.pathLst.pathes) {
                    Boolean stroke = shapePath.stroke;
                    // A path without a stroke value counts as stroked.
                    if (stroke != null) {
                        customGeometry.strokes.add(stroke);
                    } else {
                        customGeometry.strokes.add(true);
                    }
                    String fill = shapePath.fill;
                    // An empty fill string is stored as null, the same as a missing one.
                    if (fill == null || fill.length() <= 0) {
                        customGeometry.fills.add(null);
                    } else {
                        customGeometry.fills.add(shapePath.fill);
                    }
                    if (shapePath != null) {
                        // pathAttributes is a single map shared by all paths, so h and w end up
                        // holding the last path's values.
                        customGeometry.pathAttributes.put("h", shapePath.h.floatValue());
                        customGeometry.pathAttributes.put("w", shapePath.w.floatValue());
                    }
                }
            }
            if (child.getFullName().equals(DrawingMlMainNames.rect)) {
                if (child != null && child.getAttributeCount() > 0) {
                    // Other attribute names are ignored, and values are stored as strings without
                    // parsing.
                    for (Map.Entry entry : (Set<Map.Entry>) child.getAttributes().entrySet()) {
                        if ("l".equals(entry.getKey())) {
                            customGeometry.rectValue.l = (String) entry.getValue();
                        } else if ("t".equals(entry.getKey())) {
                            customGeometry.rectValue.t = (String) entry.getValue();
                        } else if ("r".equals(entry.getKey())) {
                            customGeometry.rectValue.r = (String) entry.getValue();
                        } else if ("b".equals(entry.getKey())) {
                            customGeometry.rectValue.b = (String) entry.getValue();
                        }
                    }
                }
            }
        }
    }
}
