/*
 * Creates a SharedString for each shared-string item and binds it to the workbook and
 * PropertyBinding supplied at construction.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SharedStringHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "si");
	private PropertyBinding documentContext;
	private XlsxWorkbook sharedStrings;

	public SharedStringHandler(XlsxWorkbook sharedStrings, PropertyBinding documentContext) {
		this.documentContext = documentContext;
		this.sharedStrings = sharedStrings;
	}

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		// The parser and parent are not used here; the new item receives only the workbook and the
		// context.
		return new SharedString(sharedStrings, documentContext);
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
