/*
 * Copies the tcW element's w and type attributes onto table cell properties.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TableCellWidthHandler extends ElementHandler {
	public TableCellWidthHandler() {
		m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcW");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		if (parent instanceof WordTableCellProperties) {
			String w = parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
			// Each attribute is optional: absent leaves the field unchanged, and a non-integer w
			// throws NumberFormatException.
			if (w != null) {
				((WordTableCellProperties) parent).width = Integer.parseInt(w);
			}

			// For w="2400" type="dxa", width becomes 2400 and widthType "dxa"; the type string is
			// not checked.
			String type = parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
			if (type != null) {
				((WordTableCellProperties) parent).widthType = type;
			}
		}
		return null;
	}
}
