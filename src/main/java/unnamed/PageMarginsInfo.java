/*
 * Holds page margins plus header, footer and gutter distances as ints read from XML attributes;
 * unlike its sibling classes it reads them in parse, right after super.parse, while init only
 * calls clear().
 */
package unnamed;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class PageMarginsInfo extends XmlElement implements Serializable
{
	private static final long serialVersionUID = 144267677L;

	public int bottomMargin;

	public int footer;

	public int gutter;

	public int header;

	public int leftMargin;

	public int rightMargin;

	public int topMargin;

	@Override
	public void init()
	{
		clear();
	}

	@Override
	public void parse(XmlPullParser parser)
	{
		super.parse(parser);
		// A missing attribute leaves its field at 0 or at its earlier value; a non-numeric one
		// makes Integer.parseInt throw NumberFormatException.
		String tmp = getAttribute("bottom");
		if (tmp != null)
		{
			bottomMargin = Integer.parseInt(tmp);
		}
		tmp = getAttribute("footer");
		if (tmp != null)
		{
			footer = Integer.parseInt(tmp);
		}
		tmp = getAttribute("gutter");
		if (tmp != null)
		{
			gutter = Integer.parseInt(tmp);
		}
		tmp = getAttribute("header");
		if (tmp != null)
		{
			header = Integer.parseInt(tmp);
		}
		tmp = getAttribute("left");
		if (tmp != null)
		{
			leftMargin = Integer.parseInt(tmp);
		}
		tmp = getAttribute("right");
		if (tmp != null)
		{
			rightMargin = Integer.parseInt(tmp);
		}
		tmp = getAttribute("top");
		if (tmp != null)
		{
			topMargin = Integer.parseInt(tmp);
		}
	}

	@Override
	public String toString()
	{
		// Puts each field on its own line, in an order different from the declarations.
		return "PageMarginsInfo{" + "\nbottomMargin=" + bottomMargin + "\n, leftMargin=" + leftMargin + "\n, rightMargin=" + rightMargin
				+ "\n, topMargin=" + topMargin + "\n, footer=" + footer + "\n, gutter=" + gutter + "\n, header=" + header + "\n}";
	}
}
