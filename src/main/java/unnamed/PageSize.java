/*
 * Holds page width, height, orientation and paper code read from XML attributes in parse, with
 * value-based equals and hashCode over those four fields.
 */
package unnamed;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class PageSize extends XmlElement implements Serializable
{
	private static final long serialVersionUID = 156777222L;

	public String orientation;

	public int paperCode;

	/**
	 * This default and the height default are kept when the "w" or "h" attribute is missing or not
	 * positive.
	 */
	public int width = 12240;

	public int height = 15840;

	public final void setWidth(int value)
	{
		// Zero and negative values are ignored, so w="0" keeps 12240.
		if (value > 0)
			width = value;
	}

	public final void setHeight(int value)
	{
		if (value > 0)
			height = value;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a PageSize.
		if (o.getClass() != PageSize.class)
		{
			return false;
		} else
		{
			PageSize p = (PageSize) o;
			if (width != p.width)
				return false;
			if (height != p.height)
				return false;
			if (orientation == null)
			{
				if (p.orientation != null)
					return false;
			} else if (!(orientation.equals(p.orientation)))
				return false;
			return paperCode == p.paperCode;
		}
	}

	@Override
	public int hashCode()
	{
		// Uses the same four fields as equals, so equal objects hash alike.
		int result = width;
		result = 31 * result + height;
		result = 31 * result + (orientation == null ? 0 : orientation.hashCode());
		result = 31 * result + paperCode;
		return result;
	}

	@Override
	public void init()
	{
		clear();
	}

	@Override
	public void parse(XmlPullParser parser)
	{
		super.parse(parser);
		String s = getAttribute("w");
		if (s != null)
			setWidth(Integer.parseInt(s));
		s = getAttribute("h");
		if (s != null)
			setHeight(Integer.parseInt(s));
		s = getAttribute("orient");
		// Always overwrites orientation, using "portrait" when the attribute is absent.
		orientation = (s == null) ? "portrait" : s;
		s = getAttribute("code");
		if (s != null)
			paperCode = Integer.parseInt(s);
	}

}
