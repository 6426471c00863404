/*
 * Picks a color element by local tag name. System, sRGB and scheme colors get their own classes, a
 * preset color becomes an IntegerValue, and any other name yields null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ColorChoiceFactory extends NamedHandler
{
	public ColorChoiceFactory(XmlFullName name)
	{
		super(name);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement result;
		if (p.getName().equals("sysClr"))
		{
			result = new SysColor(p);
		}
		else if (p.getName().equals("srgbClr"))
		{
			result = new SrgbColor(p);
		}
		else if (p.getName().equals("schemeClr"))
		{
			result = new SchemeColor(p);
		}
		else if (p.getName().equals("prstClr"))
		{
			result = new IntegerValue(p);
		}
		else
		{
			result = null;
		}
		return result;
	}
}
