/*
 * Reads the abstractNumId element and stores its val on the enclosing NumberingInstance, producing
 * no element of its own.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class AbstractNumIdHandler extends ElementHandler {
	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		XmlElement e = super.parse(parser, null);
		NumberingInstance numi = (NumberingInstance) parent;
		// The parent must be a NumberingInstance, or the cast throws; a missing or non-decimal val
		// throws NumberFormatException.
		numi.abstractNumId = Integer.parseInt(e.getAttribute("val"));
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNumId");
	}
}
