package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BarDirectionHandler extends ElementHandler
{
	private ChartDataParser owner;

	BarDirectionHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		// Sits one level deeper than the type elements: the parent is the chart-type element under
		// ChartPlotArea.
		if (parent != null && parent.getParent() instanceof ChartPlotArea)
		{
			String line = se.getAttribute("val");
			// Only "col" changes the chart type. Other values such as "bar" leave it alone.
			if ("col".equals(line))
			{
				Chart s = (Chart) parent.getParent().getParent();
				// 方向为 col 时更新图表类型
				s.setLastChartType(3);
			}
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_BARDIR_TAG_FULLNAME;
	}

}
