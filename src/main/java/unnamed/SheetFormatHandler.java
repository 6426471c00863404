/*
 * Reads sheet-wide row and column defaults from the sheet format element into the enclosing
 * Worksheet.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public final class SheetFormatHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetFormatPr");

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		XmlElement sheetFormat;
		String attrVal;

		if (!(parent instanceof Worksheet)) {
			Log.error("Parent object must be instance of XPOISheet!");
			return null;
		}
		sheetFormat = super.createElement(reader, parent);
		// defaultRowHeight is mandatory. A missing attribute throws RuntimeException, and
		// non-numeric text throws NumberFormatException from parseDouble.
		attrVal = sheetFormat.getAttribute("defaultRowHeight");
		if (sheetFormat == null || attrVal == null)
			throw new RuntimeException("defaultRowHeight" + "is required for dimension according to 2007 specification!");
		((Worksheet) parent).setDefaultRowHeight(Double.parseDouble(attrVal));
		// defaultColWidth is optional and is set only when present; for example, "8.43" becomes
		// 8.43.
		attrVal = sheetFormat.getAttribute("defaultColWidth");
		if (sheetFormat != null && attrVal != null) {
			((Worksheet) parent).setDefaultColWidth(Double.parseDouble(attrVal));
		}

		// Returns null because the parsed values now live on the Worksheet.
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
