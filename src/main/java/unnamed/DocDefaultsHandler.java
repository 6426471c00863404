/*
 * Overrides StyleHandler so that the docDefaults element yields a DefaultStyle built from the
 * parser.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DocDefaultsHandler extends StyleHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		return new DefaultStyle(parser);
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults");
	}
}
