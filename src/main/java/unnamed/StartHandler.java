package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class StartHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement start = super.parse(parser, parent);
		String val = start.getAttribute("val");
		// val must be a decimal integer, else NumberFormatException; the parent must be a
		// NumberingLevel.
		int s = Integer.parseInt(val);

		NumberingLevel lvl = (NumberingLevel) parent;
		lvl.m_start = s;
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start");
	}
}
