/*
 * Registers chart type code 2 on the Chart for an element directly under ChartPlotArea; anywhere
 * else the parsed element is discarded and null returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class Pie3DTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	Pie3DTypeHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		// Only a direct child of ChartPlotArea counts. Otherwise null is returned.
		if (parent != null && parent instanceof ChartPlotArea)
		{
			Chart s = (Chart) parent.getParent();
			// Same type code as PieTypeHandler, and no is3d flag is set here, unlike
			// Bar3DTypeHandler.
			s.addChartType(2);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_PIE3D_TAG_FULLNAME;
	}

}
