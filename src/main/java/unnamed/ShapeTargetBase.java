/*
 * Shared base for target elements identified by a spid kept as raw text. It parses that one
 * attribute, writes it back, ignores child elements and emits no children. Each subclass supplies
 * resolveRoundtrip, typically using the spid as the lookup key in accum.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base for target elements identified by a spid attribute.
 */
public abstract class ShapeTargetBase extends RoundtripNode {

    /**
     * Kept as the unparsed string, so subclasses that look it up in accum match only String keys.
     */
    protected String spid;

    public ShapeTargetBase(XmlFullName fullName) {
        super(fullName);
    }
    
    public ShapeTargetBase(XmlPullParser pullParser) {
        super(pullParser);
    }

    /**
     * Child elements are deliberately not stored; this target type emits none.
     */
    @Override
    protected final void processRoundtrip(final XmlElement element) {

    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        if(attrName.equals("spid")) {
            spid = attrValue;
        }
    }

    @Override
    public Hashtable getAttributes() {
        Hashtable result = new Hashtable();
        if(spid != null) {
            result.put("spid", spid);
        }
        return result;
    }

    @Override
    public List getRoundtrips() {
        return null;
    }
}
