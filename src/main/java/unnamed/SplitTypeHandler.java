/*
 * Reads the split type from an element nested in a chart-type element under ChartPlotArea and
 * stores it on the Chart above; elsewhere null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SplitTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	SplitTypeHandler(ChartDataParser owner)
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
			// The val text is passed on unparsed, so no format check happens here.
			String line = se.getAttribute("val");
			Chart s = (Chart) parent.getParent().getParent();
			// 分离的饼图类型
			s.setSplitType(line);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SPLIT_TYPE_TAG_FULLNAME;
	}

}
