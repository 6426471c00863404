/*
 * Maps defRPr in the DrawingML main namespace to a new CharacterRunProperties, the same type
 * RunPropertiesHandler builds for rPr.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class DefaultRunPropertiesHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "defRPr");
	}

	// <defRPr>
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new CharacterRunProperties(p);
	}
}
