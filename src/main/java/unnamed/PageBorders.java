/*
 * Builds page border settings from an element: three plain attributes become strings, and child
 * elements named bottom, left, right and top in the WordprocessingML main namespace each become a
 * BorderData.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PageBorders extends XmlElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String display;

	public String offsetFrom;

	public String zOrder;

	public BorderData bottomBorder;

	public BorderData leftBorder;

	public BorderData rightBorder;

	public BorderData topBorder;

	@Override
	public void init()
	{
		// The names include the namespace, so a child with the same local name in another
		// namespace matches none of them and is ignored.
		XmlFullName bname = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
		XmlFullName lname = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
		XmlFullName rname = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
		XmlFullName tname = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
		String s = getAttribute("display");
		if (s != null)
			display = s;
		s = getAttribute("offsetFrom");
		if (s != null)
			offsetFrom = s;
		s = getAttribute("zOrder");
		if (s != null)
			zOrder = s;
		if (children != null)
		{
			// If the same side appears twice, the later child replaces the earlier BorderData.
			for (XmlElement e : (List<XmlElement>) children)
			{
				if (lname.equals(e.getFullName()))
					leftBorder = new BorderData(e);
				else if (rname.equals(e.getFullName()))
					rightBorder = new BorderData(e);
				else if (bname.equals(e.getFullName()))
					bottomBorder = new BorderData(e);
				else if (tname.equals(e.getFullName()))
					topBorder = new BorderData(e);
			}
		}
		// clear() runs after the children have been turned into BorderData.
		clear();
	}

	@Override
	public void parse(XmlPullParser parser)
	{
		// Adds nothing to the inherited parse; the attributes and children are read in init.
		super.parse(parser);
	}

}
