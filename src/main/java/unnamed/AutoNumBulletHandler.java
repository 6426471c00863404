/*
 * Handles the DrawingML buAutoNum element. It parses the element through the inherited factory.
 * When the parent is a ParagraphProperties, it marks that paragraph's bullet as auto-numbered,
 * copies the start number and maps the numbering scheme name to an integer code in autonumType.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class AutoNumBulletHandler extends DefaultElementFactory
{
	@Override
	public XmlFullName getFullName()
	{
		return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "buAutoNum");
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
			// A paragraph without bullet data gets a fresh BulletProperties, so the setBullet call
			// below must store it back or it is lost.
			if (bullet == null)
			{
				bullet = new BulletProperties();
			}
			bullet.autoNum = true;
			if (result.hasAttribute("startAt"))
			{
				// startAt must be a decimal integer, or Integer.parseInt throws
				// NumberFormatException and nothing is stored on the paragraph.
				bullet.autonumStartAt = Integer.parseInt(result.getAttribute("startAt"));
			}
			if (result.hasAttribute("type"))
			{
				String type = result.getAttribute("type");
				// Only the ten names tested here set autonumType; any other type value leaves the
				// code already in the bullet unchanged.
				if ("arabicPeriod".equals(type))
				{
					bullet.autonumType = 3;
				}
				else if ("arabicParenR".equals(type))
				{
					bullet.autonumType = 2;
				}
				else if ("alphaUcParenR".equals(type))
				{
					bullet.autonumType = 15;
				}
				else if ("ea1JpnChsDbPeriod".equals(type))
				{
					bullet.autonumType = 14;
				}
				else if ("romanUcPeriod".equals(type))
				{
					bullet.autonumType = 7;
				}
				else if ("alphaUcPeriod".equals(type))
				{
					bullet.autonumType = 1;
				}
				else if ("alphaLcPeriod".equals(type))
				{
					bullet.autonumType = 0;
				}
				else if ("alphaLcParenR".equals(type))
				{
					bullet.autonumType = 9;
				}
				else if ("romanLcPeriod".equals(type))
				{
					bullet.autonumType = 6;
				}
				else if ("circleNumDbPlain".equals(type))
				{
					bullet.autonumType = 13;
				}
			}
			parago.setBullet(bullet);
			parago.setBullet(true);
		}
		return result;
	}
}
