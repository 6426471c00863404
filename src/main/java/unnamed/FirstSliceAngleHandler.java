/*
 * Reads the first-slice angle from an element nested in a chart-type element under ChartPlotArea
 * and stores it on the Chart above; elsewhere null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class FirstSliceAngleHandler extends ElementHandler
{
	private ChartDataParser owner;

	FirstSliceAngleHandler(ChartDataParser owner)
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
			// 第一个块扇的角度（0-360）
			String line = se.getAttribute("val");
			Chart s = (Chart) parent.getParent().getParent();
			// Short.valueOf rejects non-integer text and values outside -32768..32767 with
			// NumberFormatException; val="90" stores 90.
			s.setAngle(Short.valueOf(line).shortValue());
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_FIRST_SLICE_ANG_TAG_FULLNAME;
	}

}
