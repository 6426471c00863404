package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class LevelHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		// Returns a new NumberingLevel built from the parser at this lvl element.
		return new NumberingLevel(parser);
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvl");
	}
}
