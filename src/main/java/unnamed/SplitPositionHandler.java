/*
 * Reads the split position from an element nested in a chart-type element under ChartPlotArea and
 * stores it on the Chart above; elsewhere null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SplitPositionHandler extends ElementHandler
{
	private ChartDataParser owner;

	SplitPositionHandler(ChartDataParser owner)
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
			// 两块饼图的分离数据开始于正常系列和分离系列之间.
			String line = se.getAttribute("val");
			Chart s = (Chart) parent.getParent().getParent();
			// val="3" stores 3; text that is not a decimal integer throws NumberFormatException.
			s.setSplitPos(Integer.valueOf(line));
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SPLIT_POS_TAG_FULLNAME;
	}

}
