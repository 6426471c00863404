/*
 * Builds a SheetRow for each spreadsheet row element and hands it the PropertyBinding given at
 * construction.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public final class RowHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "row");
	private PropertyBinding documentContext;

	public RowHandler(PropertyBinding documentContext) {
		this.documentContext = documentContext;
	}

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		// A row under any parent other than a Worksheet is logged and dropped by returning null,
		// so no SheetRow is built.
		if (!(parent instanceof Worksheet)) {
			Log.error("Parent object must be instance of XPOISheet!");
			return null;
		}
		return new SheetRow(reader, documentContext);
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
