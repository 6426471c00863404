/*
 * Marks the enclosing ChartSeries as reading categories by setting parseFlag to 1;
 * SeriesFormulaTextHandler later reads that flag to store a formula as categoriesFormula. Outside
 * a series, null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * 系列下的类别数据
 *
 */
final class SeriesCategoryHandler extends ElementHandler
{
	private ChartDataParser owner;

	SeriesCategoryHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);

		if (parent != null && parent instanceof ChartSeries)
		{
			ChartSeries owner = (ChartSeries) parent;
			owner.parseFlag = 1;
		}
		else
			se = null;

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SER_CAT_TAG_FULLNAME;
	}

}
