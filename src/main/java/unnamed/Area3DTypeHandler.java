package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * <c:area3DChart>
 * <c:ser>
 * <c:gapDepth val="150"/>
 * <c:shape val="cylinder"/>
 * <c:sp>
 * 	<c:spPr>
 * 		<a:solidFill><a:schemeClr val="accent1"/></a:solidFill>
 * 	</c:spPr>
 * </c:sp>
 * 	<c:dPt><c:idx val="0"/>
 * 		<c:bubble3D val="0"/>
 * 		<c:spPr>
 * 			<a:solidFill>
 *                                         <a:schemeClr val="accent2"/>
 *                                       </a:solidFill>
 * 		</c:spPr>
 * </c:dPt>
 * </c:ser>
 * ...
 * <c:gapDepth val="56"/>
 * 
 * <c:axId val="45386624"/>
 * <c:axId val="49369216"/>
 * <c:axId val="45394816"/>
 * </c:area3DChart>
 *
 */
final class Area3DTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	Area3DTypeHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		// Only a direct child of ChartPlotArea counts, and its parent is cast to Chart. Anywhere
		// else null is returned.
		if (parent != null && parent instanceof ChartPlotArea)
		{
			Chart s = (Chart) parent.getParent();
			// Uses the same type code as AreaTypeHandler. Unlike Bar3DTypeHandler, it leaves is3d
			// unset.
			s.addChartType(4);
			// todo 3d effects
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_AREA3D_TAG_FULLNAME;
	}

}
