/*
 * Checks that a sheet views container sits under a Worksheet, then gives that sheet a fresh, empty
 * SheetViews.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public final class SheetViewsHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetViews");

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {

		if (!(parent instanceof Worksheet)) {
			Log.error("Parent object must be instance of XPOISheet!");
			return null;
		}
		// The generic element is created but its result is discarded; only the new SheetViews is
		// attached to the sheet.
		super.createElement(reader, parent);

		SheetViews sv = new SheetViews();
		((Worksheet) parent).setSheetViews(sv);
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
