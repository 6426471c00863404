/*
 * Maps the registered body properties tag to a new TextBodyAutofit built from the parser, ignoring
 * the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BodyPropertiesHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return PptTagNames.PPT_BODY_PROPERTIES_NAME;
	}

	// <bodyPr>
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new TextBodyAutofit(p);
	}
}
