/*
 * Maps cNvSpPr to a new TextBoxAttributes built from the parser, ignoring the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NonVisualShapePropsHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return PresentationMlNames.cNvSpPr;
	}

	// cNvSpPr
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new TextBoxAttributes(p);
	}
}
