package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumStyleLinkHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement e = super.parse(parser, parent);
		// Parent must be a NumberingDefinition; the linked style name in val is stored as given.
		NumberingDefinition definition = (NumberingDefinition) parent;
		definition.numStyleLink = e.getAttribute("val");
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStyleLink");
	}
}
