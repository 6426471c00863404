/*
 * Copies its text attribute into a ChartSeries value map through putValue, choosing the key by how
 * far up the series sits.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SeriesValueTextHandler extends XmlElement
{
	final SeriesValueHandler handler;

	SeriesValueTextHandler(SeriesValueHandler handler, XmlPullParser xmlParser)
	{
		super(xmlParser);
		this.handler = handler;
	}

	@Override
	public final void init()
	{
		super.init();

		String sc = getAttribute("text");

		// A series as parent or grandparent gets key "0"; a series three levels up gets the
		// parent's idx attribute as key, so idx="2" stores under "2". The checks are independent,
		// so each matching level receives the value.
		if (parent != null && parent instanceof ChartSeries)
			((ChartSeries) parent).putValue("0", sc);
		if (parent != null && parent.getParent() != null && parent.getParent() instanceof ChartSeries)
			((ChartSeries) parent.getParent()).putValue("0", sc);
		if (parent != null && parent.getParent() != null && parent.getParent().getParent() != null
				&& parent.getParent().getParent() instanceof ChartSeries)
		{
			String key = parent.getAttribute("idx");
			((ChartSeries) parent.getParent().getParent()).putValue(key, sc);
		}
	}
}
