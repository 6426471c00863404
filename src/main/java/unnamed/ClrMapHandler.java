package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ClrMapHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return PresentationMlNames.clrMap;
	}

	// <clrMap>: the attributes go to the nearest enclosing master
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement elem = parent;
		// An enclosing SlideMasterElement is required. A null parent throws NullPointerException.
		while (!(elem instanceof SlideMasterElement))
		{
			elem = elem.getParent();
		}
		SlideMasterElement master = (SlideMasterElement) elem;
		for (int ii = 0; ii < p.getAttributeCount(); ++ii)
		{
			String name = p.getAttributeName(ii);
			String value = p.getAttributeValue(ii);
			master.mapColor(name, value);
		}
		// Null: the colour mappings live on the master.
		return null;
	}
}
