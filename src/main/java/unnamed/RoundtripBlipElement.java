/*
 * Returns a blip element's attributes with its embed attribute renamed to r:embed.
 */
package unnamed;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public final class RoundtripBlipElement extends RoundtripObject {
    public RoundtripBlipElement(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final Hashtable getAttributes() {
        String str = (String) this.attributes.get("embed");
        if (str != null) {
            // The table itself is changed, so later calls find only r:embed.
            this.attributes.remove("embed");
            this.attributes.put("r:embed", str);
        }
        return this.attributes;
    }
}
