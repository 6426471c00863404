/*
 * Sets the color element's val as the font color string on character properties.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class FontColorHandler extends ElementHandler {
	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		// Only XCharacterProperties parents are changed; the value is passed unparsed, and null is
		// always returned.
		if (parent instanceof XCharacterProperties) {
			((XCharacterProperties) parent).setStringFontColor(parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
		}
		return null;
	}
}
