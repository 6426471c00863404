/*
 * Maps endParaRPr to a new EndParagraphRunProperties read from the parser, regardless of the
 * parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class EndParaRunPropsHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return DrawingMlMainNames.endParaRPr;
	}

	// <endParaRPr>
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new EndParagraphRunProperties(p);
	}
}
