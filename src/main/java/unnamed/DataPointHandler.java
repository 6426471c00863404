/*
 * Parses a series data-point element into a plain XmlElement and returns it under any parent; no
 * chart or series state is touched here.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class DataPointHandler extends ElementHandler
{
	private ChartDataParser owner;

	DataPointHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SER_VALUE_POINT_TAG_FULLNAME;
	}
}
