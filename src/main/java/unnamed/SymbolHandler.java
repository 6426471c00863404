/*
 * Stores a marker symbol on the ChartSeries that owns the enclosing marker element; anywhere else
 * null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * <c:symbol val="none"/>
 * <c:symbol val="square"/>
 * 折线图的关键点标记符号
 *
 */
final class SymbolHandler extends ElementHandler
{
	private ChartDataParser owner;

	SymbolHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);
		// MarkerHandler returns a plain XmlElement, so the parent is recognised by its full name;
		// that marker's own parent must be a ChartSeries, which receives the val text, such as
		// "none" or "square".
		if (parent != null && ChartDataParser.SHEET_CHART_MARKER_TAG_FULLNAME.equals(parent.getFullName())
				&& parent.getParent() != null && parent.getParent() instanceof ChartSeries)
		{
			ChartSeries s = (ChartSeries) parent.getParent();
			s.marker = se.getAttribute("val");
		}
		else se = null;
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SYMBOL_TAG_FULLNAME;
	}

}
