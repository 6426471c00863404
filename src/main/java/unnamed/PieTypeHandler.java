package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class PieTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	PieTypeHandler(ChartDataParser owner)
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
			Chart chart = (Chart) parent.getParent();
			chart.addChartType(2);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_PIE_TAG_FULLNAME;
	}

}
