/*
 * Builds a FillRectElement only for fillToRect and returns null for any other name handed to it,
 * whatever the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FillRectFactory extends NamedHandler
{

	public FillRectFactory(XmlFullName name)
	{
		super(name);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement elem;
		if (p.getName().equals("fillToRect"))
		{
			elem = new FillRectElement(p);
		}
		else
		{
			elem = null;
		}
		return elem;
	}
}
