/*
 * Handles the num element by creating a NumberingInstance bound to the shared numbering Document.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumHandler extends ElementHandler {
	private Document numbering;

	public NumHandler(Document numbering) {
		this.numbering = numbering;
		m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "num");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		// AbstractNumIdHandler expects its parent to be such a NumberingInstance.
		return new NumberingInstance(parser, numbering);
	}
}
