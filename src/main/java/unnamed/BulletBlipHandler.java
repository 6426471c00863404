/*
 * Handles buBlip by parsing it through the inherited factory. Under a ParagraphProperties parent,
 * it gives the paragraph's bullet a character instead of the picture and switches the bullet on.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class BulletBlipHandler extends DefaultElementFactory
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "buBlip");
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
			// picture bullets are shown as a plain bullet character
			bullet.bulletChar = "\u2022";
			// Stored back because the object may have been created just above, when the paragraph
			// had no bullet data.
			parago.setBullet(bullet);
			parago.setBullet(true);
		}
		return result;
	}
}
