package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * The line format switch of a series (c:smooth, val "1" or "0"): kept as a child element of the
 * series, where its val can be read.
 */
final class SeriesFormatHandler extends ElementHandler
{
	static final XmlFullName SHEET_CHART_SER_SMOOTH_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "smooth");

	private ChartDataParser owner;

	SeriesFormatHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return SHEET_CHART_SER_SMOOTH_TAG_FULLNAME;
	}
}
