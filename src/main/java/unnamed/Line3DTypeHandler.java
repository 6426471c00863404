package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * <c:line3DChart>
 * <c:grouping val="stacked"/>
 * <c:axId val="45386624"/>
 * <c:axId val="49369216"/>
 * <c:axId val="44874880"/>
 * </c:line3DChart>
 *
 */
final class Line3DTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	Line3DTypeHandler(ChartDataParser owner)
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
			// Uses the same type code as LineTypeHandler, and no 3D flag is set.
			s.addChartType(1);
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_LINE3D_TAG_FULLNAME;
	}

}
