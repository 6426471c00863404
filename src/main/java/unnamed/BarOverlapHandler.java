/*
 * Reads a bar-overlap number from an element nested in a chart-type element under ChartPlotArea
 * and stores it on the Chart above; anywhere else null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BarOverlapHandler extends ElementHandler
{
	private ChartDataParser owner;

	BarOverlapHandler(ChartDataParser owner)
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
			// 条形重叠
			String line = se.getAttribute("val");
			Chart s = (Chart) parent.getParent().getParent();
			// Integer.valueOf accepts a sign, so val="-25" stores -25 and val="100" stores 100;
			// any non-integer text throws NumberFormatException.
			s.setOverlap(Integer.valueOf(line));
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_BAR_OVERLAP_TAG_FULLNAME;
	}

}
