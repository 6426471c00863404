package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class GraphicFrameHandler extends ElementHandler
{
	@Override
	public XmlFullName getFullName()
	{
		return PresentationMlNames.graphicFrame;
	}

	// graphicFrame
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		// graphicFrame is parsed as a SimpleShape.
		return new SimpleShape(p);
	}
}
