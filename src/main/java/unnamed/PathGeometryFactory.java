/*
 * Picks a custom-geometry element by local tag name. It covers guide and adjust-value lists,
 * single guides, path lists, paths, drawing commands and points, and returns null for anything
 * else.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PathGeometryFactory extends NamedHandler
{
	public PathGeometryFactory(XmlFullName name)
	{
		super(name);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		XmlElement result;
		if (p.getName().equals("gdLst"))
		{
			result = new GuideList(p);
		}
		else if (p.getName().equals("avLst"))
		{
			result = new AdjustValueList(p);
		}
		else if (p.getName().equals("gd"))
		{
			result = new GeometryGuide(p);
		}
		else if (p.getName().equals("pathLst"))
		{
			result = new PathList(p);
		}
		else if (p.getName().equals("path"))
		{
			result = new ShapePath(p);
		}
		else if (p.getName().equals("arcTo") || p.getName().equals("close") || p.getName().equals("cubicBezTo") || p.getName().equals("lnTo") || p.getName().equals("moveTo") || p.getName().equals("quadBezTo"))
		{
			// All six drawing commands, from moveTo through close, map to the one PathCommand type
			// built from the parser.
			result = new PathCommand(p);
		}
		else if (p.getName().equals("pt"))
		{
			result = new PathPoint(p);
		}
		else
		{
			result = null;
		}
		return result;
	}
}
