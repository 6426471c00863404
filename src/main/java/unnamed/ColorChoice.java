/*
 * XML element for a named color choice whose value comes from its color children after parsing.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ColorChoice extends XmlElement {

    /**
     * Defaults to white when no ColorValue child exists.
     */
    public int value = 0xffffff;
    public final String colorId;


    public ColorChoice(XmlPullParser xmlparser, String s) {
        super(xmlparser);
        colorId = s;
    }

    @Override
    public final void init() {
        List list = children;
        if (children != null) {
            // When several ColorValue children exist, the last one wins.
            for (XmlElement xmlelement : (List<XmlElement>) list) {
                if (xmlelement instanceof ColorValue) {
                    value = ((ColorValue) xmlelement).getValue();
                }
            }
        }
    }

}
