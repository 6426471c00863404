/*
 * Reads a gap-width number from an element nested in a chart-type element under ChartPlotArea and
 * stores it on the Chart above; anywhere else the element is parsed but null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BarGapWidthHandler extends ElementHandler
{
	private ChartDataParser owner;

	BarGapWidthHandler(ChartDataParser owner)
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
			// 条形间距
			String line = se.getAttribute("val");
			Chart s = (Chart) parent.getParent().getParent();
			// The val text must be a decimal integer or NumberFormatException is thrown; val="150"
			// gives setGapWidth(150).
			s.setGapWidth(Integer.valueOf(line));
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_BAR_GAP_WIDTH_TAG_FULLNAME;
	}

}
