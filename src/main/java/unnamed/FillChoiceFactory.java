/*
 * Picks a fill element by local tag name, with null for any name not tested here.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FillChoiceFactory extends NamedHandler
{
	public FillChoiceFactory(XmlFullName name)
	{
		super(name);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement result;
		if (p.getName().equals("solidFill"))
		{
			result = new SolidFill(p);
		}
		else if (p.getName().equals("blipFill"))
		{
			result = new ImageFill(p);
		}
		else if (p.getName().equals("gradFill"))
		{
			result = new GradientFill(p);
		}
		else if (p.getName().equals("grpFill"))
		{
			result = new InheritedFill(p);
		}
		else if (p.getName().equals("buClr"))
		{
			// The bullet color element buClr is read as a SolidFill, the same type that solidFill
			// produces.
			result = new SolidFill(p);
		}
		else if (p.getName().equals("noFill"))
		{
			result = new NoFill(p);
		}
		else if (p.getName().equals("fillRef"))
		{
			result = new FillStyleReference(p);
		}
		else if (p.getName().equals("bgRef"))
		{
			// bgRef and fillRef both become FillStyleReference, so later code sees no difference
			// in type between them.
			result = new FillStyleReference(p);
		}
		else
		{
			result = null;
		}
		return result;
	}
}
