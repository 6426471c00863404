package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
    <c:bar3DChart>
      <c:barDir val="col"/>
      <c:grouping val="clustered"/>
      <c:varyColors val="0"/>
    <c:ser>....</c:ser>
    <c:ser>....</c:ser>
    <c:ser>....</c:ser>
    <c:ser>....</c:ser>
      <c:gapWidth val=""/>
      <c:gapDepth val=""/>
      <c:shape val="box"/>
      <c:axId val="45386624"/>
      <c:axId val="49369216"/>
      <c:axId val="44874880"/>
    </c:bar3DChart>

 *
 */
final class Bar3DTypeHandler extends ElementHandler
{
	private ChartDataParser owner;

	Bar3DTypeHandler(ChartDataParser owner)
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
			// Uses the same type code as BarTypeHandler. The 3D form is told apart only by is3d.
			s.addChartType(0);
			s.is3d = true;
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_TYPE_BAR3D_TAG_FULLNAME;
	}

}
