/*
 * Reads a part's XML with a namespace-aware pull parser and returns a PlaceholderInfo for each
 * outermost sp that contains a ph element. Each result carries the ph's type and idx. Its bounds
 * in EMU come from the off and ext elements three levels below the sp, as in spPr/xfrm/off. An sp
 * without a ph is dropped. The shared instance is created on the first getInstance call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the placeholders of a slide, layout or master part: each p:sp with a p:ph gives a
 * PlaceholderInfo with the ph type and idx and the bounds of its a:xfrm in EMU (empty when the
 * shape has no xfrm of its own). SlideMarshaller writes the same list back.
 */
public final class RelationshipResolver
{
	private static RelationshipResolver instance;

	public static RelationshipResolver getInstance()
	{
		if (instance == null)
		{
			instance = new RelationshipResolver();
		}
		return instance;
	}

	public final List resolve(OpcPart part) throws IOException, XmlPullParserException
	{
		List result = new ArrayList();
		InputStream is = part.openStream();
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser p = factory.newPullParser();
			p.setInput(is, null);
			PlaceholderInfo shape = null;
			boolean isPlaceholder = false;
			// spDepth is -1 while no sp is open. Otherwise it holds the open sp's depth, so only
			// the matching end tag closes the shape.
			int spDepth = -1;
			int x = 0, y = 0;
			for (int type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next())
			{
				if (type == XmlPullParser.START_TAG)
				{
					String name = p.getName();
					// When an sp turns up inside an open one, it is not started anew, so a ph
					// inside it still marks the outer shape.
					if ("sp".equals(name) && spDepth < 0)
					{
						shape = new PlaceholderInfo();
						isPlaceholder = false;
						spDepth = p.getDepth();
					}
					else if (shape != null && "ph".equals(name))
					{
						isPlaceholder = true;
						shape.type = p.getAttributeValue(null, "type");
						String idx = p.getAttributeValue(null, "idx");
						// A missing idx counts as 0. The value is parsed as a long and cut to int,
						// so "4294967295" becomes -1.
						shape.index = idx == null ? 0 : (int) Long.parseLong(idx);
					}
					else if (shape != null && "off".equals(name) && p.getDepth() == spDepth + 3)
					{
						x = parseEmu(p.getAttributeValue(null, "x"));
						y = parseEmu(p.getAttributeValue(null, "y"));
					}
					else if (shape != null && "ext".equals(name) && p.getDepth() == spDepth + 3)
					{
						int cx = parseEmu(p.getAttributeValue(null, "cx"));
						int cy = parseEmu(p.getAttributeValue(null, "cy"));
						// For example, off x=100, y=200 with ext cx=50, cy=30 gives the bounds
						// 100, 200, 150, 230.
						shape.bounds.set(x, y, x + cx, y + cy);
					}
				}
				else if (type == XmlPullParser.END_TAG && shape != null && p.getDepth() == spDepth && "sp".equals(p.getName()))
				{
					// Only shapes that held a ph are kept. x and y are reset so the next shape
					// starts at the origin.
					if (isPlaceholder)
					{
						result.add(shape);
					}
					shape = null;
					spDepth = -1;
					x = y = 0;
				}
			}
		}
		finally
		{
			is.close();
		}
		return result;
	}

	private static int parseEmu(String value)
	{
		// A missing attribute reads as 0, while non-numeric text throws NumberFormatException.
		return value == null ? 0 : (int) Long.parseLong(value);
	}
}
