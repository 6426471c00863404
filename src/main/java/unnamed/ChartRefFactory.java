/*
 * Bound to DrawingMlChartNames.chart, it turns each such element into a new SlideChild built from
 * the parser.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ChartRefFactory extends NamedHandler
{
	public ChartRefFactory()
	{
		super(DrawingMlChartNames.chart);
	}

	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		return new SlideChild(p);
	}
}
