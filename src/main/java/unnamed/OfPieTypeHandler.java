/*
 * Registers chart type code 11 on the Chart when the element sits directly under ChartPlotArea,
 * and returns null elsewhere. Handlers such as SplitTypeHandler and SplitPositionHandler reach the
 * same Chart with this element as their parent, two levels up.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * <c:ofPieChart>
 * 	<c:ofPieType val=""/>
 *  <ser>......</ser>
 *  <dLbls>......</dLbls>
 *  <gapWidth val="0-500"/>
 *  <splitType val=""/>
 *  <splitPos val="0"/>
 *  <c:custSplit>.....</c:custSplit>
 * <serLines>.....</serLines>
 * </c:ofPieChart>
 *
 */
final class OfPieTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	OfPieTypeHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		if (parent != null && parent instanceof ChartPlotArea)
		{
			// The cast requires ChartPlotArea's parent to be a Chart.
			Chart s = (Chart) parent.getParent();
			s.addChartType(11);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_OFPIE_TAG_FULLNAME;
	}

}
