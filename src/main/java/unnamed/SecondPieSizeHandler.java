/*
 * Reads the size of the second chart from an element nested in a chart-type element under
 * ChartPlotArea and stores it on the Chart above; elsewhere null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SecondPieSizeHandler extends ElementHandler
{
	private ChartDataParser owner;

	SecondPieSizeHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		// Needs a grandparent of type ChartPlotArea. The Chart is one level above that.
		if (parent != null && parent.getParent() instanceof ChartPlotArea)
		{
			// 第二图的大小
			String line = se.getAttribute("val");
			Chart s = (Chart) parent.getParent().getParent();
			// val="75" stores 75; text that is not a decimal integer throws NumberFormatException.
			s.setSecondChartSize(Integer.valueOf(line));
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SECOND_PIE_SIZE_TAG_FULLNAME;
	}

}
