package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class LevelJcHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement jc = super.parse(parser, parent);
		// Assumes the parent is a NumberingLevel; any other parent makes this cast throw
		// ClassCastException.
		NumberingLevel lvl = (NumberingLevel) parent;
		lvl.setJustification(jc.getAttribute("val"));
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlJc");
	}
}
