/*
 * Records the lvlRestart element's val on the enclosing NumberingLevel.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class LevelRestartHandler extends ElementHandler {
	private Document numbering;

	public LevelRestartHandler(Document numbering) {
		this.numbering = numbering;
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement e = super.parse(parser, parent);
		String val = e.getAttribute("val");
		// A missing or non-decimal val throws NumberFormatException.
		int lv = Integer.parseInt(val);
		NumberingLevel lvl = (NumberingLevel) parent;
		lvl.m_restart = lv;
		// Setting the flag tells an explicit value, even 0, apart from an untouched field.
		lvl.m_restarted = true;
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlRestart");
	}
}
