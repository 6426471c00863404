/*
 * Holds a range given by integer st and end attributes and writes them back. It has no children,
 * and its resolveRoundtrip does nothing, so the inherited flag is left as it was.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean holding a range given by the st and end attributes.
 */
public final class TimeRange extends RoundtripNode {

    protected Integer start;
    protected Integer end;

    public TimeRange(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {
    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        if(attrName.equals("st")) {
            // Parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException;
            // the field is named start but the attribute is "st" in both directions.
            start = Integer.valueOf(attrValue);
        } else if(attrName.equals("end")) {
            end = Integer.valueOf(attrValue);        
        }
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) { }

    @Override
    public final Hashtable getAttributes() {
        Hashtable result = new Hashtable();
        if(start != null) {
            result.put("st", start.toString());
        }
        if(end != null) {
            result.put("end", end.toString());
        }
        return result;
    }

    @Override
    public final List getRoundtrips() {
        // Returns null because the range has no child elements.
        return null;
    }
}
