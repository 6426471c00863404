/*
 * Round-trip element that also keeps the attribute name its creator passes in.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NamedAttributeElement extends RoundtripObject {
	public String attribute;
	
	public NamedAttributeElement(XmlPullParser xpp, String attributeName) {
		super(xpp);
		this.attribute = attributeName;
	}
}
