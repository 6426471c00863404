/*
 * Handles the abstractNum element of the numbering namespace by creating a NumberingDefinition
 * that shares the numbering Document given at construction.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class AbstractNumHandler extends ElementHandler {
	private Document numbering;

	public AbstractNumHandler(Document numbering) {
		this.numbering = numbering;
		m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNum");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		// MultiLevelTypeHandler and NumStyleLinkHandler cast their parent to NumberingDefinition.
		return new NumberingDefinition(parser, numbering);
	}
}
