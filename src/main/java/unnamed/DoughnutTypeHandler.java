package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class DoughnutTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	DoughnutTypeHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		// Only a direct child of ChartPlotArea counts, and its parent is the Chart. Otherwise null
		// is returned.
		if (parent != null && parent instanceof ChartPlotArea)
		{
			Chart s = (Chart) parent.getParent();
			s.addChartType(7);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_DOUGHNUT_TAG_FULLNAME;
	}
}
