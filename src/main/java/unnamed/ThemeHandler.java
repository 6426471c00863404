/*
 * Copies a theme element's name attribute into the shared ColorTheme singleton and returns null
 * instead of the parsed element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ThemeHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "theme");

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		XmlElement theme = super.createElement(reader, parent);
		final String name = theme.getAttribute("name");
		// A theme without a name leaves any previously set name in place.
		if (name != null) {
			ColorTheme.getInstance().setThemeName(name);
		}
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
