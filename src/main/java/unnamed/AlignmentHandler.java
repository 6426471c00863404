/*
 * Copies the jc element's val onto paragraph properties as their alignment string.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class AlignmentHandler extends ElementHandler {
	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "jc");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		// Any other parent is ignored; null is returned in every case, so no element is built.
		if (parent instanceof XParagraphProperties) {
			((XParagraphProperties) parent).setAlignment(parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
		}
		return null;
	}
}
