package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TabsHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement tabsELement = super.parse(parser, parent);

		TabStop ts = new TabStop();
		String tsPosition = tabsELement.getAttribute("pos");
		// A missing pos leaves m_position unset. The stop is built for any parent but added only
		// to paragraph properties; a w:tab in a run is a tab character and flags the run.
		if (tsPosition != null)
			ts.m_position = Integer.parseInt(tsPosition);
		ts.m_value = tabsELement.getAttribute("val");

		if (parent instanceof XParagraphProperties) {
			((XParagraphProperties) parent).addTab(ts);
		} else if (parent instanceof CharacterRun) {
			((CharacterRun) parent).setTab(true);
		}
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");
	}
}
