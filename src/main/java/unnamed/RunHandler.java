/*
 * Creates and parses a SheetTextRun for each run element and attaches it to the parent when that
 * parent is an ItemHolder.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RunHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "r");

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		SheetTextRun newItem = new SheetTextRun();
		newItem.parse(reader);
		if (parent != null && parent instanceof ItemHolder) {
			((ItemHolder) parent).addItem(newItem);
		}
		// The run is returned even when it was not attached to a parent.
		return newItem;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}

}
