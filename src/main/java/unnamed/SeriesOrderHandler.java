/*
 * Reads the order value of a series element and stores it on the parent ChartSeries; the parsed
 * element itself is returned as null in every case.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SeriesOrderHandler extends ElementHandler
{
	private ChartDataParser owner;

	SeriesOrderHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		if (parent != null && parent instanceof ChartSeries)
		{
			ChartSeries s = (ChartSeries) parent;
			String idx = se.getAttribute("val");
			// Integer.parseInt needs decimal integer text; val="2" sets order 2, other text throws
			// NumberFormatException.
			s.order = Integer.parseInt(idx);
		}

		return null;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SERIES_ORDER_TAG_FULLNAME;
	}

}
