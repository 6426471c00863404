/*
 * For each sheet entry, builds a WorkbookSheet from the parser, initializes it and hands it to the
 * workbook.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SheetHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheet");
	private XlsxWorkbook workbook;

	public SheetHandler(XlsxWorkbook workbook) {
		this.workbook = workbook;
	}

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		WorkbookSheet sheet = new WorkbookSheet(reader);
		// init runs before setSheetPart, so the workbook receives the sheet already initialized.
		sheet.init();
		workbook.setSheetPart(sheet);
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
