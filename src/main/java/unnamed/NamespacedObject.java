/*
 * Roundtrip element that, after normal parsing, moves the bare Ignorable and PreserveAttributes
 * attributes to mc:-prefixed keys. It also records in namespaceMap the namespace prefixes declared
 * on its own start tag. A ContentPart can be attached through setNamespaceContext and is held in
 * context.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NamespacedObject extends RoundtripObject {

    public transient HashMap namespaceMap;
    protected transient ContentPart context;

    public NamespacedObject(XmlPullParser e) {
        super(e);
    }

    public final void setNamespaceContext(ContentPart cp) {
        context = cp;
    }

    public void parse(XmlPullParser parser) {
        super.parse(parser);
        // compatibility attributes
        if (hasAttribute("Ignorable")) {
            setAttribute("mc:Ignorable", removeAttribute("Ignorable"));
        }
        if (hasAttribute("PreserveAttributes")) {
            setAttribute("mc:PreserveAttributes", removeAttribute("PreserveAttributes"));
        }
        // builds up the namespace-map per element
        try {
            // Declarations run from the count one level up to the count at this depth, as in
            // NamespaceGroup; namespaceMap stays null if there are none.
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
        } catch (XmlPullParserException ex) {
            Log.error("XPOIRoundtripObject parse:" + ex);
        }

    }
    
}
