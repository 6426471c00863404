package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AreaTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	AreaTypeHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		// Only a direct child of ChartPlotArea counts, and that parent's parent is the Chart.
		// Otherwise null is returned.
		if (parent != null && parent instanceof ChartPlotArea)
		{
			Chart s = (Chart) parent.getParent();
			s.addChartType(4);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_AREA_TAG_FULLNAME;
	}

}
