/*
 * Handles buSzPct. A ParagraphProperties parent gets bulletSize from the val attribute, read as an
 * integer, and has its bullet switched on.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class BulletSizeHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzPct");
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
			if (result.hasAttribute("val"))
			{
				// The value is stored as read, with no scaling; for example val="75000" gives
				// bulletSize 75000, and a non-numeric value throws NumberFormatException.
				String size = result.getAttribute("val");
				bullet.bulletSize = Integer.parseInt(size);
			}
			parago.setBullet(bullet);
			parago.setBullet(true);
		}
		return result;
	}
}
