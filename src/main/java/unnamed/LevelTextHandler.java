package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class LevelTextHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement text = super.parse(parser, parent);
		// Parent must be a NumberingLevel, or the cast throws; val is stored as given, unparsed.
		NumberingLevel lvl = (NumberingLevel) parent;
		lvl.setText(text.getAttribute("val"));
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlText");
	}
}
