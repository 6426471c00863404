package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumFormatHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement numFmt = super.parse(parser, parent);
		// Parent must be a NumberingLevel; the format val is stored verbatim in m_format.
		NumberingLevel lvl = (NumberingLevel) parent;
		lvl.m_format = numFmt.getAttribute("val");
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
	}
}
