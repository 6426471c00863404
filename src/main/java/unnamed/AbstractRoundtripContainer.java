/*
 * Base for parsed elements that replay their own attributes and recorded roundtrip elements into
 * subclass hooks during init, then release the parsed data. init first runs the inherited init. It
 * then calls processAttribute for each attribute and processRoundtrip for each recorded element.
 * Only afterwards does it clear and null attributes, children and roundtrips.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractRoundtripContainer extends RoundtripObject {

    protected abstract void processRoundtrip(XmlElement xe);
    protected abstract void processAttribute(String attr, String val);

    public AbstractRoundtripContainer(XmlFullName name) {
        super(name);
    }

    public AbstractRoundtripContainer(XmlPullParser parser) {
        super(parser);
    }

    public abstract Hashtable getAttributes();
    public abstract List getRoundtrips();

    public void init() {
        super.init();
        if (attributes != null) {
            for (Iterator itr = attributes.keySet().iterator(); itr.hasNext();) {
                String attr = (String)itr.next();
                processAttribute(attr, (String)attributes.get(attr));
            }
        }
        if (roundtrips != null) {
            for (Iterator itr = roundtrips.iterator(); itr.hasNext();) {
                processRoundtrip((XmlElement)itr.next());
            }
        }
        // Cleanup comes last so both hooks still see the data; after init returns the three
        // collections are null, so later code must rely on what the hooks stored.
        if (attributes != null) {
            attributes.clear();
            attributes = null;
        }
        if (children != null) {
            children.clear();
            children = null;
        }
        if (roundtrips != null) {
            roundtrips.clear();
            roundtrips = null;
        }
    }
}
