/*
 * Builds IndentationProperties from the ind element and attaches them to paragraph properties.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class IndentationHandler extends ElementHandler {
	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ind");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		IndentationProperties indentation = new IndentationProperties(parser);
		if (parent instanceof XParagraphProperties) {
			((XParagraphProperties) parent).setIndentationProperties(indentation);
		}
		// The object is created and returned for any parent, but attached only to
		// XParagraphProperties.
		return indentation;
	}
}
