package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class MultiLevelTypeHandler extends ElementHandler {
	public MultiLevelTypeHandler() {
		m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "multiLevelType");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement multiLevelTypeElement = super.parse(parser, parent);
		// Parent must be a NumberingDefinition, or the cast throws ClassCastException; val is kept as
		// an unparsed string.
		NumberingDefinition definition = (NumberingDefinition) parent;
		definition.m_multiLevelType = multiLevelTypeElement.getAttribute("val");
		return null;
	}
}
