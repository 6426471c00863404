/*
 * Reads the WordprocessingML sz element: under character properties it passes the raw val string
 * to setFloatFontSize, under any other parent it does nothing, and it returns no element in either
 * case.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class WordFontSizeHandler extends ElementHandler {
	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sz");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		if (parent instanceof XCharacterProperties) {
			((XCharacterProperties) parent).setFloatFontSize(parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
		}
		return null;
	}
}
