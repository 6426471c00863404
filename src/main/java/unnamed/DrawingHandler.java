/*
 * Handles a spreadsheet drawing element by passing its id attribute to the enclosing Worksheet as
 * the drawing relationship id.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DrawingHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "drawing");

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		XmlElement drawing = super.createElement(reader, parent);
		String rid;

		// Under any other parent the element is parsed but its id is ignored.
		if (parent instanceof Worksheet) {
			rid = drawing.getAttribute("id");
			if (rid != null) {
				((Worksheet) parent).setDrawingRId(rid);
			}
		}
		// Returns null rather than the parsed element; only the id is recorded on the sheet.
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
