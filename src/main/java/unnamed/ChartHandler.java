/*
 * Builds a new Chart for each chart element, whatever its parent, and publishes it as
 * owner.chartContext, replacing any earlier one; SeriesHandler hands that Chart to every
 * ChartSeries it creates.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ChartHandler extends ElementHandler 
{
	private ChartDataParser owner;

	ChartHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		// 新建chart对象
		owner.chartContext = new Chart(xmlParser);
		// parse the chart
		owner.chartContext.parse(xmlParser);
		return owner.chartContext;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_CHART_TAG_FULLNAME;
	}
}
