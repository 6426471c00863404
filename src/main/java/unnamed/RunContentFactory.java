/*
 * Picks paragraph content by local tag name: r becomes a TextRun, fld a TextField and br a
 * LineBreak, while any other name yields null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RunContentFactory extends NamedHandler
{
	public RunContentFactory(XmlFullName name)
	{
		super(name);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement elem;
		if (p.getName().equals("r"))
		{
			elem = new TextRun(p);
		}
		else if (p.getName().equals("fld"))
		{
			elem = new TextField(p);
		}
		else if (p.getName().equals("br"))
		{
			elem = new LineBreak(p);
		}
		else
		{
			elem = null;
		}
		return elem;
	}
}
