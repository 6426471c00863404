/*
 * Builds a Border for each top-border element and ties it to the CellBorders most recently passed
 * to setCellBorder.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TopBorderHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "top");
	/**
	 * This field is static and therefore shared by all instances. setCellBorder must precede each
	 * border set, or new borders go to a stale or null target.
	 */
	private static CellBorders cellBorder = null;

	public static void setCellBorder(CellBorders cellBorder) {
		TopBorderHandler.cellBorder = cellBorder;
	}

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		return new Border(reader, cellBorder);
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
