/*
 * Builds a ChartSeries for each series element, tied to the Chart that ChartHandler last stored in
 * owner.chartContext, and appends it to a series list of the Chart three levels above.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SeriesHandler extends ElementHandler
{
	private ChartDataParser owner;

	SeriesHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		ChartSeries se = new ChartSeries(xmlParser, owner.chartContext);
		se.parse(xmlParser);

		if (parent != null && parent.getParent() != null && parent.getParent().getParent() != null
				&& parent.getParent().getParent() instanceof Chart)
		{
			Chart chart = (Chart) parent.getParent().getParent();
			// With a nested chart the series joins that chart's list instead; index is 1-based
			// from the list size, so with two series present the new one gets 3.
			if (chart.getNestedChart() == null)
			{
				se.index = chart.getChildren2().size() + 1;
				chart.getChildren2().add(se);
			}
			else
			{
				se.index = chart.getNestedChart().getChildren2().size() + 1;
				chart.getNestedChart().getChildren2().add(se);
			}
		}

		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_SER_TAG_FULLNAME;
	}

}
