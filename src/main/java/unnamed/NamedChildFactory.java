/*
 * Bound to a namespace and name given at construction, it wraps each element in a
 * NamedAttributeElement, passing the attribute name fixed when the factory was built.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NamedChildFactory extends NamedHandler
{
	private String attName;

	public NamedChildFactory(String space, String name, String attName)
	{
		super(XmlFullName.of(space, name));
		this.attName = attName;
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new NamedAttributeElement(p, this.attName);
	}
}
