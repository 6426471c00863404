/*
 * Maps the style element to a new Style built from the parser; DocDefaultsHandler extends it.
 */
package unnamed;

import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

public class StyleHandler extends ElementHandler {
	@Override
	public XmlElement parse(XmlPullParser parser, XmlElement parent) {
		// Each call builds a fresh Style from the parser.
		return new Style(parser);
	}

	@Override
	public XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style");
	}
}
