/*
 * Handles rPr elements. Each one becomes an XCharacterProperties that is returned as the new
 * element, so rFonts, shd and spacing children can write into it. A ListItemBase parent also keeps
 * it.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class CharacterPropertiesHandler extends ElementHandler {

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        XCharacterProperties charprops = new XCharacterProperties(xpp);

        if (parent instanceof ListItemBase) {
            ((ListItemBase) parent).setCharProperties(charprops);
        }

        return charprops;
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");
    }

}
