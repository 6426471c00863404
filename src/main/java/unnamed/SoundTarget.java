/*
 * Holds a sound target's builtIn, embed, name and link attributes and writes them back. It ignores
 * child elements and always marks itself roundtripped, whatever accum contains, so getAttributes
 * is always relevant while getRoundtrips stays null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * JBean for element sndTgt with the attributes builtIn,
 * embed, name and link; it is always roundtripped.
 */
public final class SoundTarget extends RoundtripNode {

    private Boolean builtIn;
    private String name;
    private String embed;
    private String link;

    public SoundTarget() {
        super(PresentationMlNames.sndTgt);
    }

    public SoundTarget(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void processRoundtrip(final XmlElement element) {

    }

    @Override
    protected final void processAttribute(final String attrName, final String attrValue) {
        // Only "1" or "true" set builtIn to true; any other value sets it to false. It stays null
        // only when the attribute is absent.
        if(attrName.equals("builtIn")) {
            if(attrValue.equals("1")||attrValue.equals("true"))
                builtIn = true;
            else
                builtIn = false;
        } else if(attrName.equals("embed")) {
            embed = attrValue;
        } else if(attrName.equals("name")) {
            name = attrValue;
        } else if(attrName.equals("link")) {
            link = attrValue;
        }
    }

    @Override
    public final void resolveRoundtrip(final HashMap accum) {
        // accum is ignored; every sound target is kept.
        shouldBeRoundtripped = true;
    }

    @Override
    public final Hashtable getAttributes() {
        Hashtable result = new Hashtable();
        if(builtIn != null) {
            // Written as "true" or "false", so a parsed "1" comes back as "true".
            result.put("builtIn", builtIn.toString());
        }
        if(embed != null) {
            // The attribute is matched as "embed" when parsed but emitted under the qualified name
            // "r:embed"; link is handled the same way.
            result.put("r:embed", embed);
        }
        if(name != null) {
            result.put("name", name);
        }
        if(link != null) {
            result.put("r:link", link);
        }
        return result;
    }

    @Override
    public final List getRoundtrips() {
        // No child elements are kept, so there is nothing to emit.
        return null;
    }

}
