/*
 * Parses a marker element into a plain XmlElement under any parent. SymbolHandler compares its
 * parent's full name with this handler's tag name to find the series whose marker symbol it
 * stores.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * <c:marker>
    <c:symbol val="none"/>
  	</c:marker>

 *
 */
final class MarkerHandler extends ElementHandler
{
	private ChartDataParser owner;

	MarkerHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_MARKER_TAG_FULLNAME;
	}

}
