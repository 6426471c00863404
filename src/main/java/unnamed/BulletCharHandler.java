/*
 * Handles buChar. After the inherited parse, a ParagraphProperties parent gets its bullet
 * character from the char attribute and has its bullet switched on.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class BulletCharHandler extends DefaultElementFactory
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "buChar");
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
			// Without a char attribute the earlier character is kept, yet the bullet is still
			// enabled below.
			if (result.hasAttribute("char"))
			{
				bullet.bulletChar = result.getAttribute("char");
			}
			parago.setBullet(bullet);
			parago.setBullet(true);
		}
		return result;
	}
}
