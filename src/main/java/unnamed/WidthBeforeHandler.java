/*
 * Stores the wBefore element's w on table row properties as widthBefore.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class WidthBeforeHandler extends ElementHandler {
	public WidthBeforeHandler() {
		m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "wBefore");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		if (parent instanceof TableRowProperties) {
			String w = parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
			// Only w is read; if absent the field is unchanged, and a non-integer w throws
			// NumberFormatException.
			if (w != null) {
				((TableRowProperties) parent).widthBefore = Integer.parseInt(w);
			}
		}
		return null;
	}
}
