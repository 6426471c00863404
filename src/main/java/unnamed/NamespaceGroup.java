/*
 * Element that records the namespace declarations opened on its own start tag. It keeps each
 * non-group child itself and also hands that child to the nearest ancestor that is not a
 * NamespaceGroup. A nested group is kept only locally, and its own children climb past it when
 * added.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NamespaceGroup extends XmlElement {

    public transient HashMap namespaceMap;

    public NamespaceGroup(XmlPullParser e) {
        super(e);
    }

    public final void addChild(XmlElement e) {
        // ignore null
        if (e != null) {
            super.addChild(e);
            if (!(e instanceof NamespaceGroup)) {
                // insert every child in parent until a
                // non NamespaceGroup parent is found
                XmlElement parent = getParent();
                // Climbs past every enclosing group; this needs some non-group ancestor, because
                // the loop stops only there or at null.
                while (parent instanceof NamespaceGroup) {
                    parent = parent.getParent();
                }
                parent.addChild(e);
            }
        }
    }

    public final void parse(XmlPullParser parser) {
        // builds up the namespace-map per element
        super.parse(parser);
        try {
            // The two counts bound the declarations made on this element: counts of 2 one level up
            // and 5 at this depth give indices 2, 3 and 4. The map is created only when that range
            // is non-empty, so it stays null for elements that declare nothing.
            int previousDepth = parser.getNamespaceCount(parser.getDepth() - 1);
            int currentDepth = parser.getNamespaceCount(parser.getDepth());
            if (previousDepth < currentDepth) {
                namespaceMap = new HashMap();
            }
            for (int n = previousDepth; n < currentDepth; n++) {
                String prefix = parser.getNamespacePrefix(n);
                String uri = parser.getNamespaceUri(n);
                namespaceMap.put(prefix, uri);
            }
        } catch (XmlPullParserException e) {
            Log.error("XPOIRoundtripObject parse:" + e);
        }

    }
}
