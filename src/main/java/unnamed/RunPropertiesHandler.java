/*
 * Maps rPr in the DrawingML main namespace to a new CharacterRunProperties, the type
 * DefaultRunPropertiesHandler also builds for defRPr.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class RunPropertiesHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
	}

	// <rPr>
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new CharacterRunProperties(p);
	}
}
