/*
 * Handles buFont. After the inherited parse, a ParagraphProperties parent gets the bullet
 * typeface, pitch family and charset from whichever of those attributes are present, then has its
 * bullet enabled.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class BulletFontHandler extends DefaultElementFactory
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "buFont");
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement result;
		result = super.parseElement(p, parent);
		if (parent instanceof ParagraphProperties)
		{
			ParagraphProperties parago = (ParagraphProperties) parent;
			BulletProperties bullet = parago.getBullet();
			if (bullet == null)
			{
				bullet = new BulletProperties();
			}
			if (result.hasAttribute("typeface"))
			{
				bullet.bulletTypeFace = result.getAttribute("typeface");
			}
			// pitchFamily and charset are parsed as decimal integers, so a non-numeric value
			// throws NumberFormatException before the bullet is stored.
			if (result.hasAttribute("pitchFamily"))
			{
				bullet.bulletPitchFamily = Integer.parseInt(result.getAttribute("pitchFamily"));
			}
			if (result.hasAttribute("charset"))
			{
				bullet.bulletCharset = Integer.parseInt(result.getAttribute("charset"));
			}
			parago.setBullet(bullet);
			parago.setBullet(true);
		}
		return result;
	}
}
