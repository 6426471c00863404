/*
 * Reads a scheme color into a ChartSchemeColor and registers it in the shared ColorTheme under the
 * parent element's local name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class SchemeColorHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "schemeClr");

	@Override
	public XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		ChartSchemeColor sc = new ChartSchemeColor(reader);
		// Without a named parent the color is still returned, but it is not registered.
		if (parent != null && parent.getFullName() != null) {
			ColorTheme.getInstance().registerSchemeColor(parent.getFullName().getLocalName(), sc);
		}
		return sc;
	}

	@Override
	public XmlFullName getFullName() {
		return FULL_NAME;
	}
}
