/*
 * Handles overrideClrMapping by walking up from the parent to the nearest SlideLayoutElement. It
 * passes every attribute name and value of the element to that layout's setOverride.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ClrMappingOverrideHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return DrawingMlMainNames.overrideClrMapping;
	}

	// <overrideClrMapping>: the attributes go to the nearest enclosing holder
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement elem = parent;
		// Requires a SlideLayoutElement ancestor; a null parent throws NullPointerException.
		while (!(elem instanceof SlideLayoutElement))
		{
			elem = elem.getParent();
		}
		SlideLayoutElement mapped = (SlideLayoutElement) elem;
		String name;
		String value;
		for (int ii = 0; ii < p.getAttributeCount(); ++ii)
		{
			name = p.getAttributeName(ii);
			value = p.getAttributeValue(ii);
			mapped.setOverride(name, value);
		}
		// No element is produced, so the attributes are kept only on the layout.
		return null;
	}
}
