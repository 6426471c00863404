/*
 * Parses a series value element as a SeriesValueTextHandler, whose init stores its text attribute
 * into a ChartSeries up to three levels above; returned under any parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SeriesValueHandler extends ElementHandler
{
	private ChartDataParser owner;

	SeriesValueHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, XmlElement parent)
	{
		XmlElement se = new SeriesValueTextHandler(this, xmlParser);
		se.parse(xmlParser);
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SER_VALUE_TAG_FULLNAME;
	}

}
