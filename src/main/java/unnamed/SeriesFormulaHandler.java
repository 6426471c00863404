/*
 * Parses a series formula element as a SeriesFormulaTextHandler, whose init files the formula text
 * on the enclosing ChartSeries according to its parseFlag; the element is returned under any
 * parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SeriesFormulaHandler extends ElementHandler
{
	private ChartDataParser owner;

	SeriesFormulaHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, XmlElement parent)
	{
		XmlElement se = new SeriesFormulaTextHandler(this, xmlParser);
		se.parse(xmlParser);
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SER_FORMULA_TAG_FULLNAME;
	}
}
