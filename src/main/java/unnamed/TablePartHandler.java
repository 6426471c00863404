/*
 * Collects table-part relationship ids into the Worksheet set through setSheet. The work happens
 * in endChild, using the finished child element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TablePartHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = new XmlFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tablePart");
	private Worksheet sheet;

	public final void setSheet(Worksheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public final void endChild(XmlPullParser reader, XmlElement parent, XmlElement child) {
		if (child != null) {
			String rid = child.getAttribute("id");
			// Nothing is recorded if setSheet was not called first or if the element lacks an id.
			if (rid != null && sheet != null) {
				sheet.addTable(rid);
			}
		}
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
